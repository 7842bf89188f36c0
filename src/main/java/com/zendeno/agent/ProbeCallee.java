/*
 * Holds one volatile flag that switches probe recording on and off for every thread.
 */
package com.zendeno.agent;

/**
 * The global switch of probe recording.
 */
public class ProbeCallee {

    private static volatile boolean probeRecording;

    public static void setProbeRecording(boolean recording) {
        probeRecording = recording;
    }

    public static boolean isProbeRecording() {
        return probeRecording;
    }
}
