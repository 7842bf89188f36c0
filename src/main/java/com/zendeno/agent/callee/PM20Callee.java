/*
 * Static entry points that relay each call to the matching method of the Http2Probe held in the
 * static field probe. Object arguments are cast to the probe's parameter types (Http2Context,
 * ChannelContext, List, Runnable) on the way. Every method reads probe once and returns at once
 * when it is null; otherwise it calls the probe inside a try that hands any Throwable to that same
 * probe's handleThrowable. The methods that return a value give back the probe's result, or the
 * argument they were given when there is no probe or the call fails. Several operations have both
 * an enter and an exit method, but this class keeps no state between them, so any pairing lives in
 * the probe.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.framework.channel.ChannelContext;
import com.zendeno.agent.probe.framework.channel.Http2Context;
import com.zendeno.agent.probe.framework.channel.Http2Probe;

import java.util.List;

public final class PM20Callee {

    /**
     * Shared by every method in this class. While it is null they all do nothing, and the
     * value-returning ones pass their argument straight back. It is assigned outside this class
     * and can change at any time, which is why each method reads it only once.
     */
    public static Http2Probe probe;

    public static void __ejt_i_enter_http2WriteData(Object context, Object target, int value, boolean flag) throws Throwable {
        // Reading the field into a local once means the null check and the call below use the same
        // probe, even if another thread sets probe to null in between. Reading the field a second
        // time could throw NullPointerException after the check had passed.
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            // The cast sits inside the try. A context that is not an Http2Context raises
            // ClassCastException here, which is caught below and passed to handleThrowable, so
            // enterHttp2WriteData is never called for it.
            __ejttempprobe.enterHttp2WriteData((Http2Context) context, target, value, flag);
        } catch (Throwable t) {
            // Failures go to the same probe instance that passed the null check, including a
            // failed cast above. Because the method declares throws Throwable, anything
            // handleThrowable itself throws reaches the caller.
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_http2WriteHeaders(Object context, Object target, int value, Object extra, boolean flag) throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterHttp2WriteHeaders((Http2Context) context, target, value, extra, flag);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_http2OnHeadersRead(Object context, Object target, int value, Object extra, boolean flag) throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterHttp2OnHeadersRead((Http2Context) context, target, value, extra, flag);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Exit methods take no arguments, so any data linking an exit to its enter call has to be kept
     * by the probe.
     */
    public static void __ejt_i_exit_http2OnHeadersRead() throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exitHttp2OnHeadersRead();
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_channelReadComplete(Object context, Object target) throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterChannelReadComplete((ChannelContext) context, target);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_channelReadComplete() throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exitChannelReadComplete();
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * This method returns a listener rather than nothing: with no probe, the listener it was given
     * comes back unchanged.
     */
    public static Object __ejt_i_exit_http2FrameListener(Object listener) throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return listener;

        try {
            // The probe's return value is what the caller receives, whether it is the same
            // listener or a different object.
            return __ejttempprobe.exitHttp2FrameListener(listener);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            // Once handleThrowable returns, the caller still gets back the listener it passed in,
            // not null.
            return listener;
        }
    }

    public static void __ejt_i_exit_fireChannelRead() throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exitFireChannelRead();
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_fireChannelRead(Object context, Object target, Object list, int value) throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            // The list is cast to the raw List type, so its element types are not checked here.
            // The int value is passed through untouched.
            __ejttempprobe.enterFireChannelRead((ChannelContext) context, target, (List) list, value);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static Object __ejt_i_enter_http2SetFrameListener(Object context, Object target, Object listener) throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return listener;

        try {
            // The fallback is the same as for the exit listener method: the probe's result on
            // success, and the passed listener when probe is null or the call fails.
            return __ejttempprobe.enterHttp2SetFrameListener((Http2Context) context, target, listener);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return listener;
        }
    }

    public static void __ejt_i_enter_encoderWrite(Object context, Object target, Object extra) throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterEncoderWrite((ChannelContext) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_http2OnDataRead(Object context, Object target, int value) throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterHttp2OnDataRead((Http2Context) context, target, value);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_http2OnDataRead() throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exitHttp2OnDataRead();
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_http2DecodeFrame(Object context, Object target, Object extra, Object other) throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterHttp2DecodeFrame((Http2Context) context, target, extra, other);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Returns the task the caller should use: the probe's result, or the same task when no probe
     * is set or the probe call fails.
     */
    public static Object __ejt_i_enter_execute(Object task) throws Throwable {
        Http2Probe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return task;

        try {
            // An argument that is not a Runnable fails this cast. The ClassCastException goes to
            // handleThrowable and the original object is returned as it was.
            return __ejttempprobe.enterExecute((Runnable) task);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return task;
        }
    }
}
