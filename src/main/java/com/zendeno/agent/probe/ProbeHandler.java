/*
 * Keeps one collector that holds a context for every builtin probe. The contexts are created in
 * the static initializer in a fixed order, so each context's id is its position in the list.
 * Configs from the host are applied by probe name: a known probe gets a fresh configuration and
 * recording state, while an unknown name has its recording stored in ProbeSettings until a probe
 * with that name is added. Operations are stamped with a global id, a start time in microseconds
 * and a thread name, and fillTimingAndId also makes the payload the thread's operation in
 * progress.
 */
package com.zendeno.agent.probe;

import com.zendeno.agent.Agent;
import com.zendeno.agent.ZendeNoThreadManager;
import com.zendeno.agent.callee.PM10Callee;
import com.zendeno.agent.callee.PM11Callee;
import com.zendeno.agent.callee.PM12Callee;
import com.zendeno.agent.callee.PM14Callee;
import com.zendeno.agent.callee.PM15Callee;
import com.zendeno.agent.callee.PM16Callee;
import com.zendeno.agent.callee.PM17Callee;
import com.zendeno.agent.callee.PM20Callee;
import com.zendeno.agent.callee.PM22Callee;
import com.zendeno.agent.callee.PM23Callee;
import com.zendeno.agent.callee.PM2Callee;
import com.zendeno.agent.callee.PM33Callee;
import com.zendeno.agent.callee.PM34Callee;
import com.zendeno.agent.callee.PM35Callee;
import com.zendeno.agent.callee.PM36Callee;
import com.zendeno.agent.callee.PM37Callee;
import com.zendeno.agent.callee.PM39Callee;
import com.zendeno.agent.callee.PM3Callee;
import com.zendeno.agent.callee.PM9Callee;
import com.zendeno.agent.probe.config.ConfigurationAccess;
import com.zendeno.agent.probe.database.DataAccessProbe;
import com.zendeno.agent.probe.database.SearchActionProbe;
import com.zendeno.agent.probe.database.hibernate.BatchQueryProbe;
import com.zendeno.agent.probe.database.jpa.PersistenceProbe;
import com.zendeno.agent.probe.database.jpa.StatementProbe;
import com.zendeno.agent.probe.f.ThreadHandOffProbe;
import com.zendeno.agent.probe.framework.ReceiveProbe;
import com.zendeno.agent.probe.framework.channel.Http2Probe;
import com.zendeno.agent.probe.framework.httpclient.AsyncExecuteProbe;
import com.zendeno.agent.probe.framework.httpclient.ExchangeProbe;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.probe.jmx.MBeanServerProbe;
import com.zendeno.agent.probe.mongodb.MongoOperationProbe;
import com.zendeno.agent.probe.payload.BasePayloadInfo;
import com.zendeno.agent.probe.remoting.RemoteProbe;
import com.zendeno.agent.probe.webservice.ProcessTracker;
import com.zendeno.agent.probe.webservice.jaxws.DispatchProbe;
import com.zendeno.agent.triggers.nanoxml.XMLElement;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Creates the builtin probes with their contexts, configures them, and times their operations.
 */
public class ProbeHandler {

    /**
     * Shared by the static accessors here and by GCProbe's lookups by name.
     */
    private static final JavaCollector collector = new JavaCollector();
    /**
     * Incremented before use, so the first id handed out is 1 and ids are unique across all probes
     * and threads.
     */
    private static final AtomicLong ids = new AtomicLong();

    static {
        // The GC probe gets no callee class; its notifications come from the GC MXBeans. Being
        // added first, its context id is 0, MongoDB's is 1, and so on.
        add("builtin.GCProbe", new com.zendeno.agent.f.GCProbe(), null);
        add("builtin.MongoDB", new MongoOperationProbe(), PM35Callee.class);
        add("builtin.DataAccessProbe", new DataAccessProbe(), PM37Callee.class);
        add("builtin.SearchActionProbe", new SearchActionProbe(), PM3Callee.class);
        add("builtin.JpaEntityEvents", new com.zendeno.agent.probe.impl.jpa.EntityEventProbe(), PM14Callee.class);
        add("builtin.HibernateEntityEvents", new BatchQueryProbe(), PM15Callee.class);
        add("builtin.JpaStatements", new StatementProbe(), PM16Callee.class);
        add("builtin.JpaPersistence", new PersistenceProbe(), PM17Callee.class);
        add("builtin.ThreadHandOff", new ThreadHandOffProbe(), PM9Callee.class);
        add("builtin.FileIO", new com.zendeno.agent.probe.a.FileProbe(), PM10Callee.class);
        add("builtin.SocketIO", new com.zendeno.agent.probe.a.SocketProbe(), PM11Callee.class);
        add("builtin.ProcessIO", new com.zendeno.agent.probe.impl.IoProbe(), PM12Callee.class);
        add("builtin.WebServiceClientProbe", new DispatchProbe(), PM33Callee.class);
        add("builtin.RemotingProbe", new RemoteProbe(), PM34Callee.class);
        add("builtin.WebServiceServerProbe", new ProcessTracker(), PM36Callee.class);
        add("builtin.MessagingProbe", new ReceiveProbe(), PM2Callee.class);
        add("builtin.MBeanServerProbe", new MBeanServerProbe(), PM39Callee.class);
        add("builtin.Http2Probe", new Http2Probe(), PM20Callee.class);
        add("builtin.HttpClientProbe", new AsyncExecuteProbe(), PM22Callee.class);
        add("builtin.HttpExchangeProbe", new ExchangeProbe(), PM23Callee.class);
    }

    /**
     * Adds a probe with its context. Stored settings for its name are applied.
     *
     * @param callee the class whose static field "probe" holds the probe while it is recording, or null
     */
    public static ContextImpl add(String name, BaseProbe probe, Class<?> callee) {
        // The id is the list size before the add, so contexts added one after another get 0, 1, 2
        // and so on.
        ContextImpl context = new ContextImpl(collector.allContexts.size(), name, probe, probe.metaData, callee);
        // Set before the stored settings are applied, because setRecording goes through
        // contextImpl.
        probe.contextImpl = context;
        collector.allContexts.add(context);
        // A recording setting stored earlier for this name, or under builtin.AllCustom for a
        // script or injected probe, takes effect here.
        ProbeSettings.INSTANCE.apply(context);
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
            // Children that are not probe elements are skipped.
            if (!"probe".equals(element.getName())) {
                continue;
            }
            String name = element.getStringAttribute("name");
            // Any value other than exactly "true", including a missing attribute, turns recording
            // off.
            boolean recording = "true".equals(element.getStringAttribute("recording"));
            ContextImpl context = collector.getProbeContext(name);
            // For an unknown name the recording state is only stored; for example, a config naming
            // a probe that is not added yet has its state applied when add later creates that
            // context.
            if (context == null) {
                ProbeSettings.INSTANCE.storeRecording(name, recording, false, false);
            } else {
                BaseProbe probe = (BaseProbe) context.getProbe();
                // Each update builds a new configuration from the element instead of changing the
                // one the probe holds.
                ProbeConfiguration configuration = probe.createConfiguration();
                configuration.configure(element);
                probe.setConfiguration(configuration, new ConfigurationAccess(config), true);
                if ("builtin.GCProbe".equals(name)) {
                    Agent.setProbeRecording(name, recording, false, null, false); // with the GC time base
                } else {
                    // Recording is set with an empty thread manager array and without the default,
                    // standalone or nowait options.
                    probe.setRecording(recording, false, false, false, new ZendeNoThreadManager.Platform[0]);
                }
            }
        }
    }

    public static void resetDescriptorTransfer() {
        // After this, newDescriptors returns every description again, including ones already sent.
        collector.transferredDescriptors.clear();
    }

    /**
     * Every context whose id matches has its payloads cleared; an id with no context leaves
     * everything unchanged.
     */
    public static void clearPayload(int probeId) {
        for (ContextImpl context : collector.allContexts) {
            if (context.getId() == probeId) {
                context.payloads.clear();
            }
        }
    }

    /**
     * Stamps id and start time on a new operation and makes it the one in progress on the probe's thread state.
     */
    public static void fillTimingAndId(ContextImpl context, BasePayloadInfo payloadInfo) {
        // A null payload is ignored and the thread's state is left untouched.
        if (payloadInfo != null) {
            stamp(payloadInfo);
            ((BaseProbe) context.getProbe()).state().statement = payloadInfo;
        }
    }

    public static void stamp(BasePayloadInfo payloadInfo) {
        // Taken from the shared counter, so concurrent stamps on different threads never get the
        // same id.
        payloadInfo.id = ids.incrementAndGet();
        // nanoTime has an arbitrary origin, so this start only relates to other values from the
        // same clock.
        payloadInfo.start = System.nanoTime() / 1000;
        payloadInfo.thread = Thread.currentThread().getName();
    }
}
