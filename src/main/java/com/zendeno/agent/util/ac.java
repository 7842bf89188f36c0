package com.zendeno.agent.util;

import com.zendeno.agent.probe.o;

/**
 * Limits of config updates.
 */
public class ac {

    /**
     * Whether config updates are impossible: they retransform classes, which needs a fully retransformable JVM.
     */
    public static boolean c() {
        return !o.fullyRetransformable;
    }
}
