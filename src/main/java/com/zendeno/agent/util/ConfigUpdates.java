package com.zendeno.agent.util;

import com.zendeno.agent.probe.Retransformation;

/**
 * Limits of config updates.
 */
public class ConfigUpdates {

    /**
     * Whether config updates are impossible: they retransform classes, which needs a fully retransformable JVM.
     */
    public static boolean isImpossible() {
        return !Retransformation.fullyRetransformable;
    }
}
