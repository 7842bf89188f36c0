/*
 * Tests for the builtin.HttpExchangeProbe hooks in PM23Callee. One test covers blocking exchanges
 * and asynchronous ones that finish on another thread, and another a fluent task that throws. A
 * third checks that a failure inside the probe is printed to standard error rather than thrown
 * into the woven code, and that the hooks record nothing once the probe is off. Each test reads
 * the events from the context returned by Probes.on.
 */
package com.zendeno.agent.probe.framework.httpclient;

import com.zendeno.agent.Probes;
import com.zendeno.agent.callee.PM23Callee;
import com.zendeno.agent.probe.g.ContextImpl;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExchangeProbeTest {

    private final ExchangeRequest client = (target, request) -> "GET " + target + (request == null ? "" : request);

    @Test
    void classicAndAsyncExchangesEachRecordOneRequest() throws Throwable {
        ContextImpl context = Probes.on("builtin.HttpExchangeProbe");
        // The enter hook returns its request argument, here "/a", so the caller keeps its own
        // request.
        assertSame("/a", PM23Callee.__ejt_i_enter_execute(client, "http://host", "/a"));
        PM23Callee.__ejt_i_exit_execute("response", client);
        PM23Callee.__ejt_i_enter_executeMinimal(client, "http://host", "/b");
        // An exception after the enter hook ends the "/b" exchange as failed, the second entry in
        // the failed list.
        PM23Callee.__ejt_i_exception_executeMinimal(new IllegalStateException());

        Object producer = "http://host/c";
        // Both asynchronous hooks return their argument unchanged; the response and the release
        // then arrive on the reactor thread and end the exchange not failed.
        assertSame(producer, PM23Callee.__ejt_i_enter_asyncExecuteProducer(client, producer, "consumer"));
        assertSame("request", PM23Callee.__ejt_i_enter_producerSendRequest(client, producer, "request"));
        Thread reactor = new Thread(() -> {
            try {
                PM23Callee.__ejt_i_enter_consumeResponse(client, producer, "response");
                PM23Callee.__ejt_i_enter_releaseResources(producer);
            } catch (Throwable t) {
                throw new AssertionError(t);
            }
        });
        reactor.start();
        reactor.join();
        Object cancelled = "http://host/d";
        // An exchange that is only started and then released, with no response, still records an
        // event, and it is not failed.
        PM23Callee.__ejt_i_enter_asyncExecuteExchange(client, cancelled);
        PM23Callee.__ejt_i_enter_release(cancelled);
        assertEquals(List.of("GET http://host/a", "GET http://host/b", "GET http://host/c", "GET http://host/d"),
                Probes.descriptions(context));
        // The failed flags in event order: only the "/b" exchange, which ended through the
        // exception hook, is failed.
        assertEquals(List.of(false, true, false, false), context.events.stream().map(e -> e.failed).toList());
    }

    @Test
    void fluentTaskThatThrowsEndsFailed() throws Throwable {
        ContextImpl context = Probes.on("builtin.HttpExchangeProbe");
        // The patch wraps the task; the wrapper lets the task's exception propagate and records a
        // "Fluent request" event marked failed.
        Runnable task = PM23Callee.__ejt_i_patch_fluent(() -> {
            throw new IllegalStateException("refused");
        });
        assertThrows(IllegalStateException.class, task::run);
        assertEquals("Fluent request", context.events.get(0).eventType);
        assertTrue(context.events.get(0).failed);
    }

    @Test
    void errorInProbeIsReportedAndHooksDoNothingWhileOff() throws Throwable {
        ContextImpl context = Probes.on("builtin.HttpExchangeProbe");
        ExchangeRequest broken = (target, request) -> {
            throw new IllegalStateException("no request line");
        };
        // The probe's own failure, thrown from the request-line builder, is caught. The hook still
        // returns "/a", and the text "Error in probe <name>: <exception>" goes to standard error,
        // which stderrOf captures here.
        String out = Probes.stderrOf(() -> {
            assertSame("/a", PM23Callee.__ejt_i_enter_execute(broken, "http://host", "/a"));
        });
        assertTrue(out.contains("Error in probe builtin.HttpExchangeProbe: "
                + "java.lang.IllegalStateException: no request line"));

        // Once the probe is off, PM23Callee.probe is null and the hooks only pass values through.
        // The final count of 0 shows that neither the broken call above nor these calls recorded
        // an event.
        Probes.off("builtin.HttpExchangeProbe");
        assertNull(PM23Callee.probe);
        assertSame("/a", PM23Callee.__ejt_i_enter_execute(client, "http://host", "/a"));
        PM23Callee.__ejt_i_exit_execute("response", client);
        assertEquals(0, context.events.size());
    }
}
