package com.zendeno.agent;

/**
 * Services of the agent for the probes.
 */
public class AgentServices {

    private static final AgentServices INSTANCE = new AgentServices();

    public static AgentServices getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a thread local whose initial value comes from the initializer.
     */
    @SuppressWarnings("unchecked")
    public <T> ThreadLocal<T> createThreadLocal(final ThreadLocals.Initializer initializer) {
        // The initializer runs once per thread, on its first get. A value that is not a T fails
        // with ClassCastException where the caller uses it.
        return new ThreadLocal<T>() {
            protected T initialValue() {
                return (T) initializer.initialValue();
            }
        };
    }
}
