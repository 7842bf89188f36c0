package com.zendeno.agent.probe.structures;

/**
 * The thread scopes in which a probe tracks its values.
 */
public class TrackingInfo {

    public final String[] threadScopes;

    public TrackingInfo(String... threadScopes) {
        // The varargs array itself is kept; calling with no arguments gives no scopes.
        this.threadScopes = threadScopes;
    }
}
