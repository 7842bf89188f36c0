package com.zendeno.agent.d;

import com.zendeno.agent.InstrumentationCallee;
import com.zendeno.agent.ProbeCallee;
import com.zendeno.agent.probe.calls.CallRecord;
import com.zendeno.agent.triggers.TriggerManager;
import com.zendeno.agent.triggers.nanoxml.XMLElement;

/**
 * Applies config updates from the host.
 */
public class ConfigUpdate {

    /**
     * Parses the config and applies the Java side of the update: the method id replacements in the recorded
     * call trees and the triggers. The host redefines the classes itself.
     *
     * @return the parsed config
     */
    public static XMLElement update(int nClassDefinitions, byte[] classfileBuffers, String events,
                               int[] methodIdReplacements, int[] idReplacements) {
        XMLElement config = new XMLElement();
        // A null or empty events string parses as an empty config element.
        config.parseString(events == null || events.isEmpty() ? "<config/>" : events);
        // Method ids are only rewritten when replacements are given. ids[i] replaces methodIds[i].
        if (methodIdReplacements != null) {
            for (CallRecord root : InstrumentationCallee.callTrees.values()) {
                replace(root, methodIdReplacements, idReplacements);
            }
        }
        TriggerManager.updateConfig(config);
        return config;
    }

    private static void replace(CallRecord record, int[] methodIds, int[] ids) {
        for (int i = 0; i < methodIds.length; i++) {
            if (record.methodId == methodIds[i]) {
                record.methodId = (short) ids[i];
                // Only the first match applies. With 5→7 and 7→9, a node with 5 becomes 7, not 9.
                break;
            }
        }
        // Recurses over the whole tree, so the depth follows the deepest recorded call chain.
        for (CallRecord child : record.children) {
            replace(child, methodIds, ids);
        }
    }

    /**
     * Resumes probe recording.
     */
    public static void resumeRecording() {
        ProbeCallee.setProbeRecording(true);
    }
}
