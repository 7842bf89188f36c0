package com.zendeno.agent.probe;

import com.zendeno.agent.ZendeNoThreadManager;
import com.zendeno.agent.probe.config.ConfigurationAccess;
import com.zendeno.agent.probe.g.d;
import com.zendeno.agent.probe.payload.BasePayloadInfo;
import com.zendeno.agent.triggers.nanoxml.XMLElement;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Creates the builtin probes with their contexts, configures them, and times their operations.
 */
public class ProbeHandler {

    private static final JavaCollector collector = new JavaCollector();
    private static final AtomicLong ids = new AtomicLong();

    static {
        add("builtin.GCProbe", new com.zendeno.agent.f.a_2(), null);
        add("builtin.MongoDB", new com.zendeno.agent.probe.mongodb.MongoOperationProbe(),
                com.zendeno.agent.callee.PM35Callee.class);
    }

    /**
     * Adds a probe with its context. Stored settings for its name are applied.
     *
     * @param callee the class whose static field "probe" holds the probe while it is recording, or null
     */
    public static d add(String name, BaseProbe probe, Class<?> callee) {
        d context = new d(collector.allContexts.size(), name, probe, probe.metaData, callee);
        probe.contextImpl = context;
        collector.allContexts.add(context);
        f_2.a.apply(context);
        return context;
    }

    public static JavaCollector getJavaCollector() {
        return collector;
    }

    /**
     * Applies the probe elements of a config: configuration and recording state of each named probe.
     */
    public static void updateProbeConfig(XMLElement config) {
        for (Object child : config.getChildren()) {
            XMLElement element = (XMLElement) child;
            if (!"probe".equals(element.getName())) {
                continue;
            }
            String name = element.getStringAttribute("name");
            boolean recording = "true".equals(element.getStringAttribute("recording"));
            d context = collector.getProbeContext(name);
            if (context == null) {
                f_2.a.a(name, recording, false, false);
            } else {
                BaseProbe probe = (BaseProbe) context.d();
                ProbeConfiguration configuration = probe.createConfiguration();
                configuration.configure(element);
                probe.setConfiguration(configuration, new ConfigurationAccess(config), true);
                probe.a(recording, false, false, false, new ZendeNoThreadManager.Platform[0]);
            }
        }
    }

    public static void resetDescriptorTransfer() {
        collector.transferredDescriptors.clear();
    }

    public static void clearPayload(int probeId) {
        for (d context : collector.allContexts) {
            if (context.g() == probeId) {
                context.payloads.clear();
            }
        }
    }

    /**
     * Stamps id and start time on a new operation and makes it the one in progress on the probe's thread state.
     */
    public static void fillTimingAndId(d context, BasePayloadInfo payloadInfo) {
        if (payloadInfo != null) {
            stamp(payloadInfo);
            ((BaseProbe) context.d()).state().statement = payloadInfo;
        }
    }

    public static void stamp(BasePayloadInfo payloadInfo) {
        payloadInfo.id = ids.incrementAndGet();
        payloadInfo.start = System.nanoTime() / 1000;
        payloadInfo.thread = Thread.currentThread().getName();
    }
}
