package com.zendeno.agent.probe.framework.httpclient;

import com.zendeno.agent.probe.BaseProbe;
import com.zendeno.agent.probe.payload.BasePayloadInfo;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the HTTP client probes share: each request is one timed event, described from the request. A classic call
 * is timed on its thread; an async one from its start to its response, failure or release, on any thread, found
 * again through the exchange object (handler, producer, consumer) that the hooks get and hand back.
 */
abstract class HttpClientProbe extends BaseProbe {

    private static final String REQUEST = "HTTP request";

    /**
     * Weak keys let an exchange that never completes be dropped once it is unreachable. Its
     * request is then never finished.
     */
    private final Map<Object, BasePayloadInfo> exchanges =
            Collections.synchronizedMap(new WeakHashMap<Object, BasePayloadInfo>());

    HttpClientProbe() {
        super(true);
    }

    /**
     * Starts a classic request on this thread, and returns the request.
     */
    Object request(RequestContext context, Object target, Object request) {
        begin(REQUEST, context.describeRequest(target, request));
        return request;
    }

    /**
     * Starts the async request of an exchange, unless it has one in progress, and returns the exchange.
     */
    Object start(RequestContext context, Object exchange, Object request) {
        // The check and the put share one lock, so two threads starting the same exchange begin
        // only one request.
        synchronized (exchanges) {
            if (!exchanges.containsKey(exchange)) {
                BasePayloadInfo info = beginAsync(REQUEST, context.describeRequest(exchange, request));
                // A null info means nothing was begun. The exchange stays free to start again
                // later.
                if (info != null) {
                    exchanges.put(exchange, info);
                }
            }
        }
        return exchange;
    }

    /**
     * Ends the async request of an exchange, if it has one in progress.
     */
    void complete(Object exchange, boolean failed) {
        // The remove is atomic on the synchronized map, so of two concurrent completions only one
        // gets the info and finishes it.
        BasePayloadInfo info = exchanges.remove(exchange);
        if (info != null) {
            info.failed = failed;
            finish(info);
        }
    }

    /**
     * The task of a fluent async request, timed from here to the end of its run on the executor.
     */
    public Runnable patchFluent(Runnable runnable) {
        return wrapTask("Fluent request", runnable);
    }
}
