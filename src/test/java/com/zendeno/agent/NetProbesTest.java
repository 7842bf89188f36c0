/*
 * Exercises the web-service client, remoting, web-service server, messaging and MBean-server
 * probes by calling their PMnCallee hooks directly, in the order instrumented code would call
 * them. Hook arguments are lambdas or small classes implementing the probes' accessor interfaces.
 * Each recorded event is rendered as its type, its description and an optional " failed" suffix.
 * Each test first switches its probe on with Probes.on, which clears earlier events. Further tests
 * cover the probe switched off, probe errors reported on standard error, and an operation left
 * open while the probe is toggled.
 */
package com.zendeno.agent;

import com.zendeno.agent.callee.PM2Callee;
import com.zendeno.agent.callee.PM33Callee;
import com.zendeno.agent.callee.PM34Callee;
import com.zendeno.agent.callee.PM36Callee;
import com.zendeno.agent.callee.PM39Callee;
import com.zendeno.agent.probe.framework.ReceiveProbe;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.probe.remoting.RemoteProbe;
import com.zendeno.agent.probe.webservice.ProcessProbe;
import com.zendeno.agent.probe.webservice.jaxws.DispatchProbe;
import org.junit.jupiter.api.Test;

import javax.management.MBeanServer;
import javax.management.MBeanServerDelegate;
import javax.management.MBeanServerFactory;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class NetProbesTest {

    /**
     * Result object given to the createDispatch exit hook and then to invoke; the expected invoke
     * description carries the dispatched service name.
     */
    static class Port implements DispatchProbe.CallResult {
        String service;

        public String getCallService() {
            return service;
        }

        public void setCallService(String service) {
            this.service = service;
        }
    }

    /**
     * Takes the events list's lock while copying, the same lock Probes.descriptions uses.
     */
    static List<String> events(ContextImpl context) {
        synchronized (context.events) {
            return context.events.stream().map(e -> e.eventType + " " + e.getDescription() + (e.failed ? " failed" : ""))
                    .collect(Collectors.toList());
        }
    }

    @Test
    void webServiceClient() throws Throwable {
        ContextImpl context = Probes.on("builtin.WebServiceClientProbe");
        Port port = new Port();
        PM33Callee.__ejt_i_enter_createDispatch("{urn:shop}OrderPort");
        PM33Callee.__ejt_i_exit_createDispatch("{urn:shop}OrderPort", port);
        // invocationHandler opens the event and the inner invoke is nested, so one invoke event
        // results, described with the method name "run".
        PM33Callee.__ejt_i_enter_invocationHandler(Object.class, port, Runnable.class.getMethod("run"));
        PM33Callee.__ejt_i_enter_invoke_invoke(Object.class, port);
        PM33Callee.__ejt_i_exit_invoke_invoke();
        PM33Callee.__ejt_i_exit_invocationHandler();
        // The exception hook ends getPort as failed, and the event is described by the requested
        // interface name.
        PM33Callee.__ejt_i_enter_getPort(null, Runnable.class);
        PM33Callee.__ejt_i_exception_getPort();
        PM33Callee.__ejt_i_enter_axisExecute((DispatchProbe.AxisCall) () -> "http://axis/orders", null, true);
        PM33Callee.__ejt_i_exit_axisExecute();
        // Described by the endpoint address property; this event is expected without any exit
        // call.
        PM33Callee.__ejt_i_enter_initClientTransport(Map.of("javax.xml.ws.service.endpoint.address", "http://shop"));
        assertEquals(List.of("createDispatch {urn:shop}OrderPort", "invoke {urn:shop}OrderPort.run",
                "getPort java.lang.Runnable failed", "axisExecute http://axis/orders", "initClientTransport http://shop"),
                events(context));
    }

    @Test
    void remoting() throws Throwable {
        ContextImpl context = Probes.on("builtin.RemotingProbe");
        // The sendReceive call nested in the lookup is not recorded, leaving only "lookup
        // WebLogic".
        PM34Callee.__ejt_i_enter_wlLookup();
        PM34Callee.__ejt_i_enter_client_sendReceive(Object.class);
        PM34Callee.__ejt_i_exit_client_sendReceive();
        PM34Callee.__ejt_i_exit_wlLookup();
        Method run = Runnable.class.getMethod("run");
        // The client call is described by the declaring class and the name of the context's
        // method.
        PM34Callee.__ejt_i_enter_jbClient((RemoteProbe.ClientContext) () -> run, null);
        PM34Callee.__ejt_i_exit_jbClient();
        // The server dispatch is described by the address the context returns.
        PM34Callee.__ejt_i_enter_wlServer((RemoteProbe.ServerContext) () -> "10.0.0.7", null);
        PM34Callee.__ejt_i_exit_wlServer();
        assertEquals(List.of("lookup WebLogic", "remoteCall java.lang.Runnable.run", "remoteDispatch 10.0.0.7"),
                events(context));
    }

    @Test
    void requestProcessing() throws Throwable {
        ContextImpl context = Probes.on("builtin.WebServiceServerProbe");
        ProcessProbe.ProcessRequest request = () -> "/shop/orders";
        PM36Callee.__ejt_i_enter_process(request, null);
        PM36Callee.__ejt_i_exception_process();
        CompletableFuture<Object> future = new CompletableFuture<>();
        PM36Callee.__ejt_i_enter_processAsync(request, null);
        // The exit hook returns the same future. The event is recorded only when the future
        // completes, so just two events exist here.
        assertSame(future, PM36Callee.__ejt_i_exit_processAsync(future));
        PM36Callee.__ejt_i_enter_execute_1((ProcessProbe.ExecuteCall) () -> "placeOrder", null);
        PM36Callee.__ejt_i_exit_execute_1();
        assertEquals(List.of("process /shop/orders failed", "execute placeOrder"), events(context));
        // Exceptional completion records processAsync as the third event, marked failed.
        future.completeExceptionally(new IllegalStateException());
        assertEquals("processAsync /shop/orders failed", events(context).get(2));
    }

    @Test
    void messaging() throws Throwable {
        ContextImpl context = Probes.on("builtin.MessagingProbe");
        ReceiveProbe.MessageInfo queue = () -> "orders";
        // Described as the queue name plus the payload's simple class name.
        PM2Callee.__ejt_i_enter_onMessage(queue, "text");
        PM2Callee.__ejt_i_exit_onMessage();
        PM2Callee.__ejt_i_enter_receive();
        // Sleeping 2 ms makes the receive take at least 2000 of the time units asserted below,
        // which are therefore microseconds.
        Thread.sleep(2);
        // The queue is given only on exit, once the message has arrived.
        PM2Callee.__ejt_i_exit_receive("text", queue);
        PM2Callee.__ejt_i_enter_receive();
        // A failed receive has no queue, so its description is empty, which gives the double space
        // in "receive  failed".
        PM2Callee.__ejt_i_exception_receive();
        assertEquals(List.of("onMessage orders: String", "receive orders: String", "receive  failed"), events(context));
        assertTrue(context.events.get(1).time >= 2000);
    }

    @Test
    void mbeanServers() throws Throwable {
        ContextImpl context = Probes.on("builtin.MBeanServerProbe");
        PM39Callee.__ejt_i_enter_newMBeanServer();
        MBeanServer server = MBeanServerFactory.newMBeanServer("shop");
        // Described by the server's domain followed by its MBeanServerId attribute.
        PM39Callee.__ejt_i_exit_newMBeanServer(server);
        // Only an exit hook exists for the platform server; its domain is "DefaultDomain".
        PM39Callee.__ejt_i_exit_getPlatformMBeanServer(ManagementFactory.getPlatformMBeanServer());
        PM39Callee.__ejt_i_enter_newMBeanServer();
        // A failed creation has an empty description.
        PM39Callee.__ejt_i_exception_newMBeanServer();
        List<String> events = events(context);
        assertEquals("newMBeanServer shop " + server.getAttribute(MBeanServerDelegate.DELEGATE_NAME, "MBeanServerId"),
                events.get(0));
        assertTrue(events.get(1).startsWith("getPlatformMBeanServer DefaultDomain "), events.get(1));
        assertEquals("newMBeanServer  failed", events.get(2));
    }

    @Test
    void probeOffRecordsNothing() throws Throwable {
        ContextImpl context = Probes.on("builtin.RemotingProbe");
        Probes.off("builtin.RemotingProbe");
        // Switching off clears the static probe field.
        assertNull(PM34Callee.probe);
        PM34Callee.__ejt_i_enter_client_sendOneWay(Object.class);
        PM34Callee.__ejt_i_exit_client_sendOneWay();
        assertTrue(context.events.isEmpty());
    }

    @Test
    void probeErrorIsReportedNotThrown() throws Throwable {
        ContextImpl context = Probes.on("builtin.MessagingProbe");
        String out = Probes.stderrOf(() -> {
            // The MessageInfo throws when read; the error is printed and nothing is recorded.
            PM2Callee.__ejt_i_enter_onMessage((ReceiveProbe.MessageInfo) () -> {
                throw new IllegalStateException("closed");
            }, "text");
            PM2Callee.__ejt_i_exit_onMessage();
        });
        assertTrue(out.contains("Error in probe builtin.MessagingProbe: java.lang.IllegalStateException: closed"));
        assertTrue(context.events.isEmpty());
    }

    @Test
    void operationLeftOpenDoesNotSilenceProbe() throws Throwable {
        ContextImpl remoting = Probes.on("builtin.RemotingProbe");
        PM34Callee.__ejt_i_enter_client_sendOneWay(Object.class);
        // The call entered above is still open while the probe is switched off and then on again.
        Probes.off("builtin.RemotingProbe");
        PM34Callee.__ejt_i_exit_client_sendOneWay();
        Probes.on("builtin.RemotingProbe");
        // This later call is still recorded, so the earlier unfinished call did not leave it
        // looking nested.
        PM34Callee.__ejt_i_enter_client_sendOneWay(Runnable.class);
        PM34Callee.__ejt_i_exit_client_sendOneWay();
        assertEquals(List.of("remoteCall java.lang.Runnable.sendOneWay"), events(remoting));

        ContextImpl servers = Probes.on("builtin.MBeanServerProbe");
        Probes.stderrOf(() -> {
            PM39Callee.__ejt_i_enter_newMBeanServer();
            // The exit hook gets a result that is not an MBeanServer. The probe error is captured,
            // no event is recorded, and the next creation is still recorded.
            PM39Callee.__ejt_i_exit_newMBeanServer("not a server");
        });
        PM39Callee.__ejt_i_enter_newMBeanServer();
        PM39Callee.__ejt_i_exception_newMBeanServer();
        assertEquals(List.of("newMBeanServer  failed"), events(servers));
    }
}
