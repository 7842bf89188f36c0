package com.zendeno.agent.util;

import com.zendeno.agent.mbean.d;

import javax.management.JMException;
import java.lang.management.ManagementFactory;

/**
 * Initializes the agent MBean.
 */
public class g {

    /**
     * Registers the agent MBean in the platform MBean server.
     */
    public static void a() {
        try {
            d.a(ManagementFactory.getPlatformMBeanServer());
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * At VM start the platform MBean server is left to the application until the host calls initMBean;
     * an attaching agent registers at once.
     */
    public static void a(boolean attach) {
        if (attach) {
            a();
        }
    }
}
