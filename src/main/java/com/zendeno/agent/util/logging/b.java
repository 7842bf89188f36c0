package com.zendeno.agent.util.logging;

/**
 * A logger of the agent.
 */
public interface b {

    void a(String message);
}
