/*
 * Times web service request processing and operation execution as operations of this probe, begun
 * on enter and ended on exit, or ended failed on the exception hooks. Async processing is ended in
 * exitProcessAsync itself, either at once or when a returned CompletionStage completes.
 */
package com.zendeno.agent.probe.webservice;

import com.zendeno.agent.probe.BaseProbe;
import com.zendeno.agent.probe.payload.BasePayloadInfo;

import java.util.concurrent.CompletionStage;

/**
 * Records each processed web service request as a timed event.
 */
public class ProcessTracker extends BaseProbe implements ProcessProbe {

    public ProcessTracker() {
        super(true);
    }

    public void enterProcess(ProcessRequest request, Object obj2) {
        begin("process", request.getRequestURI());
    }

    public void exitProcess() {
        end(false);
    }

    public void exceptionProcess() {
        end(true);
    }

    public void enterProcessAsync(ProcessRequest request, Object obj2) {
        begin("processAsync", request.getRequestURI());
    }

    /**
     * A returned CompletionStage ends the request when it completes; any other result ends it now.
     */
    public Object exitProcessAsync(Object returnValue) {
        // Takes this probe's pending info off the thread state instead of ending it through end;
        // null means nothing is pending.
        BasePayloadInfo info = state().takeStatement(this);
        if (info != null && returnValue instanceof CompletionStage) {
            ((CompletionStage<?>) returnValue).whenComplete((result, t) -> {
                info.failed = t != null;
                finish(info);
            });
        } else if (info != null) {
            finish(info);
        }
        // The original result is returned, not the new stage that whenComplete creates.
        return returnValue;
    }

    public void exceptionProcessAsync() {
        end(true);
    }

    public void enterExecute(int index, ExecuteCall call, Object obj2) {
        begin("execute", call.getOperationName());
    }

    public void exitExecute() {
        end(false);
    }
}
