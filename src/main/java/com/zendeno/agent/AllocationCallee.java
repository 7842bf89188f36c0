package com.zendeno.agent;

/**
 * Allocation recording.
 */
public class AllocationCallee {

    /**
     * Loads the recording flags before the first allocation is recorded.
     */
    static void init() {
        // Calling a static method initializes InstrumentationCallee. The returned flag is not
        // used.
        InstrumentationCallee.isAllocRecording();
    }
}
