/*
 * Holds a process-wide flag whose volatile write by the setter is seen by every thread that reads
 * it.
 */
package com.zendeno.agent.probe;

/**
 * What the JVM can retransform.
 */
public class Retransformation {

    public static volatile boolean fullyRetransformable;

    public static void setFullyRetransformable(boolean fullyRetransformable) {
        Retransformation.fullyRetransformable = fullyRetransformable;
    }
}
