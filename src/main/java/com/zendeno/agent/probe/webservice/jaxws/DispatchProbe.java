package com.zendeno.agent.probe.webservice.jaxws;

import com.zendeno.agent.probe.BaseProbe;
import com.zendeno.agent.probe.payload.BasePayloadInfo;
import com.zendeno.agent.probe.webservice.cxf.CxfBus;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Web service client calls: dispatch and port creation, invocations, and their JAX-WS, CXF and Axis variants.
 */
public class DispatchProbe extends BaseProbe {

    /** The request context key of the endpoint address (JAX-WS BindingProvider). */
    private static final String ENDPOINT_ADDRESS = "javax.xml.ws.service.endpoint.address";

    /**
     * A created dispatch or port proxy: keeps the service it was created for.
     */
    public interface CallResult {

        String getCallService();

        void setCallService(String service);
    }

    /**
     * The HTTP send of a web service call.
     */
    public interface HttpExecution {

        String getAddress();
    }

    /**
     * An Axis client call.
     */
    public interface AxisCall {

        String getTargetEndpointAddress();
    }

    /**
     * A fiber of the JAX-WS runtime, described by its string form.
     */
    public interface FiberRun {
    }

    public DispatchProbe() {
        super(true);
    }

    public void createDispatch(Object portName) {
        // A null port name is described as "null".
        begin("createDispatch", String.valueOf(portName));
    }

    public void completeCreateDispatch(Object portName, CallResult dispatch) {
        created(dispatch);
    }

    public void createDispatchException() {
        end(true);
    }

    public void getPort(Object portName, Class<?> serviceEndpointInterface) {
        // A port is described by its service endpoint interface's name.
        begin("getPort", serviceEndpointInterface.getName());
    }

    public void exitGetPort(Object portName, CallResult port) {
        created(port);
    }

    public void exceptionGetPort() {
        end(true);
    }

    /**
     * Ends a creation and keeps its description, the service, on the created dispatch or port.
     */
    private void created(CallResult result) {
        // The ended description becomes the service of every later call on this dispatch or port.
        // If nothing was open, no service is set and calls fall back to the class name.
        BasePayloadInfo info = end(false);
        if (info != null) {
            result.setCallService(info.getDescription());
        }
    }

    /**
     * The service of a created dispatch or port, else the class the call is made on.
     */
    private static String service(Object target, Class<?> clazz) {
        // Targets that are not a CallResult, and created ones with no service, are described by
        // the class.
        String service = target instanceof CallResult ? ((CallResult) target).getCallService() : null;
        return service != null ? service : clazz.getName();
    }

    public void enterInvoke(String name, Class<?> clazz, Object target) {
        // The hook passes the event name, so sync and async invokes share this path.
        begin(name, service(target, clazz));
    }

    public void exitInvoke() {
        end(false);
    }

    public void invokeAsync(Class<?> clazz, Object target) {
        enterInvoke("invokeAsync", clazz, target);
    }

    public void exitInvokeAsync() {
        end(false);
    }

    public void invocationHandler(Class<?> clazz, Object proxy, Method method) {
        // For example, a port created for a.Port calling send is described as "a.Port.send".
        begin("invoke", service(proxy, clazz) + "." + method.getName());
    }

    public void exitInvocationHandler() {
        end(false);
    }

    public void handle(Object obj) {
        begin("handle", String.valueOf(obj));
    }

    public void exitHandle() {
        end(false);
    }

    public void javaFiberRun(FiberRun fiber, Object obj2) {
        // Both fiber hooks begin the same way; each has its own exit.
        javaFiberRunInternal(fiber);
    }

    public void exitJavaFiberRun() {
        end(false);
    }

    public void javaFiberRunInternal(Object fiber) {
        begin("fiberRun", String.valueOf(fiber));
    }

    public void exitJavaFiberRunInternal() {
        end(false);
    }

    public void javaProcessAsync(Object obj) {
        // A single event, with no span to end.
        event("processAsync", String.valueOf(obj));
    }

    public void axisExecute(AxisCall call, Object obj2, boolean flag) {
        begin("axisExecute", call.getTargetEndpointAddress());
    }

    public void exitAxisExecute() {
        end(false);
    }

    public void axisNonBlocking(AxisCall call, Object obj2) {
        begin("axisNonBlocking", call.getTargetEndpointAddress());
    }

    public void exitAxisNonBlocking() {
        end(false);
    }

    public void cxfInitAsync(CxfBus bus, Object setting) {
        event("cxfInitAsync", bus.getId());
    }

    public void executeHttp(HttpExecution execution, Object obj2) {
        event("executeHttp", execution.getAddress());
    }

    public void initClientTransport(Map<?, ?> requestContext) {
        // A request context without the address gives "null".
        event("initClientTransport", String.valueOf(requestContext.get(ENDPOINT_ADDRESS)));
    }
}
