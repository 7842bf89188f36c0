package com.zendeno.agent.probe.config;

import com.zendeno.agent.triggers.nanoxml.XMLElement;

/**
 * The whole config a probe configuration comes from.
 */
public class ConfigurationAccess {

    /**
     * Held as passed in, not copied, so later changes to the element show through this field.
     */
    public final XMLElement config;

    public ConfigurationAccess(XMLElement config) {
        this.config = config;
    }
}
