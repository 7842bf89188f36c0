package com.zendeno.agent.probe.database.hibernate;

import com.zendeno.agent.probe.BaseProbe;

import java.util.Collection;
import java.util.Map;

/**
 * Times Hibernate's queries, loads, executions and flushes, and records its entity and collection notifications.
 * Each event's type is the hooked operation's name, its description comes from the hook's arguments.
 */
public class EntityEventProbe extends BaseProbe {

    /**
     * A woven object that a hook hands in with the target of the operation.
     */
    public interface Context {

        /**
         * Describes the operation on the target: a query's text, an entity's name, ...
         */
        String getDescription(Object target);
    }

    public EntityEventProbe() {
        super(false);
    }

    /**
     * The variant tells the hook sites apart: variant 1 gives the type "query_1".
     */
    public void enterQuery(int variant, Context context, Object target) {
        begin("query_" + variant, context.getDescription(target));
    }

    public void exitQuery() { end(false); }

    public void exceptionQuery() { end(true); }

    public void enterLoad(Context context, Object target) { begin("load", context.getDescription(target)); }

    public void exitLoad() { end(false); }

    public void exceptionLoad() { end(true); }

    public void enterExecute(Context context, Object target) { begin("execute", context.getDescription(target)); }

    public void exitExecute() { end(false); }

    public void exceptionExecute() { end(true); }

    public void enterCriteria(Context context, Object target) { begin("criteria", context.getDescription(target)); }

    public void exitCriteria() { end(false); }

    public void exceptionCriteria() { end(true); }

    public void enterAutoFlush() { begin("autoFlush", "auto flush"); }

    public void exitAutoFlush() { end(false); }

    /**
     * Cascades and flushes have only end(false), so they always end as not failed.
     */
    public void enterCascade(Object self) { begin("cascade", describe(self)); }

    public void exitCascade() { end(false); }

    /**
     * Here the context describes the entity being flushed, passed as self.
     */
    public void enterOnFlushEntity(Context context, Object self) {
        begin("onFlushEntity", context.getDescription(self));
    }

    public void exitOnFlushEntity() { end(false); }

    public void enterFlushEverything() { begin("flushEverything", "flush everything"); }

    public void exitFlushEverything() { end(false); }

    /**
     * Notifications are single events: nothing is begun, so nothing is ended.
     */
    public void enterInitializeEntity(Object self) { event("initializeEntity", describe(self)); }

    public void enterEntityIs(Context context, Object target) { event("entityIs", context.getDescription(target)); }

    public void enterAddAction(Context context, Object target) { event("addAction", context.getDescription(target)); }

    public void enterCollectionAdd(Object self) { event("collectionAdd", describe(self)); }

    public void enterCollectionAddAll(Collection<?> self) { event("collectionAddAll", describe(self)); }

    /**
     * Key and value are described together; the map itself is not.
     */
    public void enterMapPut(Object key, Object value) { event("mapPut", describe(key, value)); }

    public void enterMapPutAll(Map<?, ?> self) { event("mapPutAll", describe(self)); }
}
