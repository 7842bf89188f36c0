package com.zendeno.agent.probe;

import com.zendeno.agent.probe.g.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the probes recorded, for the host to read.
 */
public class JavaCollector {

    public final List<d> allContexts = new CopyOnWriteArrayList<d>();
    final Set<String> transferredDescriptors = ConcurrentHashMap.newKeySet();

    public d getProbeContext(String probeName) {
        for (d context : allContexts) {
            if (context.b().equals(probeName)) {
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
        for (d context : allContexts) {
            for (String description : context.payloads.keySet()) {
                if (transferredDescriptors.add(description)) {
                    result.add(description);
                }
            }
        }
        return result;
    }
}
