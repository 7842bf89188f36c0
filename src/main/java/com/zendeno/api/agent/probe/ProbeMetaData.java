package com.zendeno.api.agent.probe;

import com.zendeno.agent.probe.structures.MetaDataImpl;

/**
 * What a probe records: built with {@link #create(String)} and the fluent setters.
 */
public abstract class ProbeMetaData {

    /**
     * The only way to get an instance. Each setter returns ProbeMetaData, so calls chain from
     * here.
     */
    public static ProbeMetaData create(String name) {
        return new MetaDataImpl(name);
    }

    public abstract ProbeMetaData payload(boolean payload);

    public abstract ProbeMetaData events(boolean events);

    public abstract ProbeMetaData telemetry(boolean telemetry);

    public abstract ProbeMetaData controlObjectView(boolean controlObjectView);
}
