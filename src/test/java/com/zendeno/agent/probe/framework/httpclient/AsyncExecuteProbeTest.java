/*
 * Tests for the builtin.HttpClientProbe hooks in PM22Callee. They play a blocking request whose
 * calls nest, and asynchronous requests that end on another thread. They check that each request
 * yields exactly one event, and that its failed flag reflects how the request ended.
 */
package com.zendeno.agent.probe.framework.httpclient;

import com.zendeno.agent.Probes;
import com.zendeno.agent.callee.PM22Callee;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.probe.payload.BasePayloadInfo;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AsyncExecuteProbeTest {

    private final CxfBus client = (target, request) -> "GET " + target + (request == null ? "" : request);

    @Test
    void classicCallIsOneEventAndEndsFailedOnException() throws Throwable {
        ContextImpl context = Probes.on("builtin.HttpClientProbe");
        PM22Callee.__ejt_i_patch_apacheExecuteInternal43(client, "http://host", "/a");
        PM22Callee.__ejt_i_enter_apacheExecuteDefault(client, "http://host", "/a");
        PM22Callee.__ejt_i_exit_apacheExecuteDefault("response", client);
        PM22Callee.__ejt_i_exit_apacheExecute("response", client);
        PM22Callee.__ejt_i_enter_apacheExecute40(client, "http://host", "/b");
        // The exception hook ends the "/b" request as failed.
        PM22Callee.__ejt_i_exception_apacheExecute40(new IOException());
        assertEquals(List.of("GET http://host/a", "GET http://host/b"), Probes.descriptions(context));
        assertFalse(context.events.get(0).failed);
        assertTrue(context.events.get(1).failed);
    }

    @Test
    void asyncRequestEndsOnceOnAnotherThread() throws Throwable {
        ContextImpl context = Probes.on("builtin.HttpClientProbe");
        Object exchange = "http://host/c";
        // The hook returns the exchange unchanged, so the woven code continues with the same
        // object.
        assertSame(exchange, PM22Callee.__ejt_i_enter_asyncExecute(client, exchange));
        PM22Callee.__ejt_i_enter_asyncPrepareRequest(client, exchange, null);
        // The failure and the close arrive on a separate thread, yet the request still ends once,
        // as failed.
        Thread reactor = new Thread(() -> {
            try {
                PM22Callee.__ejt_i_enter_asyncFailed(exchange, new IOException());
                PM22Callee.__ejt_i_enter_asyncClosed(exchange);
            } catch (Throwable t) {
                throw new AssertionError(t);
            }
        });
        reactor.start();
        reactor.join();
        // A request started with a null request part and ended by the release hook with only its
        // target still records one event, which is not failed.
        PM22Callee.__ejt_i_patch_asyncMinimalStart(client, "http://host/d", null);
        PM22Callee.__ejt_i_enter_apacheRelease("http://host/d");
        assertEquals(List.of("GET http://host/c", "GET http://host/d"), Probes.descriptions(context));
        BasePayloadInfo failed = context.events.get(0);
        assertTrue(failed.failed);
        // The recorded thread is that of the starting call, not the thread that ended the request.
        assertEquals(Thread.currentThread().getName(), failed.thread);
        assertFalse(context.events.get(1).failed);
    }
}
