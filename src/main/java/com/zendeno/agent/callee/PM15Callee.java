/*
 * Static entry points that forward enter, exit and exception events to the one probe held in the
 * public static field, so callers of these methods need no reference to the probe itself. Each
 * method copies the field into a local and returns at once when it is null. Otherwise it casts its
 * Object arguments to the probe's parameter types and calls the matching probe method. Any
 * Throwable from the cast or the call goes to the probe's handleThrowable, and only what that
 * method throws can leave the entry point. The field is the only shared state. Exit and exception
 * methods pass no arguments, so anything they need from the matching enter call must be kept by
 * the probe.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.database.hibernate.BatchQueryProbe;
import com.zendeno.agent.probe.database.hibernate.EntityEventProbe;

import java.util.Collection;
import java.util.Map;

/**
 * Holds no per-instance state: the field and every method are static, so all callers in the
 * process share the same probe.
 */
public final class PM15Callee {

    // Installed probe; every entry point does nothing while it is null.
    public static BatchQueryProbe probe;

    /**
     * Forwards the fixed index 0 to enterQuery. The _1 and _3 variants below differ only in that
     * literal, and no method here passes 2.
     */
    public static void __ejt_i_enter_query_0(Object arg1, Object arg2) throws Throwable {
        // Reading the field once means the null check and the call below use the same instance
        // even if the field is reassigned in between. The field is typed BatchQueryProbe, so this
        // assignment compiles only because BatchQueryProbe is a subtype of EntityEventProbe.
        EntityEventProbe probe = PM15Callee.probe;
        // With no probe installed this is a no-op: neither argument is looked at or cast.
        if (probe == null) return;
        try {
            // The cast sits inside the try, so an arg1 of the wrong type raises ClassCastException
            // and reaches handleThrowable like any probe failure. A null arg1 passes the cast and
            // reaches the probe as null.
            probe.enterQuery(0, (EntityEventProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            // Catching Throwable covers Errors as well as exceptions. The method declares throws
            // Throwable, so anything handleThrowable throws propagates to the caller, and if it
            // returns normally, so does this method.
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Passes no index, so exit_query_0, exit_query_1 and exit_query_3 all end in the same
     * exitQuery call. Nothing in this call tells the probe which enter variant it closes.
     */
    public static void __ejt_i_exit_query_0() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitQuery();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Exception counterpart of the query exit. It is also index-free, so all three query variants
     * share it in effect.
     */
    public static void __ejt_i_exception_query_0() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionQuery();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Same path as enter_query_0, with 1 handed to enterQuery instead of 0.
     */
    public static void __ejt_i_enter_query_1(Object arg1, Object arg2) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterQuery(1, (EntityEventProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Body identical to exit_query_0.
     */
    public static void __ejt_i_exit_query_1() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitQuery();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Body identical to exception_query_0.
     */
    public static void __ejt_i_exception_query_1() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionQuery();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Index 3 variant. Together with 0 and 1, these are the only index values this class passes to
     * enterQuery.
     */
    public static void __ejt_i_enter_query_3(Object arg1, Object arg2) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterQuery(3, (EntityEventProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Body identical to the other two query exits.
     */
    public static void __ejt_i_exit_query_3() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitQuery();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Body identical to the other two query exception methods.
     */
    public static void __ejt_i_exception_query_3() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionQuery();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Load set: enter forwards a cast context and an uncast second argument, while exit and
     * exception take nothing.
     */
    public static void __ejt_i_enter_load(Object arg1, Object arg2) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterLoad((EntityEventProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Re-reads the field instead of reusing the probe seen by enter_load. If the field changed
     * between the two calls, exitLoad goes to the new probe, or is skipped if it is now null.
     */
    public static void __ejt_i_exit_load() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitLoad();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Called in place of exit_load when the load failed. Like the exit, it carries no detail of
     * the failure to the probe.
     */
    public static void __ejt_i_exception_load() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionLoad();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Execute set, built like the load set: the context is cast from arg1 and arg2 is passed as
     * is.
     */
    public static void __ejt_i_enter_execute(Object arg1, Object arg2) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterExecute((EntityEventProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free close of the execute event.
     */
    public static void __ejt_i_exit_execute() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitExecute();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free failure signal for the execute event.
     */
    public static void __ejt_i_exception_execute() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionExecute();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Enter-only hook: this class has no matching exit or exception method. Its single argument
     * goes to the probe uncast.
     */
    public static void __ejt_i_enter_initializeEntity(Object arg1) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterInitializeEntity(arg1);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Enter-only. arg1 is cast to EntityEventProbe.Context and arg2 is passed unchanged.
     */
    public static void __ejt_i_enter_entityIs(Object arg1, Object arg2) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterEntityIs((EntityEventProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Enter-only, with the same context-plus-object shape and cast as enter_entityIs.
     */
    public static void __ejt_i_enter_addAction(Object arg1, Object arg2) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterAddAction((EntityEventProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Enter-only single-argument hook. With no cast, only the probe call itself can throw here.
     */
    public static void __ejt_i_enter_collectionAdd(Object arg1) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterCollectionAdd(arg1);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * arg1 is cast to the raw Collection type, so an argument that is not a Collection fails the
     * cast and goes to handleThrowable. Element types are not checked, because the type is raw.
     */
    public static void __ejt_i_enter_collectionAddAll(Object arg1) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterCollectionAddAll((Collection) arg1);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Both arguments reach enterMapPut uncast, so no ClassCastException can come from this method
     * itself.
     */
    public static void __ejt_i_enter_mapPut(Object arg1, Object arg2) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterMapPut(arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * arg1 is cast to the raw Map type: a non-map argument fails at the cast, and key and value
     * types are not checked.
     */
    public static void __ejt_i_enter_mapPutAll(Object arg1) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterMapPutAll((Map) arg1);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Keeps the local as BatchQueryProbe, the field's own type, yet still casts arg1 to
     * EntityEventProbe.Context. abstractIterate near the end is the only other BatchQueryProbe
     * entry that does this.
     */
    public static void __ejt_i_enter_executeCheck(Object arg1, Object arg2) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterExecuteCheck((EntityEventProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free close of the execute-check event.
     */
    public static void __ejt_i_exit_executeCheck() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitExecuteCheck();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free failure signal for the execute-check event.
     */
    public static void __ejt_i_exception_executeCheck() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionExecuteCheck();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Takes no arguments, so nothing is cast. Like cascade, onFlushEntity and flushEverything
     * below, autoFlush has enter and exit methods but no exception method here.
     */
    public static void __ejt_i_enter_autoFlush() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterAutoFlush();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the auto-flush event opened by enter_autoFlush.
     */
    public static void __ejt_i_exit_autoFlush() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitAutoFlush();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Single argument, passed to enterCascade without a cast.
     */
    public static void __ejt_i_enter_cascade(Object arg1) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterCascade(arg1);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the cascade event. Its pairing with enter_cascade rests on the caller, as nothing is
     * passed between them.
     */
    public static void __ejt_i_exit_cascade() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitCascade();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Context-plus-object enter, with arg1 cast to EntityEventProbe.Context.
     */
    public static void __ejt_i_enter_onFlushEntity(Object arg1, Object arg2) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterOnFlushEntity((EntityEventProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the flush-entity event. There is no exception counterpart in this class.
     */
    public static void __ejt_i_exit_onFlushEntity() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitOnFlushEntity();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * No-argument enter, so a failure here can only come from the probe's own
     * enterFlushEverything.
     */
    public static void __ejt_i_enter_flushEverything() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterFlushEverything();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the flush-everything event.
     */
    public static void __ejt_i_exit_flushEverything() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitFlushEverything();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Criteria set, the last group typed through EntityEventProbe: enter, exit and exception.
     */
    public static void __ejt_i_enter_criteria(Object arg1, Object arg2) throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterCriteria((EntityEventProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free close of the criteria event.
     */
    public static void __ejt_i_exit_criteria() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitCriteria();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free failure signal for the criteria event.
     */
    public static void __ejt_i_exception_criteria() throws Throwable {
        EntityEventProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionCriteria();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * The only entry point that returns a value: the probe's result when the call succeeds,
     * otherwise arg2 unchanged. For example, with the field null, a call with (ctx, list) returns
     * list itself, so a caller that uses the result keeps its own value.
     */
    public static Object __ejt_i_enter_deferredInit(Object arg1, Object arg2) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        // Returns arg2 rather than null, so a missing probe leaves the caller's value in place.
        if (probe == null) return arg2;
        try {
            // arg1 is cast to BatchQueryProbe.Context here, not EntityEventProbe.Context. Whatever
            // enterDeferredInit returns, null included, goes straight back to the caller.
            return probe.enterDeferredInit((BatchQueryProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
        // Reached only when handleThrowable returns normally. The failed call produced no result,
        // so arg2 is returned instead.
        return arg2;
    }

    /**
     * Collection initialisation set, casting arg1 to BatchQueryProbe.Context like the other
     * BatchQueryProbe methods that take a context.
     */
    public static void __ejt_i_enter_initializeCollection(Object arg1, Object arg2) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterInitializeCollection((BatchQueryProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the collection initialisation event.
     */
    public static void __ejt_i_exit_initializeCollection() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitInitializeCollection();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free failure signal for collection initialisation.
     */
    public static void __ejt_i_exception_initializeCollection() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionInitializeCollection();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Load-single set: enter carries the cast context and the second argument as is.
     */
    public static void __ejt_i_enter_loadSingle(Object arg1, Object arg2) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterLoadSingle((BatchQueryProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the load-single event.
     */
    public static void __ejt_i_exit_loadSingle() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitLoadSingle();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free failure signal for load-single.
     */
    public static void __ejt_i_exception_loadSingle() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionLoadSingle();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Forwards index 0 to enterQuery6. query6_1 differs only in passing 1.
     */
    public static void __ejt_i_enter_query6_0(Object arg1, Object arg2) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterQuery6(0, (BatchQueryProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Both query6 exits call exitQuery6 with no index, so they behave identically.
     */
    public static void __ejt_i_exit_query6_0() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitQuery6();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Shared in effect with exception_query6_1, since neither passes an index.
     */
    public static void __ejt_i_exception_query6_0() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionQuery6();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Index 1 variant of enter_query6_0.
     */
    public static void __ejt_i_enter_query6_1(Object arg1, Object arg2) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterQuery6(1, (BatchQueryProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Body identical to exit_query6_0.
     */
    public static void __ejt_i_exit_query6_1() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitQuery6();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Body identical to exception_query6_0.
     */
    public static void __ejt_i_exception_query6_1() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionQuery6();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Deferred-query set, with a void enter, unlike enter_deferredInit, which returns a value.
     */
    public static void __ejt_i_enter_deferredQuery(Object arg1, Object arg2) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterDeferredQuery((BatchQueryProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the deferred-query event.
     */
    public static void __ejt_i_exit_deferredQuery() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitDeferredQuery();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free failure signal for the deferred query.
     */
    public static void __ejt_i_exception_deferredQuery() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionDeferredQuery();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Enter-only and argument-free: it only signals the event, and there is nothing to cast.
     */
    public static void __ejt_i_enter_jdbcUsage() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterJdbcUsage();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Load-plan set: enter casts arg1 to BatchQueryProbe.Context.
     */
    public static void __ejt_i_enter_loadPlan(Object arg1, Object arg2) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterLoadPlan((BatchQueryProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the load-plan event.
     */
    public static void __ejt_i_exit_loadPlan() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitLoadPlan();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free failure signal for the load plan.
     */
    public static void __ejt_i_exception_loadPlan() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionLoadPlan();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Enter-only. arg1 is cast to BatchQueryProbe.Context and arg2 is passed unchanged.
     */
    public static void __ejt_i_enter_addToBatch4(Object arg1, Object arg2) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterAddToBatch4((BatchQueryProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Its one argument is passed uncast, unlike the context-taking enters. It has matching exit
     * and exception methods.
     */
    public static void __ejt_i_enter_execBatch(Object arg1) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterExecBatch(arg1);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the batch execution event.
     */
    public static void __ejt_i_exit_execBatch() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitExecBatch();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free failure signal for batch execution.
     */
    public static void __ejt_i_exception_execBatch() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionExecBatch();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * No-argument enter. Like scroll6, it has an exit but no exception method in this class.
     */
    public static void __ejt_i_enter_performExecution() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterPerformExecution();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the perform-execution event.
     */
    public static void __ejt_i_exit_performExecution() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitPerformExecution();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Enter-only, with one uncast argument.
     */
    public static void __ejt_i_enter_addToBatchImpl(Object arg1) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterAddToBatchImpl(arg1);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Single uncast argument. This is one of the few one-argument enters that also has exit and
     * exception methods.
     */
    public static void __ejt_i_enter_batchImplExecution(Object arg1) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterBatchImplExecution(arg1);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the batch-impl execution event.
     */
    public static void __ejt_i_exit_batchImplExecution() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitBatchImplExecution();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free failure signal for batch-impl execution.
     */
    public static void __ejt_i_exception_batchImplExecution() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionBatchImplExecution();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Enter with a cast BatchQueryProbe.Context. The matching exit follows, but there is no
     * exception method.
     */
    public static void __ejt_i_enter_scroll6(Object arg1, Object arg2) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterScroll6((BatchQueryProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the scroll6 event.
     */
    public static void __ejt_i_exit_scroll6() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitScroll6();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Only index 0 is passed to enterSqm6 anywhere in this class.
     */
    public static void __ejt_i_enter_sqm6_0(Object arg1, Object arg2) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterSqm6(0, (BatchQueryProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Index-free close of the sqm6 event.
     */
    public static void __ejt_i_exit_sqm6_0() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitSqm6();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Index-free failure signal for the sqm6 event.
     */
    public static void __ejt_i_exception_sqm6_0() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionSqm6();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Casts arg1 to EntityEventProbe.Context although the local is BatchQueryProbe, as
     * executeCheck does. Every other BatchQueryProbe-typed entry that takes a context uses
     * BatchQueryProbe.Context.
     */
    public static void __ejt_i_enter_abstractIterate(Object arg1, Object arg2) throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.enterAbstractIterate((EntityEventProbe.Context) arg1, arg2);
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Closes the abstract-iterate event.
     */
    public static void __ejt_i_exit_abstractIterate() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exitAbstractIterate();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }

    /**
     * Argument-free failure signal for abstract-iterate, which ends the class.
     */
    public static void __ejt_i_exception_abstractIterate() throws Throwable {
        BatchQueryProbe probe = PM15Callee.probe;
        if (probe == null) return;
        try {
            probe.exceptionAbstractIterate();
        } catch(Throwable throwable) {
            probe.handleThrowable(throwable);
        }
    }
}
