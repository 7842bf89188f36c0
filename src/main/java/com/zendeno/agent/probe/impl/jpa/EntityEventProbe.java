package com.zendeno.agent.probe.impl.jpa;

/**
 * builtin.JpaEntityEvents: the Hibernate entity event probe with the older API's classic queries and batches.
 */
public class EntityEventProbe extends com.zendeno.agent.probe.database.hibernate.EntityEventProbe {

    /**
     * The woven object that a hook hands in with the target of the operation.
     */
    public interface ProbeContext extends Context {
    }

    /**
     * Each variant gets its own event name, e.g. variant 2 gives "classicQuery_2".
     */
    public void enterClassicQuery(int variant, String query) { begin("classicQuery_" + variant, query); }

    public void exitClassicQuery() { end(false); }

    public void exceptionClassicQuery() { end(true); }

    public void enterDoExecuteBatch(Object self) { begin("doExecuteBatch", describe(self)); }

    public void exitDoExecuteBatch() { end(false); }

    public void exceptionDoExecuteBatch() { end(true); }

    /**
     * Adding to a batch is a single event. Only the batch execution is timed.
     */
    public void enterAddToBatch(Object self) { event("addToBatch", describe(self)); }
}
