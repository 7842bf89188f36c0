package com.zendeno.agent.probe.framework.httpclient;

/**
 * A woven client object of the classic and async HTTP client ({@link AsyncExecuteProbe}).
 */
public interface CxfBus extends RequestContext {
}
