package com.zendeno.agent.probe;

import com.zendeno.agent.probe.g.ContextImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the probes recorded, for the host to read.
 */
public class JavaCollector {

    public final List<ContextImpl> allContexts = new CopyOnWriteArrayList<ContextImpl>();
    /**
     * Set.add is atomic here, so concurrent callers never report one description twice.
     */
    final Set<String> transferredDescriptors = ConcurrentHashMap.newKeySet();

    public ContextImpl getProbeContext(String probeName) {
        for (ContextImpl context : allContexts) {
            if (context.getName().equals(probeName)) {
                return context;
            }
        }
        return null;
    }

    /**
     * Returns the payload descriptions not transferred to the host yet, and marks them transferred.
     */
    public List<String> newDescriptors() {
        List<String> result = new ArrayList<String>();
        for (ContextImpl context : allContexts) {
            for (String description : context.payloads.keySet()) {
                // add is true only for a description not seen since the last
                // resetDescriptorTransfer.
                if (transferredDescriptors.add(description)) {
                    result.add(description);
                }
            }
        }
        return result;
    }
}
