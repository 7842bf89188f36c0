/*
 * Times data store operations. Each enter hook begins an event whose type is a fixed label, with
 * the kind number appended where one is given, and whose description is the call context's name, a
 * colon and the subject. Most exit hooks end the event with false. The scanner and cache-load
 * exits instead append what the call returned before finishing it, and a cache-load exception ends
 * it with true. Mapper set-ups raise a single event rather than a timed one.
 */
package com.zendeno.agent.probe.database;

import com.zendeno.agent.probe.BaseProbe;
import com.zendeno.agent.probe.payload.BasePayloadInfo;

import java.util.List;

/**
 * The data access probe, builtin.DataAccessProbe: times aggregations, queries, batches, puts, scanners, map-reduce
 * waits and cache loads, and notes mapper set-ups.
 */
public class DataAccessProbe extends BaseProbe {

    /**
     * Implemented by the woven objects that the calls run on.
     */
    public interface CallContext {
        /** The name of the table, job or cache that the call works on. */
        String getContextName();
    }

    public DataAccessProbe() {
        super(true);
    }

    public void enterAggregation(int kind, Object aggregation) {
        // Without a context, the description is the aggregation's own text; kind 2 gives the type
        // "Aggregation 2".
        begin("Aggregation " + kind, String.valueOf(aggregation));
    }

    public void exitAggregation() {
        end(false);
    }

    public void enterAggregationTable(int kind, CallContext context, Object target) {
        begin("Aggregation " + kind, context, target);
    }

    public void exitAggregationTable() {
        end(false);
    }

    public void enterQuery(int kind, CallContext context, Object query) {
        begin("Query " + kind, context, query);
    }

    public void exitQuery() {
        end(false);
    }

    public void enterBatch(int kind, CallContext context, Object target, List<?> items) {
        // The subject joins the target and the item count, so target t with 3 items gives "t, 3
        // items".
        begin("Batch " + kind, context, target + ", " + items.size() + " items");
    }

    public void exitBatch() {
        end(false);
    }

    public void enterPut(CallContext context, Object value) {
        begin("Put", context, value);
    }

    public void exitPut() {
        end(false);
    }

    public void enterScanner(CallContext context, Object target) {
        begin("Scanner", context, target);
    }

    public void exitScanner(Object result) {
        endWith(result);
    }

    public void enterMapReduceWait(CallContext context, Object target) {
        begin("MapReduce wait", context, target);
    }

    public void exitMapReduceWait() {
        end(false);
    }

    public void enterLoadCache(CallContext context, Object target) {
        begin("Cache load", context, target);
    }

    public void exitLoadCache(CallContext context, Object result) {
        endWith(result);
    }

    public void onLoadCacheException() {
        end(true);
    }

    public void enterMapper(CallContext context, String name, Object firstArg, Object secondArg) {
        // The name and both arguments are joined with commas after the context name, as in "ctx:
        // m, a, b".
        event("Mapper", describe(context, name + ", " + firstArg + ", " + secondArg));
    }

    private void begin(String eventType, CallContext context, Object subject) {
        begin(eventType, describe(context, subject));
    }

    /**
     * Ends this thread's operation with what it returned added to its description.
     */
    private void endWith(Object result) {
        // When takeStatement yields null, nothing is changed or finished.
        BasePayloadInfo info = state().takeStatement(this);
        if (info != null) {
            // The call record is passed back unchanged; a description "orders: scan" with result r
            // becomes "orders: scan -> r".
            info.setDescription(info.getCallRecord(), info.getDescription() + " -> " + result);
            finish(info);
        }
    }

    /**
     * getContextName is called on every begin and mapper event that has a context, so that context
     * must be non-null.
     */
    private static String describe(CallContext context, Object subject) {
        return context.getContextName() + ": " + subject;
    }
}
