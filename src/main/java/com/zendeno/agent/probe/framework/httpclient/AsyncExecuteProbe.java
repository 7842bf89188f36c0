/*
 * Routes the HTTP client's hooks onto the two timing paths of HttpClientProbe. Classic execution
 * hooks call request, which begins an event on the calling thread, and the matching exit or
 * exception hook ends it there, so every begin needs its end on that thread. Async hooks start an
 * event keyed by the exchange and complete it from whichever response, failure, close or release
 * hook comes first.
 */
package com.zendeno.agent.probe.framework.httpclient;

/**
 * The HTTP client probe, builtin.HttpClientProbe: classic executions (the patch hooks of the internal execution
 * start what the apacheExecute hooks end) and async executions of the HTTP client.
 */
public class AsyncExecuteProbe extends HttpClientProbe {

    public void enterApacheExecuteMinimal(CxfBus context, Object target, Object request) {
        request(context, target, request);
    }

    public void enterApacheExecuteDefault(CxfBus context, Object target, Object request) {
        request(context, target, request);
    }

    public void enterApacheExecute40(CxfBus context, Object target, Object request) {
        request(context, target, request);
    }

    public void patchApacheExecuteInternal43(CxfBus context, Object target, Object request) {
        request(context, target, request);
    }

    public void patchApacheExecuteInternalWrap(CxfBus context, Object target, Object request) {
        request(context, target, request);
    }

    /**
     * The wrapped target is passed as the request with a null target, so describeRequest builds
     * the description from it alone.
     */
    public void enterApacheWrapDefault(CxfBus context, Object target) {
        request(context, null, target);
    }

    public void exitApacheExecuteMinimal(Object result, CxfBus context) {
        end(false);
    }

    public void exitApacheExecuteDefault(Object result, CxfBus context) {
        end(false);
    }

    public void exitApacheExecute40(Object result, CxfBus context) {
        end(false);
    }

    public void exitApacheExecute(Object result, CxfBus context) {
        end(false);
    }

    public void exitApacheWrap(Object result, CxfBus context) {
        end(false);
    }

    public void exceptionApacheExecuteMinimal(Throwable throwable) {
        end(true);
    }

    public void exceptionApacheExecuteDefault(Throwable throwable) {
        end(true);
    }

    public void exceptionApacheExecute40(Throwable throwable) {
        end(true);
    }

    public void exceptionApacheExecute(Throwable throwable) {
        end(true);
    }

    /**
     * Starts the async request of the exchange handed to the client, and returns it.
     */
    public Object enterAsyncExecute(CxfBus context, Object target) {
        // A null request leaves describeRequest to take the request from the exchange; the
        // exchange itself is handed back to the hooked method.
        return start(context, target, null);
    }

    /**
     * Several start hooks can fire for one exchange; start records only the first, so later calls
     * that carry the request begin no second event.
     */
    public void patchAsyncMinimalStart(CxfBus context, Object target, Object request) {
        start(context, target, request);
    }

    public void enterAsync40SetCurrent(CxfBus context, Object target, Object request) {
        start(context, target, request);
    }

    public void enterAsyncPrepareRequest(CxfBus context, Object target, Object request) {
        start(context, target, request);
    }

    /**
     * complete removes the exchange's entry, so among received, failed, closed and release on one
     * exchange only the first ends the event and sets its failed flag: received then release gives
     * one event, not failed.
     */
    public void enterAsyncReceived(CxfBus context, Object target, Object extra) {
        complete(target, false);
    }

    public void enterAsyncFailed(Object target, Exception exception) {
        complete(target, true);
    }

    public void enterAsync40ConnectionFailed(CxfBus context, Object target, Exception exception) {
        complete(target, true);
    }

    public void enterAsyncClosed(Object target) {
        complete(target, false);
    }

    public void enterApacheRelease(Object target) {
        complete(target, false);
    }

    public void enterApacheRelease40(Object target) {
        complete(target, false);
    }
}
