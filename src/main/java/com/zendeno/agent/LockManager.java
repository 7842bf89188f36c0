package com.zendeno.agent;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

/**
 * Lock contention data of the JVM.
 */
public class LockManager {

    /**
     * Switches on thread contention monitoring where the JVM supports it.
     */
    static void prepare() {
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        // Enabling it where it is unsupported throws UnsupportedOperationException, so it is only
        // switched on when supported.
        if (threads.isThreadContentionMonitoringSupported()) {
            threads.setThreadContentionMonitoringEnabled(true);
        }
    }
}
