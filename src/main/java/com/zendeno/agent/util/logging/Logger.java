package com.zendeno.agent.util.logging;

/**
 * A logger of the agent.
 */
public interface Logger {

    /**
     * Implementations add any prefix and the line end themselves, as StdErrLogger does.
     */
    void log(String message);
}
