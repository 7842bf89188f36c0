package com.zendeno.agent;

/**
 * Thread locals of the probes.
 */
public class ThreadLocals {

    /**
     * Creates the initial value of a thread local.
     */
    public interface Initializer {
        /**
         * AgentServices calls this once per thread, on the thread local's first get.
         */
        Object initialValue();
    }
}
