package com.zendeno.agent.probe.framework.httpclient;

/**
 * A woven client or exchange object of the HTTP client's request exchanges ({@link ExchangeProbe}).
 */
public interface ExchangeRequest extends RequestContext {
}
