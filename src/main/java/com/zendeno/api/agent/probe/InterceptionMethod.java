package com.zendeno.api.agent.probe;

/**
 * A method whose calls a probe intercepts.
 */
public interface InterceptionMethod {
}
