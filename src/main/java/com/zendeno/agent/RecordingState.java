package com.zendeno.agent;

/**
 * Whether CPU or allocation recording is on.
 */
public class RecordingState {

    /**
     * Volatile, so other threads see a change without locking this class.
     */
    public static volatile boolean recording;

    public static void setRecording(boolean on) {
        recording = on;
    }
}
