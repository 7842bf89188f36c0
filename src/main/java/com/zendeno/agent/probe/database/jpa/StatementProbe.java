/*
 * Times a JPA provider's statement work and records its notifications. Each timed operation's
 * enter hook begins an event named after the operation, described by the StatementInfo or by the
 * hooked objects. Its exit hook ends the event with false and, where there is one, its exception
 * hook ends it with true. A boolean variant becomes a 1 or 0 suffix on the type, and an integer
 * variant becomes the number itself. Notification hooks raise one event each and are not paired
 * with any exit.
 */
package com.zendeno.agent.probe.database.jpa;

import com.zendeno.agent.probe.BaseProbe;

/**
 * builtin.JpaStatements: times a JPA provider's statement executions, batches, finds and flushes, and records
 * its notifications.
 * Each event's type is the hooked operation's name, its description comes from the hook's arguments.
 */
public class StatementProbe extends BaseProbe {

    /**
     * A woven object that a hook hands in with the targets of a statement.
     */
    public interface StatementInfo {

        /**
         * Describes the statement run on the targets: its SQL, the query's name, ...
         */
        String getDescription(Object... targets);
    }

    public StatementProbe() {
        super(false);
    }

    /**
     * A true variant gives "appendCall_1" and a false one gives "appendCall_0"; both targets go to
     * getDescription together.
     */
    public void enterAppendCall(boolean variant, StatementInfo info, Object first, Object second) {
        begin("appendCall_" + (variant ? 1 : 0), info.getDescription(first, second));
    }

    public void exitAppendCall(boolean variant, StatementInfo info) { end(false); }

    public void exceptionAppendCall() { end(true); }

    public void enterBasicExecuteCall(StatementInfo info, Object first, Object second) {
        begin("basicExecuteCall", info.getDescription(first, second));
    }

    public void exitBasicExecuteCall() { end(false); }

    public void exceptionBasicExecuteCall() { end(true); }

    /**
     * Only one target is passed here, so getDescription gets a single-element varargs array.
     */
    public void enterExecuteBatched(boolean variant, StatementInfo info, Object target) {
        begin("executeBatched_" + (variant ? 1 : 0), info.getDescription(target));
    }

    public void exitExecuteBatched(boolean variant, StatementInfo info) { end(false); }

    public void exceptionExecuteBatched(boolean variant, StatementInfo info) { end(true); }

    /**
     * Described from the hooked target alone, with no StatementInfo.
     */
    public void enterFindInternal(Object target) { begin("findInternal", describe(target)); }

    public void exitFindInternal() { end(false); }

    public void exceptionFindInternal() { end(true); }

    public void enterExecuteRead(StatementInfo info, Object target) {
        begin("executeRead", info.getDescription(target));
    }

    public void exitExecuteRead() { end(false); }

    public void exceptionExecuteRead() { end(true); }

    /**
     * Here the variant is an int, so variant 3 gives "manyToMany_3".
     */
    public void enterManyToMany(int variant, StatementInfo info, Object first, Object second) {
        begin("manyToMany_" + variant, info.getDescription(first, second));
    }

    public void exitManyToMany() { end(false); }

    /**
     * No target is passed, so the description is fixed text.
     */
    public void enterPreQueryFlush() { begin("preQueryFlush", "flush before a query"); }

    public void exitPreQueryFlush() { end(false); }

    public void enterDiscoverAndPersist(Object target) { begin("discoverAndPersist", describe(target)); }

    public void exitDiscoverAndPersist() { end(false); }

    public void enterExecuteUpdate(StatementInfo info, Object target) {
        begin("executeUpdate", info.getDescription(target));
    }

    public void exitExecuteUpdate() { end(false); }

    /**
     * Both arguments go to describe together, giving one description for the pair.
     */
    public void enterPopulateAttributes(Object first, Object second) {
        event("populateAttributes", describe(first, second));
    }

    public void enterRegisterNewClone(Object first, Object second) {
        event("registerNewClone", describe(first, second));
    }

    public void enterUpdateOrigin(Object target) { event("updateOrigin", describe(target)); }

    public void enterPut(Object key, Object value) { event("put", describe(key, value)); }

    /**
     * The event array is passed straight to describe, as in the add hook below.
     */
    public void enterPerformDataModEvent(Object[] dataModEvent) {
        event("performDataModEvent", describe(dataModEvent));
    }

    public void enterAddDataModEvent(Object[] dataModEvent) { event("addDataModEvent", describe(dataModEvent)); }

    public void enterClearWritingMechanism(Object mechanism) {
        event("clearWritingMechanism", describe(mechanism));
    }
}
