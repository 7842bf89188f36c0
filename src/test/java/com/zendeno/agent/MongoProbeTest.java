/*
 * Drives the MongoDB probe by calling PM35Callee's static enter and exit hooks directly, using
 * dynamic proxies in place of instrumented driver objects, and checks the events recorded in the
 * probe's context. Each test first switches the probe on with Probes.on, which clears earlier
 * events and payloads. Synchronous hooks are called in enter-then-exit order. Async hooks return a
 * callback wrapper, and the test invokes that wrapper to end the event. Assertions cover
 * descriptions with masked filter values, event types, failure flags, sampled telemetry, nesting,
 * the probe switched off, and probe errors.
 */
package com.zendeno.agent;

import com.zendeno.agent.callee.PM35Callee;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.probe.mongodb.CollectionOperation;
import com.zendeno.agent.probe.mongodb.CollectionTargetProbe;
import com.zendeno.agent.probe.mongodb.DatabaseOperation;
import com.zendeno.agent.probe.payload.BasePayloadInfo;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class MongoProbeTest {

    /**
     * Name the agent uses to look up this probe's context and its config entry.
     */
    static final String PROBE = "builtin.MongoDB";
    /**
     * Filter passed to the query hooks; the expected descriptions show the value masked, as
     * "{name: ?}".
     */
    static final Map<String, Integer> FILTER = Map.of("name", 7);
    /**
     * Anonymous Collection instance passed as the driver's collection receiver.
     */
    static final Object USERS = new Collection() {
    };

    /**
     * Its class name is what the operation proxies return from getCollectionInterface.
     */
    public interface Collection {
    }

    /**
     * Its class name is returned by getCallbackInterface, and the async hooks return wrappers that
     * the tests cast to it.
     */
    public interface Callback {
        void onResult(Object result, Throwable t);
    }

    /**
     * Concrete class, so a test can pass an anonymous subclass rather than a lambda as the
     * callback.
     */
    static class CallbackBase implements Callback {
        public void onResult(Object result, Throwable t) {
        }
    }

    /** A woven driver object: each method answers by its name. */
    static <T> T woven(Class<T> type, Object... answers) {
        // Answers come as flat name/value pairs: woven(X.class, "getCollectionName", "users") maps
        // getCollectionName to "users". An odd count would fail at answers[i + 1].
        Map<String, Object> byName = new HashMap<String, Object>();
        for (int i = 0; i < answers.length; i += 2) {
            byName.put((String) answers[i], answers[i + 1]);
        }
        // Every method call goes through this handler by name, so any method not listed answers
        // null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Object answer = byName.get(m.getName());
            // A RuntimeException answer is thrown rather than returned, which lets a test make a
            // single getter fail.
            if (answer instanceof RuntimeException) {
                throw (RuntimeException) answer;
            }
            return answer;
        }));
    }

    /**
     * Collection name and operation collection are both the given name, and the database name is
     * "testdb", which the createCollection case below expects in its description.
     */
    static DatabaseOperation operation(String collection) {
        return woven(DatabaseOperation.class, "getCollectionInterface", Collection.class.getName(),
                "getCollectionName", collection, "getOperationCollection", collection, "getCallbackInterface",
                Callback.class.getName(), "getDatabaseObjectName", "testdb", "getMessage", "msg", "getOpCode", 2002);
    }

    /**
     * Driver-4 target: collection name plus the value shown in braces, so target("orders",
     * Map.of("status", "new")) yields "[orders] find {status: ?}".
     */
    static CollectionTargetProbe target(String collection, Object value) {
        return woven(CollectionTargetProbe.class, "getTargetCollection", collection, "getTargetValue", value);
    }

    /**
     * The matching exit hook closes the operation, so a later hook call is not treated as nested
     * inside it.
     */
    static void find(String collection) throws Throwable {
        PM35Callee.__ejt_i_enter_queryOp_0(operation(collection), USERS, FILTER);
        PM35Callee.__ejt_i_exit_queryOp_0();
    }

    @Test
    void syncAsyncAndDriver4OperationsAreRecorded() throws Throwable {
        ContextImpl context = Probes.on(PROBE);
        find("users");

        List<Object> results = new ArrayList<Object>();
        Callback callback = (result, t) -> results.add(result);
        // The async hook returns a wrapper rather than the callback itself, and the event stays
        // open until the wrapper is called.
        Object wrapper = PM35Callee.__ejt_i_enter_findOneAndDeleteAsync(operation("users"), USERS, FILTER, callback);
        PM35Callee.__ejt_i_exit_findOneAndDeleteAsync();
        assertNotSame(callback, wrapper);
        // At this point only the synchronous find has been recorded.
        assertEquals(1, context.events.size(), "ends when called back");
        ((Callback) wrapper).onResult("doc", null);
        assertEquals(List.of("doc"), results);

        // The driver-4 hook hands back its last argument unchanged.
        assertEquals("primary", PM35Callee.__ejt_i_enter_find4(target("orders", Map.of("status", "new")), "op",
                "primary"));
        PM35Callee.__ejt_i_exit_find4();

        Object cursor = new Object();
        // nextBatch wraps the callback like the other async hooks. closeCursor on the same cursor
        // object ends the fetch, so the later failing callback does not mark it failed.
        Object fetch = PM35Callee.__ejt_i_enter_nextBatch(operation("orders"), cursor, callback);
        PM35Callee.__ejt_i_enter_closeCursor(cursor);
        ((Callback) fetch).onResult(null, new IllegalStateException());

        assertEquals(List.of("[users] find {name: ?}", "[users] findOneAndDelete {name: ?}",
                "[orders] find {status: ?}", "[orders] getMore"), Probes.descriptions(context));
        // The fourth event is the getMore opened by nextBatch.
        BasePayloadInfo retrieve = context.events.get(3);
        assertEquals("Retrieve data", retrieve.eventType);
        assertFalse(retrieve.failed, "closing the cursor ended the fetch");
        // findOneAndDelete is recorded with the type "Delete".
        assertEquals("Delete", context.events.get(1).eventType);
    }

    @Test
    void configSwitchesTheProbeOnAndTelemetriesAreSampled() throws Throwable {
        // After on and then off, recording is disabled, so only the config update below turns it
        // back on.
        Probes.on(PROBE);
        Probes.off(PROBE);
        // Config enabling recording for this probe by name.
        Agent.updateConfig(0, new byte[0], "<config><probe name=\"" + PROBE + "\" recording=\"true\"/></config>",
                null, null, null);
        ContextImpl context = Agent.getProbeContext(PROBE);
        synchronized (context) {
            // The sample calls bracket the two operations, and the telemetry asserted below comes
            // from them.
            context.sample(1);
            // This hook's description is the bracketed collection alone, and its event type is
            // "Insert".
            PM35Callee.__ejt_i_enter_go(operation("users"), "port", "message", USERS);
            PM35Callee.__ejt_i_exit_go();
            // The command is described against "$cmd", and its value stays visible as "{ping: 1}",
            // unlike masked filter values.
            Object wrapper = PM35Callee.__ejt_i_enter_runCommandAsync(operation("users"), "db", Map.of("ping", 1),
                    new CallbackBase() {
                    });
            ((Callback) wrapper).onResult(null, new IllegalStateException());
            context.sample(2);
        }
        assertEquals(List.of("[users]", "[$cmd] {ping: 1}"), Probes.descriptions(context));
        assertEquals("Insert", context.events.get(0).eventType);
        // The callback received a throwable, so the command event is marked failed.
        assertTrue(context.events.get(1).failed);
        assertEquals(1.0, context.telemetry.get("eo"));
        // "at" is the mean time of the two events: times 4 and 6 give 5.0.
        assertEquals((context.events.get(0).time + context.events.get(1).time) / 2.0, context.telemetry.get("at"));
    }

    @Test
    void exceptionInTheProbeIsReportedAndNotThrown() throws Throwable {
        Probes.on(PROBE);
        // getCollectionName throws, so the probe fails while building its event.
        CollectionOperation failing = woven(CollectionOperation.class, "getCollectionInterface",
                Collection.class.getName(), "getCollectionName", new IllegalStateException("no name"));
        String err = Probes.stderrOf(() -> {
            // The hook still returns its last argument; the exception is printed to standard error
            // and not propagated.
            assertEquals("update", PM35Callee.__ejt_i_enter_findOneAndUpdateAsync(failing, USERS, FILTER, "update"));
            PM35Callee.__ejt_i_exit_findOneAndUpdateAsync();
        });
        assertTrue(err.contains("Error in probe " + PROBE + ": java.lang.IllegalStateException: no name"), err);
        assertTrue(Agent.getProbeContext(PROBE).events.isEmpty());
    }

    @Test
    void nestedOperationsAreRecordedOnce() throws Throwable {
        ContextImpl context = Probes.on(PROBE);
        Callback callback = (result, t) -> {
        };
        // aggregate opens an outer operation. The find and queryOpAsync_2 calls inside it are not
        // recorded, and queryOpAsync_2 hands back the callback unwrapped.
        PM35Callee.__ejt_i_enter_aggregate(operation("users"), USERS, List.of(Map.of("$match", FILTER)));
        find("users");
        assertSame(callback, PM35Callee.__ejt_i_enter_queryOpAsync_2(operation("users"), USERS, FILTER, callback));
        PM35Callee.__ejt_i_exit_queryOpAsync_2();
        PM35Callee.__ejt_i_exit_aggregate();
        // After the aggregate exit, a find is recorded again.
        find("users");
        assertEquals(List.of("[users] aggregate [{$match: {name: ?}}]", "[users] find {name: ?}"),
                Probes.descriptions(context));
    }

    @Test
    void nothingIsRecordedWhileTheProbeIsOff() throws Throwable {
        ContextImpl context = Probes.on(PROBE);
        // Turning global recording off suppresses the aggregate even though the probe is on.
        ProbeCallee.setProbeRecording(false);
        PM35Callee.__ejt_i_enter_aggregate(operation("users"), USERS, List.of());
        PM35Callee.__ejt_i_exit_aggregate();
        ProbeCallee.setProbeRecording(true);
        Probes.off(PROBE);
        // Switching off clears the static probe, yet the hooks below still pass their values
        // through.
        assertNull(PM35Callee.probe);
        assertEquals("primary", PM35Callee.__ejt_i_enter_find4(target("orders", FILTER), "op", "primary"));
        PM35Callee.__ejt_i_exit_find4();
        find("users");
        assertTrue(context.events.isEmpty());
    }

    @Test
    void unknownTargetsAndSystemCollections() throws Throwable {
        ContextImpl context = Probes.on(PROBE);
        // With no collection name answered, the description shows "<unknown>".
        CollectionOperation plain = woven(CollectionOperation.class, "getCollectionInterface",
                Collection.class.getName());
        PM35Callee.__ejt_i_enter_dbOpAsync_createCollection(plain, new Object(), "options");
        PM35Callee.__ejt_i_exit_dbOpAsync_createCollection();
        // On a database operation, createCollection is described by the database name.
        PM35Callee.__ejt_i_enter_dbOpAsync_createCollection(operation("users"), new Object(), "options");
        PM35Callee.__ejt_i_exit_dbOpAsync_createCollection();
        // A "system." collection keeps its value unmasked, as "{v: 1}".
        PM35Callee.__ejt_i_enter_count4(target("system.users", Map.of("v", 1)), "op", null);
        PM35Callee.__ejt_i_exit_count4();
        assertEquals(List.of("[<unknown>] createCollection", "[testdb] createCollection", "[system.users] {v: 1}"),
                Probes.descriptions(context));
    }
}
