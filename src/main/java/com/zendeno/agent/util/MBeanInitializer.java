package com.zendeno.agent.util;

import com.zendeno.agent.mbean.AgentMBean;

import javax.management.JMException;
import java.lang.management.ManagementFactory;

/**
 * Initializes the agent MBean.
 */
public class MBeanInitializer {

    /**
     * Registers the agent MBean in the platform MBean server.
     */
    public static void init() {
        try {
            AgentMBean.register(ManagementFactory.getPlatformMBeanServer());
        } catch (JMException e) {
            // A failed registration reaches the caller unchecked and aborts initialization.
            throw new IllegalStateException(e);
        }
    }

    /**
     * At VM start the platform MBean server is left to the application until the host calls initMBean;
     * an attaching agent registers at once.
     */
    public static void init(boolean attach) {
        // With attach false nothing is registered here.
        if (attach) {
            init();
        }
    }
}
