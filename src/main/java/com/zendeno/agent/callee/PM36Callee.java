/*
 * Connects instrumented request processing code to a ProcessTracker held in a public static field,
 * which every hook reads through the ProcessProbe type. The process and processAsync operations
 * each have enter, exit and exception hooks. Two execute variants share the probe's enterExecute
 * and exitExecute, and enter passes 0 or 1 to mark the variant. The processAsync exit is the only
 * hook that returns a value: either the probe's result or its own argument unchanged.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.webservice.ProcessProbe;
import com.zendeno.agent.probe.webservice.ProcessTracker;

/**
 * Static entry points invoked from instrumented request processing code. Each hook reads
 * the installed probe once and forwards to it; errors are passed to the probe's handler.
 */
public final class PM36Callee {

    /**
     * Declared as ProcessTracker but read into ProcessProbe locals. That compiles only because
     * ProcessTracker is a ProcessProbe subtype, so the hooks depend only on ProcessProbe methods.
     */
    public static ProcessTracker probe;

    public static void __ejt_i_exit_process() throws Throwable {
        ProcessProbe probe = PM36Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitProcess();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exception_process() throws Throwable {
        ProcessProbe probe = PM36Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exceptionProcess();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_process(Object obj1, Object obj2) throws Throwable {
        ProcessProbe probe = PM36Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterProcess((ProcessProbe.ProcessRequest) obj1, obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exception_processAsync() throws Throwable {
        ProcessProbe probe = PM36Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exceptionProcessAsync();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_processAsync(Object obj1, Object obj2) throws Throwable {
        ProcessProbe probe = PM36Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterProcessAsync((ProcessProbe.ProcessRequest) obj1, obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static Object __ejt_i_exit_processAsync(Object obj) throws Throwable {
        ProcessProbe probe = PM36Callee.probe;
        // With no probe installed, the argument comes straight back. For example, passing a value
        // X with a null field returns that same X.
        if (probe == null)
            return obj;
        try {
            // Whatever the probe returns is passed back as is, so it may be a different object
            // from obj.
            return probe.exitProcessAsync(obj);
        } catch (Throwable t) {
            probe.handleThrowable(t);
            // After handleThrowable returns normally, the original argument is returned, so a
            // failing probe never withholds the value the caller expects.
            return obj;
        }
    }


    public static void __ejt_i_exit_execute_0() throws Throwable {
        ProcessProbe probe = PM36Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitExecute();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_execute_0(Object obj1, Object obj2) throws Throwable {
        ProcessProbe probe = PM36Callee.probe;
        if (probe == null)
            return;
        try {
            // Index 0 marks this variant. The exit hooks for both variants call exitExecute with
            // no index, so nothing in the exit call says which variant is ending.
            probe.enterExecute(0, (ProcessProbe.ExecuteCall) obj1, obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_execute_1() throws Throwable {
        ProcessProbe probe = PM36Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitExecute();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_execute_1(Object obj1, Object obj2) throws Throwable {
        ProcessProbe probe = PM36Callee.probe;
        if (probe == null)
            return;
        try {
            // Index 1 marks the second execute variant. Otherwise it behaves the same as the
            // variant 0 hook.
            probe.enterExecute(1, (ProcessProbe.ExecuteCall) obj1, obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }
}
