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

    public void enterProcess(ProcessRequest obj1, Object obj2) {
        begin("process", obj1.getRequestURI());
    }

    public void exitProcess() {
        end(false);
    }

    public void exceptionProcess() {
        end(true);
    }

    public void enterProcessAsync(ProcessRequest obj1, Object obj2) {
        begin("processAsync", obj1.getRequestURI());
    }

    /**
     * A returned CompletionStage ends the request when it completes; any other result ends it now.
     */
    public Object exitProcessAsync(Object obj) {
        BasePayloadInfo info = state().takeStatement(this);
        if (info != null && obj instanceof CompletionStage) {
            ((CompletionStage<?>) obj).whenComplete((result, t) -> {
                info.failed = t != null;
                finish(info);
            });
        } else if (info != null) {
            finish(info);
        }
        return obj;
    }

    public void exceptionProcessAsync() {
        end(true);
    }

    public void enterExecute(int index, ExecuteCall obj1, Object obj2) {
        begin("execute", obj1.getOperationName());
    }

    public void exitExecute() {
        end(false);
    }
}
