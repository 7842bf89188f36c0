package com.zendeno.agent.probe.webservice.cxf;

/**
 * An Apache CXF bus.
 */
public interface CxfBus {

    /**
     * Its id is the description of the cxfInitAsync event.
     */
    String getId();
}
