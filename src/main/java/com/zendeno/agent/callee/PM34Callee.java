/*
 * Connects instrumented remoting code, both client and server side, to one RemoteProbe held in a
 * public static field. Hooks form enter and exit pairs per intercepted operation. Enter hooks cast
 * their Object arguments to RemoteProbe.ClientContext, RemoteProbe.ServerContext or Object[]
 * before forwarding, while exit hooks take no arguments. The three client send hooks share
 * enterClientSend and exitClientSend and differ only in the operation name passed on enter. A null
 * field turns every hook into an immediate return.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.remoting.RemoteProbe;

/**
 * Static entry points invoked from instrumented remoting code. Each hook reads the
 * installed probe once and forwards to it; errors are passed to the probe's handler.
 */
public final class PM34Callee {

    /**
     * Null means no probe is installed. Each hook copies this field into a local once, so the null
     * check and the probe call always use the same reference even if another thread reassigns it.
     */
    public static RemoteProbe probe;

    public static void __ejt_i_enter_wlLookup() throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            // Neither the enter nor the exit wlLookup hook passes anything, so the probe sees only
            // the two events.
            probe.enterWlLookup();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_wlLookup() throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitWlLookup();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_jbServer11(Object obj1, Object obj2) throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            // obj1 is cast to RemoteProbe.ClientContext inside the try. A value of another type
            // becomes a ClassCastException handed to handleThrowable rather than to the
            // instrumented code.
            probe.enterJbServer11((RemoteProbe.ClientContext) obj1, obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_jbServer11() throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitJbServer11();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_jbClient(Object obj1, Object obj2) throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            // Uses the same ClientContext narrowing as the jbServer11 and jbClient11 hooks, but
            // calls a separate probe method.
            probe.enterJbClient((RemoteProbe.ClientContext) obj1, obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_jbClient() throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitJbClient();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_client_sendOneWay(Class clazz) throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            // The literal "sendOneWay" is the only thing that distinguishes this entry from the
            // sendReceive and sendAsync entries, which call the same probe method.
            probe.enterClientSend("sendOneWay", clazz);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_client_sendOneWay() throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            // All three send variants end in this same exitClientSend, so the exit itself does not
            // say which variant finished.
            probe.exitClientSend();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_client_sendReceive(Class clazz) throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterClientSend("sendReceive", clazz);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_client_sendReceive() throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitClientSend();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_jbClient11(Object obj1, Object obj2) throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            // Same shape as the jbClient hook, forwarded to the probe's separate jbClient11 entry.
            probe.enterJbClient11((RemoteProbe.ClientContext) obj1, obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_jbClient11() throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitJbClient11();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_client_sendAsync(Class clazz) throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            // Third user of enterClientSend, passing "sendAsync".
            probe.enterClientSend("sendAsync", clazz);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_client_sendAsync() throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitClientSend();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_wlServer(Object obj1, Object obj2) throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            // obj1 is narrowed to RemoteProbe.ServerContext, and obj2 is forwarded untyped.
            probe.enterWlServer((RemoteProbe.ServerContext) obj1, obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_wlServer() throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitWlServer();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_jbServer() throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitJbServer();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_jbServer(Object obj) throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            // The single argument must be an Object array. Anything else fails the cast inside the
            // try and is routed to handleThrowable, and null passes through as null.
            probe.enterJbServer((Object[]) obj);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_wlWriteMsgAbbrevs(Object obj1, Object obj2) throws Throwable {
        RemoteProbe probe = PM34Callee.probe;
        if (probe == null)
            return;
        try {
            // Uses the same ServerContext narrowing as the wlServer hook, forwarded to its own
            // probe method.
            probe.enterWlWriteMsgAbbrevs((RemoteProbe.ServerContext) obj1, obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }
}
