/*
 * Connects instrumented web service client code to one DispatchProbe held in a public static
 * field, with one static hook for each interception point. Hooks come in enter, exit and exception
 * variants named after the intercepted operation. Each hook narrows its loosely typed Object
 * arguments to the probe's own types before forwarding them. While the field is null, every hook
 * returns at once, so instrumented code runs as if untouched until a probe is assigned. The invoke
 * and invokeOneWay entries share one exit method on the probe and differ only in the name string
 * they pass on enter.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.webservice.cxf.CxfBus;
import com.zendeno.agent.probe.webservice.jaxws.DispatchProbe;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Static entry points invoked from instrumented web service code. Each hook reads the
 * installed probe once and forwards to it; errors are passed to the probe's handler.
 */
public final class PM33Callee {

    /**
     * Null means no probe is installed, and every hook then does nothing. The field is neither
     * volatile nor final, so a probe assigned or cleared on another thread may become visible here
     * only later. Each hook keeps the reference it read for the whole call.
     */
    public static DispatchProbe probe;

    public static void __ejt_i_enter_createDispatch(Object obj) throws Throwable {
        // Copying the field into a local before the null test means a concurrent reset to null
        // cannot slip in between the check and the call and cause a NullPointerException inside
        // the hook.
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            probe.createDispatch(obj);
        } catch (Throwable t) {
            // Anything the probe throws goes to handleThrowable instead of the instrumented
            // method. Only what handleThrowable itself throws escapes this hook, which is why
            // every hook declares throws Throwable.
            probe.handleThrowable(t);
        }
    }


    /**
     * No arguments reach the probe on this path, so it learns only that createDispatch ended by
     * exception, not which exception it was.
     */
    public static void __ejt_i_exception_createDispatch() throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            probe.createDispatchException();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_createDispatch(Object obj, Object result) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // The cast runs inside the try. A result of any other type raises a ClassCastException
            // that goes to handleThrowable, not to the instrumented caller. A null result passes
            // the cast and reaches the probe as null.
            probe.completeCreateDispatch(obj, (DispatchProbe.CallResult) result);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_cxfInitAsync(Object bus, Object setting) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // The bus is narrowed to CxfBus, while setting is forwarded as a plain Object for the
            // probe to interpret.
            probe.cxfInitAsync((CxfBus) bus, setting);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    /**
     * The Class parameter is a raw type and is passed through untouched along with the target
     * object.
     */
    public static void __ejt_i_enter_invokeAsync(Class clazz, Object obj) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            probe.invokeAsync(clazz, obj);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    /**
     * Like the other exit hooks here, it passes nothing, so the probe gets no argument that
     * identifies which invokeAsync call is ending.
     */
    public static void __ejt_i_exit_invokeAsync() throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitInvokeAsync();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_executeHttp(Object obj1, Object obj2) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // Only the first argument is narrowed, to DispatchProbe.HttpExecution. The second goes
            // through untyped.
            probe.executeHttp((DispatchProbe.HttpExecution) obj1, obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_initClientTransport(Object obj) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // The argument is cast to a raw Map. A null argument passes the cast and reaches the
            // probe as null. A non-Map argument fails inside the try and is routed to
            // handleThrowable.
            probe.initClientTransport((Map) obj);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_javaFiberRunInternal(Object obj) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // Forwards the untyped argument unchanged. The matching exitJavaFiberRunInternal below
            // receives no arguments.
            probe.javaFiberRunInternal(obj);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_javaFiberRunInternal() throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitJavaFiberRunInternal();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_invocationHandler(Class clazz, Object obj1, Object obj2) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // The third argument is narrowed to java.lang.reflect.Method, while the proxy-side
            // object in obj1 stays untyped.
            probe.invocationHandler(clazz, obj1, (Method) obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_invocationHandler() throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitInvocationHandler();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_handle() throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // No argument is passed, so this exit cannot be tied to a specific handle entry by
            // anything the hook supplies.
            probe.exitHandle();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_handle(Object obj) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            probe.handle(obj);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_axisExecute(Object obj1, Object obj2, boolean flag) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // The boolean flag is passed as a primitive with no conversion, and only obj1 is
            // narrowed, to DispatchProbe.AxisCall.
            probe.axisExecute((DispatchProbe.AxisCall) obj1, obj2, flag);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_axisExecute() throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAxisExecute();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_axisNonBlocking(Object obj1, Object obj2) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // Same narrowing as the axisExecute hook. The non-blocking variant has its own exit
            // method on the probe.
            probe.axisNonBlocking((DispatchProbe.AxisCall) obj1, obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_axisNonBlocking() throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAxisNonBlocking();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_invoke_invokeOneWay(Class clazz, Object obj) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // Enters through the shared enterInvoke with the name "invokeOneWay". That string is
            // the only thing that tells this entry apart from the invoke hook further down.
            probe.enterInvoke("invokeOneWay", clazz, obj);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_invoke_invokeOneWay() throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // Shares exitInvoke with the invoke exit hook, so the probe cannot tell from this call
            // which of the two entries it closes.
            probe.exitInvoke();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_javaProcessAsync(Object obj) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // Forwards the untyped argument. No exit or exception hook calls a matching probe
            // method in this class.
            probe.javaProcessAsync(obj);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_getPort(Object obj1, Object obj2) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // The second argument is narrowed to a raw Class. A non-Class value fails the cast
            // inside the try.
            probe.getPort(obj1, (Class) obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exception_getPort() throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // Signals only that getPort took its exception path, with no exception object passed
            // along.
            probe.exceptionGetPort();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_getPort(Object obj1, Object obj2) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // The result is narrowed to DispatchProbe.CallResult, as in the createDispatch exit
            // hook.
            probe.exitGetPort(obj1, (DispatchProbe.CallResult) obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_invoke_invoke(Class clazz, Object obj) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // The same enterInvoke as invokeOneWay, distinguished only by the name "invoke".
            probe.enterInvoke("invoke", clazz, obj);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_invoke_invoke() throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitInvoke();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_enter_javaFiberRun(Object obj1, Object obj2) throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            // obj1 is narrowed to DispatchProbe.FiberRun. This hook is separate from the
            // javaFiberRunInternal pair above and calls different probe methods.
            probe.javaFiberRun((DispatchProbe.FiberRun) obj1, obj2);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }


    public static void __ejt_i_exit_javaFiberRun() throws Throwable {
        DispatchProbe probe = PM33Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitJavaFiberRun();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }
}
