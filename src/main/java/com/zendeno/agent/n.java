package com.zendeno.agent;

/**
 * Whether CPU or allocation recording is on.
 */
public class n {

    public static volatile boolean recording;

    public static void a(boolean on) {
        recording = on;
    }
}
