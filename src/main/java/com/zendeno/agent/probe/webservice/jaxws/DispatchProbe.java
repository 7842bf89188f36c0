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

    public void createDispatch(Object obj) {
        begin("createDispatch", String.valueOf(obj));
    }

    public void completeCreateDispatch(Object obj, CallResult result) {
        created(result);
    }

    public void createDispatchException() {
        end(true);
    }

    public void getPort(Object obj1, Class<?> obj2) {
        begin("getPort", obj2.getName());
    }

    public void exitGetPort(Object obj1, CallResult obj2) {
        created(obj2);
    }

    public void exceptionGetPort() {
        end(true);
    }

    /**
     * Ends a creation and keeps its description, the service, on the created dispatch or port.
     */
    private void created(CallResult result) {
        BasePayloadInfo info = end(false);
        if (info != null) {
            result.setCallService(info.getDescription());
        }
    }

    /**
     * The service of a created dispatch or port, else the class the call is made on.
     */
    private static String service(Object obj, Class<?> clazz) {
        String service = obj instanceof CallResult ? ((CallResult) obj).getCallService() : null;
        return service != null ? service : clazz.getName();
    }

    public void enterInvoke(String name, Class<?> clazz, Object obj) {
        begin(name, service(obj, clazz));
    }

    public void exitInvoke() {
        end(false);
    }

    public void invokeAsync(Class<?> clazz, Object obj) {
        enterInvoke("invokeAsync", clazz, obj);
    }

    public void exitInvokeAsync() {
        end(false);
    }

    public void invocationHandler(Class<?> clazz, Object obj1, Method obj2) {
        begin("invoke", service(obj1, clazz) + "." + obj2.getName());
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

    public void javaFiberRun(FiberRun obj1, Object obj2) {
        javaFiberRunInternal(obj1);
    }

    public void exitJavaFiberRun() {
        end(false);
    }

    public void javaFiberRunInternal(Object obj) {
        begin("fiberRun", String.valueOf(obj));
    }

    public void exitJavaFiberRunInternal() {
        end(false);
    }

    public void javaProcessAsync(Object obj) {
        event("processAsync", String.valueOf(obj));
    }

    public void axisExecute(AxisCall obj1, Object obj2, boolean flag) {
        begin("axisExecute", obj1.getTargetEndpointAddress());
    }

    public void exitAxisExecute() {
        end(false);
    }

    public void axisNonBlocking(AxisCall obj1, Object obj2) {
        begin("axisNonBlocking", obj1.getTargetEndpointAddress());
    }

    public void exitAxisNonBlocking() {
        end(false);
    }

    public void cxfInitAsync(CxfBus bus, Object setting) {
        event("cxfInitAsync", bus.getId());
    }

    public void executeHttp(HttpExecution obj1, Object obj2) {
        event("executeHttp", obj1.getAddress());
    }

    public void initClientTransport(Map<?, ?> obj) {
        event("initClientTransport", String.valueOf(obj.get(ENDPOINT_ADDRESS)));
    }
}
