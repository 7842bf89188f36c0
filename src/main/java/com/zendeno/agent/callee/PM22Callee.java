/*
 * Static entry points that relay each call to the matching method of the AsyncExecuteProbe held in
 * the static field probe. Context arguments are cast to CxfBus, and exception arguments to
 * Exception, before the call. Each method uses the same guard: read probe once, return when it is
 * null, and otherwise call it inside a try that passes any Throwable to handleThrowable. For
 * apacheExecuteMinimal, apacheExecuteDefault and apacheExecute40 there are matching enter, exit
 * and exception methods. This class stores nothing between those calls. Only patch_fluent and
 * enter_asyncExecute return a value; all other methods are void.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.framework.httpclient.AsyncExecuteProbe;
import com.zendeno.agent.probe.framework.httpclient.CxfBus;

public final class PM22Callee {

    /**
     * Shared by every method here. While it is null, each void method returns immediately and the
     * two value-returning methods hand back their argument. It is set outside this class, so each
     * method copies it into a local before use.
     */
    public static AsyncExecuteProbe probe;

    public static void __ejt_i_exception_apacheExecuteMinimal(Throwable throwable) throws Throwable {
        // A single read keeps the null check and the call on the same instance if probe is
        // reassigned concurrently.
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            // The throwable is forwarded as declared, without a cast, so nothing can fail before
            // the probe is reached. A failure inside the probe is then reported through
            // handleThrowable, separately from the throwable given here.
            __ejttempprobe.exceptionApacheExecuteMinimal(throwable);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Exit methods take the result first and the context second, the reverse of the enter methods,
     * where the context comes first.
     */
    public static void __ejt_i_exit_apacheExecuteMinimal(Object result, Object context) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            // If context is not a CxfBus, the cast throws ClassCastException inside the try. That
            // exception goes to handleThrowable and exitApacheExecuteMinimal is skipped.
            __ejttempprobe.exitApacheExecuteMinimal(result, (CxfBus) context);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_async40SetCurrent(Object context, Object target, Object extra) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterAsync40SetCurrent((CxfBus) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_apacheExecuteMinimal(Object context, Object target, Object extra) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterApacheExecuteMinimal((CxfBus) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_apacheExecute(Throwable throwable) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exceptionApacheExecute(throwable);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_asyncReceived(Object context, Object target, Object extra) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterAsyncReceived((CxfBus) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Only the target is forwarded and there is no cast, so only the probe call itself can fail.
     */
    public static void __ejt_i_enter_apacheRelease(Object target) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterApacheRelease(target);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_async40ConnectionFailed(Object context, Object target, Object exception) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            // The exception argument is cast to Exception. An Error or any other Throwable that is
            // not an Exception fails the cast and is reported through handleThrowable instead of
            // reaching enterAsync40ConnectionFailed.
            __ejttempprobe.enterAsync40ConnectionFailed((CxfBus) context, target, (Exception) exception);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Returns what the caller should use as the target: the probe's result, or the original target
     * when no probe is set or the call fails.
     */
    public static Object __ejt_i_enter_asyncExecute(Object context, Object target) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return target;

        try {
            return __ejttempprobe.enterAsyncExecute((CxfBus) context, target);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return target;
        }
    }

    /**
     * The probe may return a different Runnable, and the caller receives that one. With a null
     * probe or a failed call, the same runnable comes back.
     */
    public static Runnable __ejt_i_patch_fluent(Runnable runnable) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return runnable;

        try {
            return __ejttempprobe.patchFluent(runnable);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
            return runnable;
        }
    }

    public static void __ejt_i_exit_apacheExecuteDefault(Object result, Object context) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exitApacheExecuteDefault(result, (CxfBus) context);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * There is no context argument here, unlike enterAsync40ConnectionFailed, so the Exception
     * cast is the only step that can fail before the probe call.
     */
    public static void __ejt_i_enter_asyncFailed(Object target, Object exception) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterAsyncFailed(target, (Exception) exception);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Forwards only the target, with no cast.
     */
    public static void __ejt_i_enter_asyncClosed(Object target) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterAsyncClosed(target);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_apacheWrapDefault(Object context, Object target) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterApacheWrapDefault((CxfBus) context, target);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_apacheExecuteDefault(Throwable throwable) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exceptionApacheExecuteDefault(throwable);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_apacheExecute40(Object result, Object context) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exitApacheExecute40(result, (CxfBus) context);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Like enter_apacheRelease, this forwards only the target, uncast.
     */
    public static void __ejt_i_enter_apacheRelease40(Object target) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterApacheRelease40(target);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_apacheExecute40(Object context, Object target, Object extra) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterApacheExecute40((CxfBus) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_apacheExecute40(Throwable throwable) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exceptionApacheExecute40(throwable);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Despite the patch prefix, this returns nothing, so unlike patch_fluent it cannot hand a
     * replacement object back to the caller.
     */
    public static void __ejt_i_patch_asyncMinimalStart(Object context, Object target, Object extra) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.patchAsyncMinimalStart((CxfBus) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_apacheExecuteDefault(Object context, Object target, Object extra) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterApacheExecuteDefault((CxfBus) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_apacheExecute(Object result, Object context) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exitApacheExecute(result, (CxfBus) context);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Same shape as patch_asyncMinimalStart: the context is cast to CxfBus, and target and extra
     * are passed through uncast.
     */
    public static void __ejt_i_patch_apacheExecuteInternal43(Object context, Object target, Object extra) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.patchApacheExecuteInternal43((CxfBus) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_patch_apacheExecuteInternalWrap(Object context, Object target, Object extra) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.patchApacheExecuteInternalWrap((CxfBus) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_asyncPrepareRequest(Object context, Object target, Object extra) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterAsyncPrepareRequest((CxfBus) context, target, extra);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * Follows the exit convention: result first, then the context cast to CxfBus.
     */
    public static void __ejt_i_exit_apacheWrap(Object result, Object context) throws Throwable {
        AsyncExecuteProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exitApacheWrap(result, (CxfBus) context);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }
}
