package com.zendeno.agent.probe;

import com.zendeno.agent.triggers.nanoxml.XMLElement;

/**
 * The configuration of a probe, from its element in the config the host sends.
 */
public class ProbeConfiguration {

    public XMLElement element;

    public void configure(XMLElement element) {
        // The element itself is kept, so later changes to it show here.
        this.element = element;
    }
}
