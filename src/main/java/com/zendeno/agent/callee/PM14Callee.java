/*
 * Relays entity events to one EntityEventProbe kept in a public static field, covering flushes,
 * cascades, criteria, queries, loads, batch execution and collection or map changes. Each method
 * reads the field once and returns if it is null. Otherwise it casts its Object arguments and
 * calls exactly one probe method, sending any Throwable from the cast or the call to the probe's
 * handleThrowable. Many events come as enter, exit and exception groups in which only the enter
 * side carries data, often a ProbeContext plus a target. Any link between an exit and its enter
 * therefore has to be made inside the probe. Methods suffixed with a number differ only in the int
 * constant they pass to a shared probe method.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.impl.jpa.EntityEventProbe;

import java.util.Collection;
import java.util.Map;

public final class PM14Callee
{
    /**
     * Shared by every method in the class. While it is null, every method returns before any cast,
     * so bad arguments go unnoticed.
     */
    public static EntityEventProbe probe;

    public static void __ejt_i_enter_flushEverything() throws Throwable
    {
        // A single read into a local keeps the null check and the call on the same instance, even
        // if the field is swapped meanwhile. Every method below repeats this.
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.enterFlushEverything();
        }
        catch (final Throwable t)
        {
            // Anything thrown by the probe call lands here and goes to the same probe. What
            // handleThrowable throws propagates out, as the throws Throwable clause allows.
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_flushEverything() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // Exit forwarders such as this one pass nothing, so the probe receives no result or
            // object from the flush.
            probe.exitFlushEverything();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_criteria(final Object context, final Object target) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The context must be an EntityEventProbe.ProbeContext or null; any other type throws
            // ClassCastException inside the try, which skips enterCriteria and reaches
            // handleThrowable. The target goes through uncast.
            probe.enterCriteria((EntityEventProbe.ProbeContext)context, target);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_criteria() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitCriteria();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_criteria() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // Exception forwarders pass neither the exception nor the context, so the probe only
            // learns that a failure happened.
            probe.exceptionCriteria();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_cascade(final Object self) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The object is passed as a plain Object without a cast, so no argument can make this
            // forwarder fail before the probe call.
            probe.enterCascade(self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_cascade() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitCascade();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_classicQuery_0(final Object query) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The only difference from the _3 variant is the constant: enterClassicQuery(0, query)
            // here, enterClassicQuery(3, query) there. The query must be a String or null, or the
            // cast fails into handleThrowable.
            probe.enterClassicQuery(0, (String)query);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_classicQuery_0() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // exitClassicQuery takes no constant, so the probe cannot tell the _0 exit from the _3
            // exit by its arguments.
            probe.exitClassicQuery();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_classicQuery_0() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // Both the _0 and _3 exception forwarders call the same exceptionClassicQuery with no
            // arguments.
            probe.exceptionClassicQuery();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_classicQuery_3(final Object query) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // Same as the _0 entry except for the constant 3 passed ahead of the query string.
            probe.enterClassicQuery(3, (String)query);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_classicQuery_3() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitClassicQuery();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_classicQuery_3() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exceptionClassicQuery();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_onFlushEntity(final Object context, final Object self) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // Argument order is context first, then the object. A context that is not a
            // ProbeContext sends the ClassCastException to handleThrowable and skips
            // enterOnFlushEntity.
            probe.enterOnFlushEntity((EntityEventProbe.ProbeContext)context, self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_onFlushEntity() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitOnFlushEntity();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_execute() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // This forwarder and the two after it form the execute group: enterExecute takes a
            // context and a target, while the exit and exception forwarders take nothing.
            probe.exceptionExecute();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_execute() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitExecute();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_execute(final Object context, final Object target) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The context is cast to ProbeContext and the target passed uncast, the same as the
            // criteria, load, addAction and entityIs entries.
            probe.enterExecute((EntityEventProbe.ProbeContext)context, target);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_doExecuteBatch(final Object self) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The object reaches enterDoExecuteBatch uncast, so the probe sees whatever the caller
            // supplied.
            probe.enterDoExecuteBatch(self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_doExecuteBatch() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitDoExecuteBatch();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_doExecuteBatch() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exceptionDoExecuteBatch();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_collectionAdd(final Object self) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The object is passed uncast here, while the addAll forwarder casts its argument to
            // Collection before the call.
            probe.enterCollectionAdd(self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_query_3(final Object context, final Object target) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The constant 3 goes first, then the context and target. The _0 and _1 variants call
            // the same enterQuery with 0 and 1 in that slot.
            probe.enterQuery(3, (EntityEventProbe.ProbeContext)context, target);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_query_3() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The _0, _1 and _3 exit forwarders all call this same argument-free exitQuery.
            probe.exitQuery();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_query_3() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exceptionQuery();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_addAction(final Object context, final Object target) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The context and target are handled as in enterExecute. A non-ProbeContext context
            // never reaches enterAddAction.
            probe.enterAddAction((EntityEventProbe.ProbeContext)context, target);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_collectionAddAll(final Object self) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The Collection cast is raw, so element types are not checked; only an argument that
            // is not a Collection at all fails the cast. A null argument passes through.
            probe.enterCollectionAddAll((Collection)self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_autoFlush() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // No arguments in either direction. As with flushEverything, only the event itself
            // reaches the probe.
            probe.enterAutoFlush();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_autoFlush() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitAutoFlush();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_addToBatch(final Object self) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The object is forwarded uncast to enterAddToBatch, the same way as in
            // doExecuteBatch.
            probe.enterAddToBatch(self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_load(final Object context, final Object target) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The context and target go to enterLoad; the load exit and exception forwarders that
            // follow send nothing.
            probe.enterLoad((EntityEventProbe.ProbeContext)context, target);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_load() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitLoad();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_load() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exceptionLoad();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_query_0(final Object context, final Object target) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The constant 0 is what separates this entry from the _1 and _3 entries; the context
            // and target are handled identically in all three.
            probe.enterQuery(0, (EntityEventProbe.ProbeContext)context, target);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_query_0() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitQuery();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_query_0() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exceptionQuery();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_query_1(final Object context, final Object target) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The constant here is 1; every other step matches the _0 and _3 entries.
            probe.enterQuery(1, (EntityEventProbe.ProbeContext)context, target);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_query_1() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitQuery();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_query_1() throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exceptionQuery();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_mapPutAll(final Object self) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The raw Map cast leaves key and value types unchecked; an argument that is not a Map
            // fails into handleThrowable and enterMapPutAll is skipped.
            probe.enterMapPutAll((Map)self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_initializeEntity(final Object self) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The object goes uncast to enterInitializeEntity; there are no exit or exception
            // forwarders for this event here.
            probe.enterInitializeEntity(self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_mapPut(final Object key, final Object value) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // Unlike the other collection and map forwarders, this one passes the key and the
            // value rather than the receiving object. Both go uncast and may be null.
            probe.enterMapPut(key, value);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_entityIs(final Object context, final Object target) throws Throwable
    {
        final EntityEventProbe probe = PM14Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The context is cast to ProbeContext before enterEntityIs is called; the target stays
            // an Object.
            probe.enterEntityIs((EntityEventProbe.ProbeContext)context, target);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }
}
