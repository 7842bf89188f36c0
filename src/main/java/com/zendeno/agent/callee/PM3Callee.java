/*
 * Forwards search and action events to a shared SearchActionProbe held in a static field, with
 * enter, exit and exception forwarders for each. Each forwarder reads the field once into a local,
 * does nothing when it is null, and hands any Throwable from the probe call to that probe's
 * handleThrowable.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.database.SearchActionProbe;

public final class PM3Callee {
    public static SearchActionProbe probe;
    /**
     * Takes no arguments, so the caller's exception itself is not passed to onSearchException.
     */
    public static void __ejt_i_exception_search() throws Throwable {
        SearchActionProbe probe = PM3Callee.probe;
        if (probe == null)
            return;
        try {
            probe.onSearchException();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Passes target and request uncast; no CallContext is involved, so no cast can fail here.
     */
    public static void __ejt_i_enter_search(Object target, Object request) throws Throwable {
        SearchActionProbe probe = PM3Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterSearch(target, request);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_search() throws Throwable {
        SearchActionProbe probe = PM3Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitSearch();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Forwards the action object as Object, so any type or null reaches enterAction.
     */
    public static void __ejt_i_enter_action(Object action) throws Throwable {
        SearchActionProbe probe = PM3Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAction(action);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_action() throws Throwable {
        SearchActionProbe probe = PM3Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAction();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_action() throws Throwable {
        SearchActionProbe probe = PM3Callee.probe;
        if (probe == null)
            return;
        try {
            probe.onActionException();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }
}
