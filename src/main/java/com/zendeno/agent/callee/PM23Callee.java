/*
 * Static entry points that relay each call to the matching method of the ExchangeProbe held in the
 * static field probe. Context arguments are cast to ExchangeRequest, and exception arguments to
 * Exception. Every method reads probe once, returns when it is null, and routes any Throwable from
 * the call to handleThrowable. Most enter methods return a value: the probe's result on success,
 * or one of their own arguments unchanged when there is no probe or the call fails. Which argument
 * serves as that fallback differs from method to method.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.framework.httpclient.ExchangeProbe;
import com.zendeno.agent.probe.framework.httpclient.ExchangeRequest;

public final class PM23Callee {

    /**
     * Shared by all methods here. While it is null, void methods return at once and the others
     * hand back their fallback argument. It is assigned elsewhere, so each method takes a single
     * local copy.
     */
    public static ExchangeProbe probe;

    public static void __ejt_i_exception_execute(Throwable throwable) throws Throwable {
        // Copying the field once keeps the null check and the call on the same probe, even if
        // probe is cleared concurrently.
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exceptionExecute(throwable);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_releaseResources(Object target) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterReleaseResources(target);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * The fallback is extra, the third argument, not target. For example, with probe null, a call
     * with arguments (c, t, x) returns x.
     */
    public static Object __ejt_i_enter_execute(Object context, Object target, Object extra) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return extra;

        try {
            // A context that is not an ExchangeRequest throws ClassCastException inside the try.
            // It reaches handleThrowable, and extra is returned.
            return __ejttempprobe.enterExecute((ExchangeRequest) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return extra;
        }
    }

    public static Object __ejt_i_enter_producerSendRequest(Object context, Object target, Object extra) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return extra;

        try {
            return __ejttempprobe.enterProducerSendRequest((ExchangeRequest) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return extra;
        }
    }

    public static Object __ejt_i_enter_channelSendRequest(Object context, Object target, Object extra) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return extra;

        try {
            return __ejttempprobe.enterChannelSendRequest((ExchangeRequest) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return extra;
        }
    }

    /**
     * The exception is cast to Exception inside the try, so a Throwable that is not an Exception
     * is reported through handleThrowable rather than passed to enterFailed.
     */
    public static void __ejt_i_enter_failed(Object target, Object exception) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterFailed(target, (Exception) exception);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Exit methods receive the result first and the context second, the reverse of the enter
     * order.
     */
    public static void __ejt_i_exit_executeMinimal(Object result, Object context) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exitExecuteMinimal(result, (ExchangeRequest) context);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_executeMinimal(Throwable throwable) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exceptionExecuteMinimal(throwable);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_release(Object target) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterRelease(target);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Two-argument enter methods have no extra, so they fall back to target.
     */
    public static Object __ejt_i_enter_asyncExecuteExchange(Object context, Object target) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return target;

        try {
            return __ejttempprobe.enterAsyncExecuteExchange((ExchangeRequest) context, target);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return target;
        }
    }

    /**
     * The caller gets the probe's Runnable when the call succeeds, or the same runnable otherwise.
     */
    public static Runnable __ejt_i_patch_fluent(Runnable runnable) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return runnable;

        try {
            return __ejttempprobe.patchFluent(runnable);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return runnable;
        }
    }

    /**
     * Unlike most enter methods in this class, this one is void, so the probe cannot replace any
     * argument here.
     */
    public static void __ejt_i_enter_consumeResponse(Object context, Object target, Object extra) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterConsumeResponse((ExchangeRequest) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_execute(Object result, Object context) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exitExecute(result, (ExchangeRequest) context);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Falls back to extra, like the other three-argument request methods.
     */
    public static Object __ejt_i_enter_exchangeProduceRequest(Object context, Object target, Object extra) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return extra;

        try {
            return __ejttempprobe.enterExchangeProduceRequest((ExchangeRequest) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return extra;
        }
    }

    public static Object __ejt_i_enter_internalExecuteExchange(Object context, Object target) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return target;

        try {
            return __ejttempprobe.enterInternalExecuteExchange((ExchangeRequest) context, target);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return target;
        }
    }

    public static Object __ejt_i_enter_executeMinimal(Object context, Object target, Object extra) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return extra;

        try {
            return __ejttempprobe.enterExecuteMinimal((ExchangeRequest) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return extra;
        }
    }

    /**
     * Although it receives extra, this method falls back to target, not extra, both when probe is
     * null and when the probe call fails. The probe still receives all three arguments.
     */
    public static Object __ejt_i_enter_asyncExecuteProducer(Object context, Object target, Object extra) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return target;

        try {
            return __ejttempprobe.enterAsyncExecuteProducer((ExchangeRequest) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return target;
        }
    }

    /**
     * Falls back to target, like the other two-argument enter methods.
     */
    public static Object __ejt_i_enter_asyncExecuteConsumer(Object context, Object target) throws Throwable {
        ExchangeProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return target;

        try {
            return __ejttempprobe.enterAsyncExecuteConsumer((ExchangeRequest) context, target);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return target;
        }
    }
}
