package com.zendeno.agent.util.logging;

/**
 * The default logger: writes to standard error.
 */
public class StdErrLogger implements Logger {

    public static final Logger INSTANCE = new StdErrLogger();

    public void log(String message) {
        // Callers and tests search standard error for this prefix, so changing it changes their
        // matches.
        System.err.println("ZendeNo> " + message);
    }
}
