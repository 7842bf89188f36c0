package com.zendeno.agent.probe.database.jpa;

import com.zendeno.agent.probe.BaseProbe;

/**
 * builtin.JpaPersistence: times a JPA provider's finds, query executions, flushes and batches, and records its
 * notifications.
 * Each event's type is the hooked operation's name, its description comes from the hook's arguments.
 */
public class PersistenceProbe extends BaseProbe {

    /**
     * A woven object that a hook hands in with the targets of an operation on entities.
     */
    public interface EntityRef {

        /**
         * Describes the operation on the targets: a query's text, an entity's name, ...
         */
        String getDescription(Object... targets);
    }

    public PersistenceProbe() {
        super(false);
    }

    /**
     * A find is described by its entity class only.
     */
    public void enterFind(Class<?> entityClass) { begin("find", describe(entityClass)); }

    public void exitFind() { end(false); }

    public void exceptionFind() { end(true); }

    /**
     * EntityRef takes varargs: one target here, two for fieldMapping and addBatch.
     */
    public void enterExecute(EntityRef ref, Object target) { begin("execute", ref.getDescription(target)); }

    public void exitExecute() { end(false); }

    public void exceptionExecute() { end(true); }

    public void enterExecuteUpdate(EntityRef ref, Object target) {
        begin("executeUpdate", ref.getDescription(target));
    }

    public void exitExecuteUpdate() { end(false); }

    public void exceptionExecuteUpdate() { end(true); }

    /**
     * preFlush, fieldMapping, flush and executeBatch have only end(false), so they always end as
     * not failed.
     */
    public void enterPreFlush(Object target) { begin("preFlush", describe(target)); }

    public void exitPreFlush() { end(false); }

    public void enterFieldMapping(EntityRef ref, Object first, Object second) {
        begin("fieldMapping", ref.getDescription(first, second));
    }

    public void exitFieldMapping() { end(false); }

    /**
     * A fixed description, because the hook passes no arguments.
     */
    public void enterFlush() { begin("flush", "flush"); }

    public void exitFlush() { end(false); }

    public void enterExecuteBatch(Object target) { begin("executeBatch", describe(target)); }

    public void exitExecuteBatch() { end(false); }

    /**
     * Records the row origin the hooked method returned.
     */
    public void exitRowOrigin(Object origin) { event("rowOrigin", describe(origin)); }

    /**
     * Notifications are single events: nothing is begun, so nothing is ended.
     */
    public void enterAfterAdd(Object element) { event("afterAdd", describe(element)); }

    /**
     * Key and value are described together.
     */
    public void enterAfterPut(Object key, Object value) { event("afterPut", describe(key, value)); }

    public void enterInitialize(Object target) { event("initialize", describe(target)); }

    public void enterAddBatch(EntityRef ref, Object first, Object second) {
        event("addBatch", ref.getDescription(first, second));
    }
}
