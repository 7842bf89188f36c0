/*
 * Static entry points that relay each call to the matching method of the ReceiveProbe held in the
 * static field probe. They use the same guard: read probe once, return when it is null, and send
 * any Throwable from the call to handleThrowable. Only enter_onMessage and exit_receive carry
 * data, and each casts its info argument to MessageInfo. The other methods forward nothing, so
 * whatever links an enter call to its exit or exception call must be kept by the probe.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.framework.ReceiveProbe;
import com.zendeno.agent.probe.framework.ReceiveProbe.MessageInfo;

public final class PM2Callee {

    public static ReceiveProbe probe;

    public static void __ejt_i_enter_onMessage(Object info, Object message) throws Throwable {
        // A single read keeps the null check and the call on the same probe if the field changes
        // concurrently.
        ReceiveProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            // An info argument that is not a MessageInfo fails this cast inside the try. The
            // ClassCastException goes to handleThrowable and enterOnMessage is skipped.
            __ejttempprobe.enterOnMessage((MessageInfo) info, message);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * The exception methods take no arguments, so the probe receives no throwable or other details
     * from this call.
     */
    public static void __ejt_i_exception_onMessage() throws Throwable {
        ReceiveProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exceptionOnMessage();
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_receive() throws Throwable {
        ReceiveProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exceptionReceive();
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_receive() throws Throwable {
        ReceiveProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.enterReceive();
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_onMessage() throws Throwable {
        ReceiveProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exitOnMessage();
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }

    /**
     * The message comes first and the info second, the reverse of enter_onMessage, where info
     * comes first.
     */
    public static void __ejt_i_exit_receive(Object message, Object info) throws Throwable {
        ReceiveProbe __ejttempprobe = probe;
        if (__ejttempprobe == null)
            return;

        try {
            __ejttempprobe.exitReceive(message, (MessageInfo) info);
        } catch (Throwable t) {
            __ejttempprobe.handleThrowable(t);
        }
    }
}
