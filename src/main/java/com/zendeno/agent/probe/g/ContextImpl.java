package com.zendeno.agent.probe.g;

import com.zendeno.agent.ProbeCallee;
import com.zendeno.agent.probe.payload.BasePayloadInfo;
import com.zendeno.agent.probe.structures.MetaDataImpl;
import com.zendeno.api.agent.probe.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The context of a probe: its recording state and what it recorded, for the host to read.
 */
public class ContextImpl {

    private final int id;
    private final String name;
    private final Probe probe;
    private final MetaDataImpl metaData;
    private final Class<?> callee;
    /**
     * Volatile, because it is switched and read on different threads.
     */
    private volatile boolean recording;

    /** The finished events. */
    public final List<BasePayloadInfo> events = Collections.synchronizedList(new ArrayList<BasePayloadInfo>());
    /** The payload totals: description to count and total time in microseconds. */
    public final Map<String, long[]> payloads = new ConcurrentHashMap<String, long[]>();
    /** The last sampled value of each custom telemetry, by key. */
    public final Map<String, Double> telemetry = new ConcurrentHashMap<String, Double>();
    /**
     * Guarded by this object's lock; sample resets both fields.
     */
    private long operations;
    private long operationTime;

    /**
     * @param callee the class whose static field "probe" holds the probe while it is recording, or null
     */
    public ContextImpl(int id, String name, Probe probe, MetaDataImpl metaData, Class<?> callee) {
        this.id = id;
        this.name = name;
        this.probe = probe;
        this.metaData = metaData;
        this.callee = callee;
    }

    public Probe getProbe() {
        return probe;
    }

    /**
     * Whether the probe is left out of lists of probes: custom probes are listed together.
     */
    public boolean isHidden() {
        return probe.isScriptProbe() || probe.isInjectedProbe();
    }

    public String getName() {
        return name;
    }

    public boolean isRecording() {
        // Both this probe's switch and the agent-wide switch must be on.
        return recording && ProbeCallee.isProbeRecording();
    }

    public MetaDataImpl getMetaData() {
        return metaData;
    }

    public int getId() {
        return id;
    }

    /**
     * Switches recording, and sets the probe into its callee while it records.
     */
    public void setRecording(boolean on) {
        recording = on;
        if (callee != null) {
            try {
                // A static field, hence the null receiver. getField finds only public fields. On a
                // failure, recording has already been switched when the exception is thrown.
                callee.getField("probe").set(null, on ? probe : null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Whether the class or one of its supertypes is the named interface.
     */
    public boolean implementsInterface(Class<?> cls, String interfaceName) {
        return findInterface(cls, interfaceName) != null;
    }

    /**
     * The type of that name among the class, its superclasses and superinterfaces; null if there is none.
     */
    public Class<?> findInterface(Class<?> cls, String interfaceName) {
        // Null ends the search past Object or an interface. The superclass chain is searched
        // before the class's own interfaces, and the first match wins.
        if (cls == null || cls.getName().equals(interfaceName)) {
            return cls;
        }
        Class<?> found = findInterface(cls.getSuperclass(), interfaceName);
        for (Class<?> i : cls.getInterfaces()) {
            if (found == null) {
                found = findInterface(i, interfaceName);
            }
        }
        return found;
    }

    /**
     * Keeps a finished operation as an event, and in the payload totals and telemetries.
     */
    public void record(BasePayloadInfo info) {
        // Without metadata every event is kept, but no totals or telemetry.
        if (metaData == null || metaData.isEvents()) {
            events.add(info);
        }
        if (metaData != null && metaData.isPayload()) {
            // One array per description: [0] the count and [1] the total time. Each array is
            // locked itself, because the map only guards the insert.
            long[] total = payloads.computeIfAbsent(info.getDescription(), k -> new long[2]);
            synchronized (total) {
                total[0]++;
                total[1] += info.time;
            }
        }
        // Counted on every record, whatever the metadata says.
        synchronized (this) {
            operations++;
            operationTime += info.time;
        }
    }

    /**
     * Samples the custom telemetries from the operations since the last sample.
     */
    public synchronized void sample(double seconds) {
        if (metaData != null && metaData.isTelemetry()) {
            for (MetaDataImpl.Telemetry t : metaData.telemetries) {
                // Per-second values divide the count by the interval, e.g. 50 operations in 10 s
                // gives 5.0. Otherwise the mean time is taken, which is 0 when there were no
                // operations.
                telemetry.put(t.key, t.unit == Unit.PER_SECOND ? operations / seconds
                        : operations == 0 ? 0 : (double) operationTime / operations);
            }
        }
        // Reset even without telemetries, so each sample covers only its own interval.
        operations = 0;
        operationTime = 0;
    }
}
