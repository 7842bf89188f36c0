/*
 * Forwards calls from static entry points to one shared DataAccessProbe instance held in a public
 * static field. Every method has the same shape: it reads the field into a local, returns at once
 * when the field is null, and otherwise calls one probe method and hands any Throwable that call
 * raises to the same probe's handleThrowable. Enter methods whose names end in a digit pass that
 * digit as a constant first argument, so enter_aggregation_0 to _6 all reach enterAggregation and
 * differ only in that number. Enter methods carry arguments while most exit methods take none, so
 * nothing here links an exit to its enter, and the class keeps no state apart from the field.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.database.DataAccessProbe;

import java.util.List;

public final class PM37Callee {
    /**
     * Every forwarder in this class shares this field, which is assigned from outside the class.
     * While it is null, each forwarder returns before doing anything with its arguments, including
     * the casts, so a wrong argument type goes unnoticed.
     */
    public static DataAccessProbe probe;
    /**
     * Passes the aggregation object through uncast along with the fixed index 5; the other
     * enter_aggregation methods differ only in that index.
     */
    public static void __ejt_i_enter_aggregation_5(Object aggregation) throws Throwable {
        // Reading the field once into a local means a concurrent reassignment to null after the
        // check cannot cause a NullPointerException at the call or in the catch block below, and
        // both calls reach the same probe instance.
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregation(5, aggregation);
        } catch (Throwable t) {
            // Catching Throwable includes Errors as well as exceptions; whether the failure then
            // leaves this method depends on handleThrowable, and the throws Throwable clause lets
            // such a rethrow propagate.
            probe.handleThrowable(t);
        }
    }

    /**
     * Calls exitAggregation with no index, the same call every exit_aggregation forwarder makes,
     * so the call itself does not tell the probe which of the indices 0 to 6 is ending.
     */
    public static void __ejt_i_exit_aggregation_5() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregation();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Same as the index 5 variant but passes 6; the probe receives the number, not the method
     * name.
     */
    public static void __ejt_i_enter_aggregation_6(Object aggregation) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregation(6, aggregation);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Makes exactly the call the other exit_aggregation forwarders make; it is a separate method
     * only by name.
     */
    public static void __ejt_i_exit_aggregation_6() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregation();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 0 variant: the literal 0 is a real argument to enterAggregation, not a default for a
     * missing value.
     */
    public static void __ejt_i_enter_aggregation_0(Object aggregation) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregation(0, aggregation);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_aggregation_0() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregation();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Casts context to DataAccessProbe.CallContext and name to String inside the try, so a
     * mismatched argument throws ClassCastException, which goes to handleThrowable; a null context
     * or name passes both casts unchanged. firstArg and secondArg stay as Object. This class has
     * no matching exit forwarder for the mapper.
     */
    public static void __ejt_i_enter_mapper(Object context, Object name, Object firstArg, Object secondArg) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterMapper((DataAccessProbe.CallContext) context, (String) name, firstArg, secondArg);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 3 of the aggregation family; like its siblings, it does no type check on the
     * aggregation argument.
     */
    public static void __ejt_i_enter_aggregation_3(Object aggregation) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregation(3, aggregation);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Shares the index-free exitAggregation call, so swapping bodies between exit_aggregation
     * forwarders changes nothing.
     */
    public static void __ejt_i_exit_aggregation_3() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregation();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 4 variant of the enterAggregation forwarding, identical apart from the constant.
     */
    public static void __ejt_i_enter_aggregation_4(Object aggregation) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregation(4, aggregation);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_aggregation_4() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregation();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Casts only the context; value is forwarded as Object, so any type, including null, reaches
     * enterPut unchanged.
     */
    public static void __ejt_i_enter_put(Object context, Object value) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterPut((DataAccessProbe.CallContext) context, value);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Ends the put pair through exitPut, which takes no argument, so the value seen at entry is
     * not passed again.
     */
    public static void __ejt_i_exit_put() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitPut();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 1 variant; a null aggregation is forwarded as is.
     */
    public static void __ejt_i_enter_aggregation_1(Object aggregation) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregation(1, aggregation);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_aggregation_1() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregation();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 2 variant forwarding to enterAggregation.
     */
    public static void __ejt_i_enter_aggregation_2(Object aggregation) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregation(2, aggregation);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_aggregation_2() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregation();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Defined before its enter counterpart, but source order has no effect; the exit for batch 0
     * calls the same index-free exitBatch as batches 1 and 2.
     */
    public static void __ejt_i_exit_batch_0() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitBatch();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Casts items to the raw List type, which checks only that the object is a List: an ArrayList
     * of any element type passes, while an array such as Object[] fails with ClassCastException
     * and is routed to handleThrowable. The constant 0 goes first, ahead of context, target and
     * the list.
     */
    public static void __ejt_i_enter_batch_0(Object context, Object target, Object items) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterBatch(0, (DataAccessProbe.CallContext) context, target, (List) items);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_batch_2() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitBatch();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 2 variant of the batch forwarder, with the same context and raw List casts as index 0.
     */
    public static void __ejt_i_enter_batch_2(Object context, Object target, Object items) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterBatch(2, (DataAccessProbe.CallContext) context, target, (List) items);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_batch_1() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitBatch();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 1 variant; a null items argument survives the List cast and reaches enterBatch as
     * null.
     */
    public static void __ejt_i_enter_batch_1(Object context, Object target, Object items) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterBatch(1, (DataAccessProbe.CallContext) context, target, (List) items);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Casts context but forwards target as Object; unlike the aggregationTable and query
     * forwarders, it passes no index.
     */
    public static void __ejt_i_enter_scanner(Object context, Object target) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterScanner((DataAccessProbe.CallContext) context, target);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * One of the two exit forwarders that carry data: the result is handed to exitScanner uncast.
     */
    public static void __ejt_i_exit_scanner(Object result) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitScanner(result);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Passes index 2, then the cast context and the uncast target; the aggregationTable family
     * runs from 0 to 6 and is declared here out of numeric order.
     */
    public static void __ejt_i_enter_aggregationTable_2(Object context, Object target) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregationTable(2, (DataAccessProbe.CallContext) context, target);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * All seven aggregationTable exits call the same exitAggregationTable with no index.
     */
    public static void __ejt_i_exit_aggregationTable_2() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregationTable();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_aggregationTable_1(Object context, Object target) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregationTable(1, (DataAccessProbe.CallContext) context, target);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_aggregationTable_1() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregationTable();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 0 variant, identical to the others except for the constant.
     */
    public static void __ejt_i_enter_aggregationTable_0(Object context, Object target) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregationTable(0, (DataAccessProbe.CallContext) context, target);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_aggregationTable_0() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregationTable();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 6 variant; a context that is not a CallContext fails the cast and lands in
     * handleThrowable instead of reaching the probe.
     */
    public static void __ejt_i_enter_aggregationTable_6(Object context, Object target) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregationTable(6, (DataAccessProbe.CallContext) context, target);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_aggregationTable_6() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregationTable();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 5 variant of the aggregationTable forwarder.
     */
    public static void __ejt_i_enter_aggregationTable_5(Object context, Object target) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregationTable(5, (DataAccessProbe.CallContext) context, target);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_aggregationTable_5() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregationTable();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_aggregationTable_4(Object context, Object target) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregationTable(4, (DataAccessProbe.CallContext) context, target);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_aggregationTable_4() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregationTable();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_aggregationTable_3(Object context, Object target) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterAggregationTable(3, (DataAccessProbe.CallContext) context, target);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_aggregationTable_3() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitAggregationTable();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Query forwarders take an index from 0 to 4, plus a cast context and the query object left as
     * Object.
     */
    public static void __ejt_i_enter_query_3(Object context, Object query) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterQuery(3, (DataAccessProbe.CallContext) context, query);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * exitQuery takes no index, so the five query exits are interchangeable calls.
     */
    public static void __ejt_i_exit_query_3() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitQuery();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 4 is the highest query index in this class.
     */
    public static void __ejt_i_enter_query_4(Object context, Object query) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterQuery(4, (DataAccessProbe.CallContext) context, query);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_query_4() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitQuery();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Casts context and forwards target; the matching exit passes nothing back.
     */
    public static void __ejt_i_enter_mapReduceWait(Object context, Object target) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterMapReduceWait((DataAccessProbe.CallContext) context, target);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_mapReduceWait() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitMapReduceWait();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 0 variant; the constant comes before the context in the enterQuery argument list.
     */
    public static void __ejt_i_enter_query_0(Object context, Object query) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterQuery(0, (DataAccessProbe.CallContext) context, query);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_query_0() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitQuery();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Index 1 variant of the query forwarder.
     */
    public static void __ejt_i_enter_query_1(Object context, Object query) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterQuery(1, (DataAccessProbe.CallContext) context, query);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_query_1() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitQuery();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_query_2(Object context, Object query) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterQuery(2, (DataAccessProbe.CallContext) context, query);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_query_2() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitQuery();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Starts the loadCache trio of enter, exception and exit forwarders, each of which calls a
     * separate probe method.
     */
    public static void __ejt_i_enter_loadCache(Object context, Object target) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.enterLoadCache((DataAccessProbe.CallContext) context, target);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Passes no arguments, so no Throwable from the caller reaches onLoadCacheException; the catch
     * block below handles only failures of the probe call itself.
     */
    public static void __ejt_i_exception_loadCache() throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.onLoadCacheException();
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }

    /**
     * Unlike the other exits, it passes the context again, cast to CallContext, along with the
     * uncast result.
     */
    public static void __ejt_i_exit_loadCache(Object context, Object result) throws Throwable {
        DataAccessProbe probe = PM37Callee.probe;
        if (probe == null)
            return;
        try {
            probe.exitLoadCache((DataAccessProbe.CallContext) context, result);
        } catch (Throwable t) {
            probe.handleThrowable(t);
        }
    }
}
