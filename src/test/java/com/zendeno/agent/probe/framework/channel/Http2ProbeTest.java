/*
 * Tests for the builtin.Http2Probe hooks. Each test switches the probe on with Probes.on, which
 * returns the context that collects its events. It then plays the calls an HTTP/2 codec and
 * channel pipeline would make by invoking PM20Callee's enter and exit hooks directly, in the order
 * the woven code would. Finally it compares the recorded event descriptions with the expected
 * list.
 */
package com.zendeno.agent.probe.framework.channel;

import com.zendeno.agent.Probes;
import com.zendeno.agent.callee.PM20Callee;
import com.zendeno.agent.probe.g.ContextImpl;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class Http2ProbeTest {

    /**
     * An anonymous Http2Context with an empty body; it serves only as the receiver object handed
     * to the codec hooks.
     */
    private final Http2Context codec = new Http2Context() {
    };
    /**
     * A lambda that returns 3, so the channel-side events describe themselves as "stream 3",
     * matching the stream id passed explicitly to the codec hooks.
     */
    private final ChannelContext stream3 = () -> 3;

    @Test
    void recordsFramesAndChannelReadsPerStream() throws Throwable {
        ContextImpl context = Probes.on("builtin.Http2Probe");
        PM20Callee.__ejt_i_enter_http2WriteHeaders(codec, null, 3, Map.of(":status", "200").entrySet(), false);
        // The final true argument is what adds ", end of stream" to this entry's description in
        // the expected list.
        PM20Callee.__ejt_i_enter_http2WriteData(codec, null, 3, true);
        PM20Callee.__ejt_i_enter_http2OnHeadersRead(codec, null, 3,
                Map.of(":method", "GET", ":path", "/api/orders", "accept", "*/*").entrySet(), false);
        PM20Callee.__ejt_i_exit_http2OnHeadersRead();
        // The frame object's own text, "PING frame", becomes the description unchanged, with no
        // stream suffix.
        PM20Callee.__ejt_i_enter_http2DecodeFrame(codec, null, "PING frame", null);
        // The two-element list and count 2 give "2 messages, stream 3". The data read nested
        // inside this channel read has no entry of its own in the expected list.
        PM20Callee.__ejt_i_enter_fireChannelRead(stream3, null, List.of("a", "b"), 2);
        PM20Callee.__ejt_i_enter_http2OnDataRead(codec, null, 3);
        PM20Callee.__ejt_i_exit_http2OnDataRead();
        PM20Callee.__ejt_i_exit_fireChannelRead();
        PM20Callee.__ejt_i_enter_channelReadComplete(stream3, null);
        PM20Callee.__ejt_i_exit_channelReadComplete();
        PM20Callee.__ejt_i_enter_encoderWrite(stream3, null, "message");
        // The descriptions follow the order of the enter hooks; none of the exit hooks adds an
        // entry.
        assertEquals(List.of("HEADERS 200, stream 3", "DATA, stream 3, end of stream",
                "HEADERS GET /api/orders, stream 3", "PING frame", "2 messages, stream 3", "read complete, stream 3",
                "message, stream 3"), Probes.descriptions(context));
        Object listener = new Object();
        // Both listener hooks must hand back the very object they receive, so the woven code keeps
        // using the same frame listener.
        assertSame(listener, PM20Callee.__ejt_i_enter_http2SetFrameListener(codec, null, listener));
        assertSame(listener, PM20Callee.__ejt_i_exit_http2FrameListener(listener));
    }

    @Test
    void eventLoopTaskIsTimedUntilItHasRun() throws Throwable {
        ContextImpl context = Probes.on("builtin.Http2Probe");
        Runnable task = () -> {
        };
        // The hook returns a wrapper that is run on a separate thread; no event exists until that
        // wrapper has run.
        Thread loop = new Thread((Runnable) PM20Callee.__ejt_i_enter_execute(task));
        assertEquals(0, context.events.size());
        loop.start();
        loop.join();
        // After the join there is exactly one event, named after the task's class and typed
        // "Task".
        assertEquals(List.of(task.getClass().getName()), Probes.descriptions(context));
        assertEquals("Task", context.events.get(0).eventType);

        Object notATask = new Object();
        // An argument that is not a Runnable is returned as is, and the event count stays at 1.
        assertSame(notATask, PM20Callee.__ejt_i_enter_execute(notATask));
        assertEquals(1, context.events.size());
    }
}
