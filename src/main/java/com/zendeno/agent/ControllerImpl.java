package com.zendeno.agent;

/**
 * The controller side of the agent.
 */
public class ControllerImpl {

    /**
     * Stops probe recording when the JVM shuts down.
     */
    static void handleShutdownActions() {
        // Only probe recording is switched off here. The InstrumentationCallee flags keep their
        // values.
        ProbeCallee.setProbeRecording(false);
    }
}
