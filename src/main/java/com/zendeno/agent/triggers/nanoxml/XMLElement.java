package com.zendeno.agent.triggers.nanoxml;

import java.util.Hashtable;

/**
 * A config element, parsed by NanoXML with the case of names kept.
 */
public class XMLElement extends nanoxml.XMLElement {

    public XMLElement() {
        // Nothing here ignores case, so element and attribute names must match the config exactly.
        super(new Hashtable(), false, true, false);
    }

    /**
     * Children are parsed as this subclass too, so the casts to this type in TriggerManager hold.
     */
    protected nanoxml.XMLElement createAnotherElement() {
        return new XMLElement();
    }
}
