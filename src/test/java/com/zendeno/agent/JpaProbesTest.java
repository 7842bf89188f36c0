/*
 * Each test switches one probe on, calls its callee's enter, exit and exception hooks with the
 * lambdas and arguments woven code would pass, and compares the events recorded in the probe's
 * context.
 */
package com.zendeno.agent;

import com.zendeno.agent.callee.PM14Callee;
import com.zendeno.agent.callee.PM15Callee;
import com.zendeno.agent.callee.PM16Callee;
import com.zendeno.agent.callee.PM17Callee;
import com.zendeno.agent.probe.database.hibernate.EntityEventProbe;
import com.zendeno.agent.probe.database.jpa.PersistenceProbe;
import com.zendeno.agent.probe.database.jpa.StatementProbe;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.probe.impl.jpa.EntityEventProbe.ProbeContext;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The Hibernate and JPA probes, driven through their callees as woven code calls them.
 */
class JpaProbesTest {

    /** Each event as "type description", with " failed" for a failed one. */
    private static List<String> events(ContextImpl context) {
        // Copies the list while holding its lock.
        synchronized (context.events) {
            return context.events.stream()
                    .map(e -> e.eventType + " " + e.getDescription() + (e.failed ? " failed" : ""))
                    .collect(Collectors.toList());
        }
    }

    @Test
    void jpaEntityEvents() throws Throwable {
        ContextImpl context = Probes.on("builtin.JpaEntityEvents");
        // The session lambda builds descriptions, so the query on "Person" is recorded as "from
        // Person".
        ProbeContext session = target -> "from " + target;
        PM14Callee.__ejt_i_enter_query_1(session, "Person");
        PM14Callee.__ejt_i_exit_query_1();
        PM14Callee.__ejt_i_enter_classicQuery_3("select p from Person p");
        // An exception hook in place of the exit marks that event failed.
        PM14Callee.__ejt_i_exception_classicQuery_3();
        PM14Callee.__ejt_i_enter_flushEverything();
        PM14Callee.__ejt_i_enter_onFlushEntity(session, "Person"); // nested: no event of its own
        PM14Callee.__ejt_i_enter_collectionAdd(42L);
        PM14Callee.__ejt_i_exit_onFlushEntity();
        PM14Callee.__ejt_i_exit_flushEverything();
        PM14Callee.__ejt_i_enter_mapPut("key", new Object());
        // Hooks with only an enter call, such as collectionAdd and mapPut, still yield an event.
        // flushEverything is listed after collectionAdd, which was entered inside it, so its event
        // is added at its exit.
        assertEquals(List.of("query_1 from Person", "classicQuery_3 select p from Person p failed", "collectionAdd 42",
                "flushEverything flush everything", "mapPut key, java.lang.Object"), events(context));
        // Each event keeps the name of the thread that ran the hook.
        assertEquals(Thread.currentThread().getName(), context.events.get(0).thread);
    }

    @Test
    void hibernateEntityEvents() throws Throwable {
        ContextImpl context = Probes.on("builtin.HibernateEntityEvents");
        EntityEventProbe.Context loader = target -> "Person#" + target;
        // The loader lambda prefixes "Person#", so ids 1 and 2 become Person#1 and Person#2.
        PM15Callee.__ejt_i_enter_load(loader, 1);
        PM15Callee.__ejt_i_exit_load();
        PM15Callee.__ejt_i_enter_sqm6_0(loader, 2);
        PM15Callee.__ejt_i_exception_sqm6_0();
        Object orders = "orders";
        // deferredInit hands its second argument back unchanged, so the woven call keeps its
        // value.
        assertSame(orders, PM15Callee.__ejt_i_enter_deferredInit(loader, orders));
        PM15Callee.__ejt_i_enter_jdbcUsage();
        assertEquals(List.of("load Person#1", "sqm6_0 Person#2 failed", "deferredInit Person#orders",
                "jdbcUsage JDBC usage"), events(context));
    }

    @Test
    void jpaStatements() throws Throwable {
        ContextImpl context = Probes.on("builtin.JpaStatements");
        // Using Arrays::toString as the info makes each description the printed argument array,
        // e.g. "[session, INSERT]".
        StatementProbe.StatementInfo call = Arrays::toString;
        PM16Callee.__ejt_i_enter_appendCall_1(call, "session", "INSERT");
        PM16Callee.__ejt_i_exit_appendCall_1(call);
        PM16Callee.__ejt_i_enter_executeBatched_0(call, "batch");
        PM16Callee.__ejt_i_exception_executeBatched_0(call);
        // The data-modification hook joins its array's elements with ", ", giving "1, Person".
        PM16Callee.__ejt_i_enter_performDataModEvent(new Object[]{1, "Person"});
        assertEquals(List.of("appendCall_1 [session, INSERT]", "executeBatched_0 [batch] failed",
                "performDataModEvent 1, Person"), events(context));
    }

    @Test
    void jpaPersistence() throws Throwable {
        ContextImpl context = Probes.on("builtin.JpaPersistence");
        PersistenceProbe.EntityRef query = Arrays::toString;
        // find is described by the entity class name, and rowOrigin by its number, 7.
        PM17Callee.__ejt_i_enter_find(String.class);
        PM17Callee.__ejt_i_exit_find();
        PM17Callee.__ejt_i_enter_executeUpdate(query, "delete");
        PM17Callee.__ejt_i_exception_executeUpdate();
        PM17Callee.__ejt_i_exit_rowOrigin(7);
        PM17Callee.__ejt_i_enter_addBatch(query, "row", "INSERT");
        assertEquals(List.of("find java.lang.String", "executeUpdate [delete] failed", "rowOrigin 7",
                "addBatch [row, INSERT]"), events(context));
    }

    @Test
    void hooksDoNothingWhileTheProbeIsOff() throws Throwable {
        ContextImpl context = Probes.on("builtin.HibernateEntityEvents");
        Probes.off("builtin.HibernateEntityEvents");
        assertNull(PM15Callee.probe);
        Object orders = "orders";
        // While the probe is off the hooks do not touch their context, so null is accepted, and
        // deferredInit still returns its argument.
        assertSame(orders, PM15Callee.__ejt_i_enter_deferredInit(null, orders));
        PM15Callee.__ejt_i_enter_load(null, 1);
        PM15Callee.__ejt_i_exit_load();
        assertEquals(List.of(), events(context));
    }

    @Test
    void probeErrorIsReportedAndDoesNotReachTheCaller() throws Throwable {
        ContextImpl context = Probes.on("builtin.JpaStatements");
        String reported = Probes.stderrOf(() -> {
            // The description lambda throws. The error is printed on stderr with the probe name,
            // does not reach the caller, and no event is kept.
            StatementProbe.StatementInfo broken = targets -> { throw new IllegalStateException("no SQL"); };
            PM16Callee.__ejt_i_enter_executeRead(broken, "read");
            PM16Callee.__ejt_i_exit_executeRead();
        });
        assertTrue(reported.contains("builtin.JpaStatements: java.lang.IllegalStateException: no SQL"));
        assertEquals(List.of(), events(context));
    }
}
