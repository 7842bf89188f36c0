package com.zendeno.api.agent.probe;

/**
 * Units of telemetries.
 */
public enum Unit {
    PER_SECOND,
    MICROSECONDS
}
