/*
 * Forwards MBean server creation and lookup hooks to a shared MBeanServerProbe held in a static
 * field, returning early when the field is null and routing any Throwable from the probe call to
 * that probe's handleThrowable.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.jmx.MBeanServerProbe;

import javax.management.MBeanServer;

public final class PM39Callee {
    public static MBeanServerProbe probe;
    public static void __ejt_i_enter_newMBeanServer() throws Throwable {
        MBeanServerProbe probe = PM39Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterNewMBeanServer();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_newMBeanServer() throws Throwable {
        MBeanServerProbe probe = PM39Callee.probe;
        if (probe == null)
            return;
        try {
            probe.onNewMBeanServerException();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_newMBeanServer(Object server) throws Throwable {
        MBeanServerProbe probe = PM39Callee.probe;
        if (probe == null)
            return;
        try {
            // The cast to javax.management.MBeanServer is inside the try, so a non-server object
            // becomes a ClassCastException handled by the probe; null passes the cast.
            probe.exitNewMBeanServer((MBeanServer) server);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * getPlatformMBeanServer has only this exit forwarder, which receives the returned server.
     */
    public static void __ejt_i_exit_getPlatformMBeanServer(Object server) throws Throwable {
        MBeanServerProbe probe = PM39Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitGetPlatformMBeanServer((MBeanServer) server);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }
}
