/*
 * Keeps the children of every shutdown element in the last applied config and, when
 * handleShutdownActions runs, writes one heap dump for each heapdump child through the agent;
 * before the first updateConfig the list is empty and nothing happens.
 */
package com.zendeno.agent.triggers;

import com.zendeno.agent.Agent;
import com.zendeno.agent.triggers.nanoxml.XMLElement;
import com.zendeno.agent.util.logging.StdErrLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The trigger actions of the config: heap dumps when the JVM shuts down.
 */
public class TriggerManager {

    private static volatile List<XMLElement> shutdownActions = new ArrayList<XMLElement>();

    /**
     * Takes the heapdump elements inside the shutdown element of a config.
     */
    public static void updateConfig(XMLElement config) {
        List<XMLElement> actions = new ArrayList<XMLElement>();
        for (Object child : config.getChildren()) {
            XMLElement element = (XMLElement) child;
            if ("shutdown".equals(element.getName())) {
                for (Object action : element.getChildren()) {
                    actions.add((XMLElement) action);
                }
            }
        }
        // The list is built locally and then replaced as a whole, so handleShutdownActions
        // iterates either the old list or the new complete one.
        shutdownActions = actions;
        Agent.setHasShutdownActions(!actions.isEmpty());
    }

    public static void handleShutdownActions() {
        for (XMLElement action : shutdownActions) {
            if ("heapdump".equals(action.getName())) {
                // A missing compress attribute, or any value other than exactly "true", gives an
                // uncompressed dump.
                Agent.triggerHprofDump(StdErrLogger.INSTANCE, action.getStringAttribute("file"), false,
                        "true".equals(action.getStringAttribute("compress")));
            }
        }
    }
}
