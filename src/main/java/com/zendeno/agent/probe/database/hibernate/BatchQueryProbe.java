/*
 * Adds hooks to the entity event probe for more query, load, batch and iteration operations, using
 * the Context a hook passes to describe each target. Timed operations begin an event on enter,
 * named after the operation with any variant number appended, and end it with false on exit or
 * with true on the exception hook. Notifications such as deferred initialization, JDBC usage and
 * batch additions raise a single event instead. Batch executions are described from the hooked
 * object itself rather than through a Context.
 */
package com.zendeno.agent.probe.database.hibernate;

/**
 * builtin.HibernateEntityEvents: the Hibernate entity event probe with the newer versions' queries, loads and batches.
 */
public class BatchQueryProbe extends EntityEventProbe {

    /**
     * The exit and exception hooks receive nothing that identifies the operation, so each must
     * follow its own enter on the same call.
     */
    public void enterExecuteCheck(Context context, Object target) {
        begin("executeCheck", context.getDescription(target));
    }

    public void exitExecuteCheck() { end(false); }

    public void exceptionExecuteCheck() { end(true); }

    public void enterInitializeCollection(Context context, Object target) {
        begin("initializeCollection", context.getDescription(target));
    }

    public void exitInitializeCollection() { end(false); }

    public void exceptionInitializeCollection() { end(true); }

    public void enterLoadSingle(Context context, Object target) {
        begin("loadSingle", context.getDescription(target));
    }

    public void exitLoadSingle() { end(false); }

    public void exceptionLoadSingle() { end(true); }

    /**
     * The variant is appended to the type, so variant 2 gives "query6_2"; sqm6 follows the same
     * rule.
     */
    public void enterQuery6(int variant, Context context, Object target) {
        begin("query6_" + variant, context.getDescription(target));
    }

    public void exitQuery6() { end(false); }

    public void exceptionQuery6() { end(true); }

    public void enterSqm6(int variant, Context context, Object target) {
        begin("sqm6_" + variant, context.getDescription(target));
    }

    public void exitSqm6() { end(false); }

    public void exceptionSqm6() { end(true); }

    public void enterDeferredQuery(Context context, Object target) {
        begin("deferredQuery", context.getDescription(target));
    }

    public void exitDeferredQuery() { end(false); }

    public void exceptionDeferredQuery() { end(true); }

    public void enterLoadPlan(Context context, Object target) { begin("loadPlan", context.getDescription(target)); }

    public void exitLoadPlan() { end(false); }

    public void exceptionLoadPlan() { end(true); }

    /**
     * These batch hooks get no Context, so the hooked object is described directly.
     */
    public void enterExecBatch(Object self) { begin("execBatch", describe(self)); }

    public void exitExecBatch() { end(false); }

    public void exceptionExecBatch() { end(true); }

    public void enterBatchImplExecution(Object self) { begin("batchImplExecution", describe(self)); }

    public void exitBatchImplExecution() { end(false); }

    public void exceptionBatchImplExecution() { end(true); }

    public void enterAbstractIterate(Context context, Object target) {
        begin("abstractIterate", context.getDescription(target));
    }

    public void exitAbstractIterate() { end(false); }

    public void exceptionAbstractIterate() { end(true); }

    public void enterScroll6(Context context, Object target) { begin("scroll6", context.getDescription(target)); }

    public void exitScroll6() { end(false); }

    /**
     * No target is handed in, so the description is fixed text.
     */
    public void enterPerformExecution() { begin("performExecution", "perform execution"); }

    public void exitPerformExecution() { end(false); }

    /**
     * Records the deferred initialization; the woven code goes on with the target as it is.
     */
    public Object enterDeferredInit(Context context, Object target) {
        event("deferredInit", context.getDescription(target));
        return target;
    }

    /**
     * Raises an event with fixed text; nothing is timed, so no exit hook pairs with it.
     */
    public void enterJdbcUsage() { event("jdbcUsage", "JDBC usage"); }

    public void enterAddToBatch4(Context context, Object target) {
        event("addToBatch4", context.getDescription(target));
    }

    public void enterAddToBatchImpl(Object self) { event("addToBatchImpl", describe(self)); }
}
