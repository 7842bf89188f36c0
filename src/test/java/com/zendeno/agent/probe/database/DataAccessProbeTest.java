/*
 * Tests the data-access probe by calling PM37Callee's enter and exit hooks with a lambda
 * CallContext whose table is "t1". The tests assert one description and event type per operation,
 * that a query nested inside loadCache is not recorded, and that the loadCache exception hook
 * marks its event failed. They also check that a CallContext that throws is reported on standard
 * error and records nothing.
 */
package com.zendeno.agent.probe.database;

import com.zendeno.agent.Probes;
import com.zendeno.agent.callee.PM37Callee;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.probe.payload.BasePayloadInfo;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DataAccessProbeTest {

    /**
     * All hooks used here except aggregation_5 take this context, so their descriptions begin "t1:
     * ".
     */
    private final DataAccessProbe.CallContext table = () -> "t1";

    @Test
    void recordsOneEventPerOperation() throws Throwable {
        ContextImpl context = Probes.on("builtin.DataAccessProbe");
        // aggregation_5 takes the table name directly, so its description is just "t0".
        PM37Callee.__ejt_i_enter_aggregation_5("t0");
        PM37Callee.__ejt_i_exit_aggregation_5();
        PM37Callee.__ejt_i_enter_aggregationTable_2(table, "scan");
        PM37Callee.__ejt_i_exit_aggregationTable_2();
        PM37Callee.__ejt_i_enter_query_3(table, "get row1");
        PM37Callee.__ejt_i_exit_query_3();
        // A batch description counts its list: two items give "results, 2 items".
        PM37Callee.__ejt_i_enter_batch_1(table, "results", List.of("a", "b"));
        PM37Callee.__ejt_i_exit_batch_1();
        PM37Callee.__ejt_i_enter_put(table, "row2");
        PM37Callee.__ejt_i_exit_put();
        PM37Callee.__ejt_i_enter_scanner(table, "scan");
        // The scanner and loadCache exits append their result after " -> ".
        PM37Callee.__ejt_i_exit_scanner("scanner1");
        PM37Callee.__ejt_i_enter_mapReduceWait(table, "job1");
        PM37Callee.__ejt_i_exit_mapReduceWait();
        PM37Callee.__ejt_i_enter_loadCache(table, "regions");
        PM37Callee.__ejt_i_exit_loadCache(table, "3 regions");
        // mapper gets no exit call, yet its event is the ninth description expected.
        PM37Callee.__ejt_i_enter_mapper(table, "m1", "scan", "out");
        assertEquals(List.of("t0", "t1: scan", "t1: get row1", "t1: results, 2 items", "t1: row2",
                "t1: scan -> scanner1", "t1: job1", "t1: regions -> 3 regions", "t1: m1, scan, out"),
                Probes.descriptions(context));
        // Event types carry the hook's numeric suffix: aggregation_5 becomes "Aggregation 5" and
        // batch_1 becomes "Batch 1".
        assertEquals("Aggregation 5", context.events.get(0).eventType);
        assertEquals("Batch 1", context.events.get(3).eventType);
        assertEquals("Mapper", context.events.get(8).eventType);
    }

    @Test
    void failedCacheLoadAndNestedCalls() throws Throwable {
        ContextImpl context = Probes.on("builtin.DataAccessProbe");
        PM37Callee.__ejt_i_enter_loadCache(table, "regions");
        // This query is nested inside loadCache, so it is not recorded; only one event results.
        PM37Callee.__ejt_i_enter_query_0(table, "meta");
        PM37Callee.__ejt_i_exit_query_0();
        // The exception hook ends loadCache and marks its event failed.
        PM37Callee.__ejt_i_exception_loadCache();
        BasePayloadInfo event = context.events.get(0);
        assertEquals(1, context.events.size());
        assertEquals("t1: regions", event.getDescription());
        assertTrue(event.failed);
    }

    @Test
    void probeErrorIsReportedAndNotThrown() throws Throwable {
        ContextImpl context = Probes.on("builtin.DataAccessProbe");
        String out = Probes.stderrOf(() -> {
            // Reading the table throws, so the probe fails inside the enter hook.
            PM37Callee.__ejt_i_enter_put((DataAccessProbe.CallContext) () -> {
                throw new IllegalStateException("closed");
            }, "row");
        });
        assertTrue(out.contains("Error in probe builtin.DataAccessProbe"));
        // The exit hook still runs after the failed enter, and it records nothing.
        PM37Callee.__ejt_i_exit_put();
        assertEquals(0, context.events.size());
    }
}
