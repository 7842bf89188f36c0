package com.zendeno.agent.probe.webservice;

/**
 * Server-side processing of web service requests, as the instrumented code reports it.
 */
public interface ProcessProbe {

    /**
     * A request being processed.
     */
    interface ProcessRequest {

        String getRequestURI();
    }

    /**
     * The execution of a service operation.
     */
    interface ExecuteCall {

        String getOperationName();
    }

    void enterProcess(ProcessRequest request, Object obj2);

    void exitProcess();

    /**
     * Pairs with enterProcess when processing throws, in place of exitProcess.
     */
    void exceptionProcess();

    /**
     * Unlike the synchronous variant, its exit gets the returned value and may end the request
     * later.
     */
    void enterProcessAsync(ProcessRequest request, Object obj2);

    /**
     * Returns the result the processing goes on with.
     */
    Object exitProcessAsync(Object returnValue);

    void exceptionProcessAsync();

    /**
     * @param index which of the intercepted variants runs
     */
    void enterExecute(int index, ExecuteCall call, Object obj2);

    void exitExecute();

    void handleThrowable(Throwable t);
}
