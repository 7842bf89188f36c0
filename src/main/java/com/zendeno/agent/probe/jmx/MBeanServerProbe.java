package com.zendeno.agent.probe.jmx;

import com.zendeno.agent.probe.BaseProbe;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MBeanServerDelegate;

/**
 * MBean servers created or fetched, described by their default domain and id.
 */
public class MBeanServerProbe extends BaseProbe {

    public MBeanServerProbe() {
        super(true);
    }

    /**
     * Default domain, a space, then the delegate's MBeanServerId; a failing attribute read throws
     * out of the exit hook.
     */
    private static String describe(MBeanServer server) throws JMException {
        return server.getDefaultDomain() + " " + server.getAttribute(MBeanServerDelegate.DELEGATE_NAME,
                "MBeanServerId");
    }

    /**
     * Starts a creation; it is described by the created server.
     */
    public void enterNewMBeanServer() {
        begin("newMBeanServer", "");
    }

    public void exitNewMBeanServer(MBeanServer server) throws JMException {
        end(describe(server));
    }

    /**
     * A failed creation ends the open span as failed, since there is no server to describe.
     */
    public void onNewMBeanServerException() {
        end(true);
    }

    public void exitGetPlatformMBeanServer(MBeanServer server) throws JMException {
        event("getPlatformMBeanServer", describe(server));
    }
}
