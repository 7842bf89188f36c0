package com.zendeno.agent.probe.framework.httpclient;

/**
 * The HTTP exchange probe, builtin.HttpExchangeProbe: classic executions and async request exchanges
 * (request produced and sent, response consumed, failed, resources released) of the HTTP client.
 */
public class ExchangeProbe extends HttpClientProbe {

    /**
     * Starts a classic request and returns it.
     */
    public Object enterExecute(ExchangeRequest context, Object target, Object request) {
        // Returns the request unchanged so the hook hands back what it got.
        return request(context, target, request);
    }

    public Object enterExecuteMinimal(ExchangeRequest context, Object target, Object request) {
        return request(context, target, request);
    }

    public void exitExecute(Object result, ExchangeRequest context) {
        end(false);
    }

    public void exitExecuteMinimal(Object result, ExchangeRequest context) {
        end(false);
    }

    public void exceptionExecute(Throwable throwable) {
        end(true);
    }

    public void exceptionExecuteMinimal(Throwable throwable) {
        end(true);
    }

    /**
     * Starts the async request of the exchange (handler, producer or consumer) handed to the client, and returns it.
     */
    public Object enterAsyncExecuteExchange(ExchangeRequest context, Object target) {
        // Each async entry returns the exchange. A start on an exchange already in progress is
        // ignored.
        return start(context, target, null);
    }

    public Object enterInternalExecuteExchange(ExchangeRequest context, Object target) {
        return start(context, target, null);
    }

    public Object enterAsyncExecuteConsumer(ExchangeRequest context, Object target) {
        return start(context, target, null);
    }

    public Object enterAsyncExecuteProducer(ExchangeRequest context, Object target, Object consumer) {
        return start(context, target, null); // the producer holds the request
    }

    /**
     * Starts the async request of the exchange that sends the request, unless it has one, and returns the request.
     */
    public Object enterExchangeProduceRequest(ExchangeRequest context, Object target, Object request) {
        // Whichever runs first, the async entry or this hook, starts the request. Later ones find
        // it in progress and only hand the request back.
        start(context, target, request);
        return request;
    }

    public Object enterProducerSendRequest(ExchangeRequest context, Object target, Object request) {
        start(context, target, request);
        return request;
    }

    public Object enterChannelSendRequest(ExchangeRequest context, Object target, Object request) {
        start(context, target, request);
        return request;
    }

    public void enterConsumeResponse(ExchangeRequest context, Object target, Object extra) {
        // Completing an exchange with nothing in progress does nothing, so a later release does
        // not record it again.
        complete(target, false);
    }

    public void enterFailed(Object target, Exception exception) {
        complete(target, true);
    }

    public void enterRelease(Object target) {
        complete(target, false);
    }

    public void enterReleaseResources(Object target) {
        complete(target, false);
    }
}
