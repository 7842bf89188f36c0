package com.zendeno.agent.util.logging;

/**
 * The default logger: writes to standard error.
 */
public class a implements b {

    public static final b a = new a();

    public void a(String message) {
        System.err.println("ZendeNo> " + message);
    }
}
