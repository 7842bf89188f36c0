package com.zendeno.agent.mbean;

import com.zendeno.agent.Agent;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * The agent's MBean: what the agent is recording.
 */
public class AgentMBean {

    public static final String NAME = "com.zendeno.agent:type=Agent";

    public interface Info {
        long getInstanceId();

        boolean isCpuRecording();

        boolean isCallTreeRecording();
    }

    /**
     * Registers the MBean in the server, once.
     */
    public static void register(MBeanServer server) throws JMException {
        ObjectName name = new ObjectName(NAME);
        // Registering a name twice throws InstanceAlreadyExistsException, so a name that is
        // already registered is left alone.
        if (!server.isRegistered(name)) {
            // The attributes read the agent's state on each access, not a snapshot taken here.
            server.registerMBean(new StandardMBean(new Info() {
                public long getInstanceId() {
                    return Agent.getInstanceId();
                }

                public boolean isCpuRecording() {
                    return Agent.isCpuRecording();
                }

                public boolean isCallTreeRecording() {
                    return Agent.isCallTreeRecording();
                }
            }, Info.class), name);
        }
    }

    /**
     * Registers the MBean in the MBean servers that the application created before the agent attached.
     */
    public static void registerInExistingServers() throws JMException {
        // The first server that fails stops the loop, and its exception reaches the caller.
        for (MBeanServer server : MBeanServerFactory.findMBeanServer(null)) {
            register(server);
        }
    }
}
