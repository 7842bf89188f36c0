package com.zendeno.agent.probe;

/**
 * What the JVM can retransform.
 */
public class o {

    public static volatile boolean fullyRetransformable;

    public static void a(boolean fullyRetransformable) {
        o.fullyRetransformable = fullyRetransformable;
    }
}
