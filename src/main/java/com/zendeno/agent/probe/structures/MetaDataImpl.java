package com.zendeno.agent.probe.structures;

import com.zendeno.api.agent.probe.ProbeMetaData;
import com.zendeno.api.agent.probe.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * The meta data of a probe, and of its events.
 */
public class MetaDataImpl extends ProbeMetaData {

    private final String name;
    private boolean payload;
    private boolean events;
    private boolean telemetry;
    /**
     * Empty until customTypeNames is called, so until then every type name is null.
     */
    private String[] typeNames = new String[0];
    public final List<Telemetry> telemetries = new ArrayList<Telemetry>();

    public MetaDataImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ProbeMetaData payload(boolean payload) {
        this.payload = payload;
        return this;
    }

    public ProbeMetaData events(boolean events) {
        this.events = events;
        return this;
    }

    public ProbeMetaData telemetry(boolean telemetry) {
        this.telemetry = telemetry;
        return this;
    }

    /**
     * Accepted for the fluent API but not stored.
     */
    public ProbeMetaData controlObjectView(boolean controlObjectView) {
        return this;
    }

    public boolean isPayload() {
        return payload;
    }

    public boolean isEvents() {
        return events;
    }

    public boolean isTelemetry() {
        return telemetry;
    }

    /**
     * Sets the display names of the event types, in the order of their numbers.
     */
    public void customTypeNames(String... names) {
        // The array itself is kept, and its index is the type number: customTypeNames("query",
        // "update") makes type 1 "update".
        typeNames = names;
    }

    public String getTypeName(int type) {
        // A negative or out-of-range type gives null rather than an exception.
        return type >= 0 && type < typeNames.length ? typeNames[type] : null;
    }

    public void addCustomTelemetry(String name, Unit unit, int type, String key, boolean stacked) {
        // Only name, unit and key are kept; type and stacked are dropped.
        telemetries.add(new Telemetry(name, unit, key));
    }

    public MetaDataImpl getEventMetaData() {
        // The probe and its events share this one meta data object.
        return this;
    }

    /**
     * Returns the prefix of the descriptions of events of the given type.
     */
    public String getTypePrefix(int type) {
        String typeName = getTypeName(type);
        // For example "query: "; types without a name get no prefix.
        return typeName == null ? "" : typeName + ": ";
    }

    /**
     * A custom telemetry: its value is sampled from the probe's events by its unit.
     */
    public static class Telemetry {
        public final String name;
        public final Unit unit;
        public final String key;

        Telemetry(String name, Unit unit, String key) {
            this.name = name;
            this.unit = unit;
            this.key = key;
        }
    }
}
