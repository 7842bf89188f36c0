package com.zendeno.agent.probe.framework.httpclient;

/**
 * A woven HTTP client object that describes the requests its hooks get.
 */
public interface RequestContext {

    /**
     * The method and URI of the request, e.g. "GET http://host/path".
     *
     * @param target  the host, or the exchange, handler or producer the hook gets
     * @param request the request, or null when the target holds it
     */
    String describeRequest(Object target, Object request);
}
