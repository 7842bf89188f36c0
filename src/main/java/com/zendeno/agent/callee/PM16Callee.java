/*
 * Static hooks that instrumented persistence code calls at the entry, exit or exception of a
 * traced method, each passing its arguments on to the StatementProbe held in the shared static
 * field. Every hook reads that field once into a local and returns at once when it is null.
 * Otherwise it casts its untyped arguments to the types the probe method declares and hands any
 * Throwable from the cast or the probe call to that same probe's handleThrowable. Hooks ending in
 * _0 and _1 pass false and true as the probe's first argument, while the manyToMany hooks ending
 * in _8 and _9 pass 8 and 9. Enter, exit and exception hooks reach the probe as separate calls, so
 * any pairing among them is kept by the probe.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.database.jpa.StatementProbe;

// Entry points called from instrumented code; each forwards to the installed probe, if any.
public final class PM16Callee {

    /**
     * Shared by every hook in this class. While it is null, each hook returns without calling
     * anything; once a probe is assigned, each hook forwards to it from its next read of the
     * field.
     */
    public static StatementProbe probe;

    /**
     * Both arguments are taken as Object and forwarded uncast, so enterPopulateAttributes receives
     * whatever the instrumented call site pushed, including null, and no ClassCastException can
     * arise here.
     */
    public static void __ejt_i_enter_populateAttributes(Object first, Object second) throws Throwable {
        // The field is copied to a local so the null check, the probe call and handleThrowable all
        // use one instance even if another thread reassigns or clears the field between these
        // steps. Reading the field twice could pass the check and then call through a null.
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            // Catching Throwable keeps a failing probe from ending this hook abruptly, unless
            // handleThrowable lets the failure out.
            try {
                probe.enterPopulateAttributes(first, second);
            } catch (Throwable t) {
                // Whatever handleThrowable throws escapes the catch block and reaches the
                // instrumented caller, which is why each hook declares throws Throwable. If
                // handleThrowable returns normally, the hook returns normally too.
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * Variant 0 of appendCall. The first argument must be a StatementProbe.StatementInfo or null.
     */
    public static void __ejt_i_enter_appendCall_0(Object first, Object second, Object third) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                // A first argument of any other type makes the cast throw ClassCastException
                // inside the try, so that call goes to handleThrowable instead of enterAppendCall;
                // null passes the cast unchanged. Example: (info, a, b) arrives at the probe as
                // enterAppendCall(false, info, a, b).
                probe.enterAppendCall(false, (StatementProbe.StatementInfo)first, second, third);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_appendCall_0(Object first) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exitAppendCall(false, (StatementProbe.StatementInfo)first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * Carries no flag, so exceptionAppendCall cannot tell variant 0 from variant 1;
     * __ejt_i_exception_appendCall_1 makes exactly the same call.
     */
    public static void __ejt_i_exception_appendCall_0() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exceptionAppendCall();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_registerNewClone(Object first, Object second) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterRegisterNewClone(first, second);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * Same as __ejt_i_enter_appendCall_0 except that the probe receives true, so (info, a, b)
     * becomes enterAppendCall(true, info, a, b).
     */
    public static void __ejt_i_enter_appendCall_1(Object first, Object second, Object third) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterAppendCall(true, (StatementProbe.StatementInfo)first, second, third);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_appendCall_1(Object first) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exitAppendCall(true, (StatementProbe.StatementInfo)first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exception_appendCall_1() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exceptionAppendCall();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * basicExecuteCall has a single variant, and its exit and exception hooks pass no arguments,
     * so the probe must relate them to this entry by itself.
     */
    public static void __ejt_i_enter_basicExecuteCall(Object first, Object second, Object third) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterBasicExecuteCall((StatementProbe.StatementInfo)first, second, third);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_basicExecuteCall() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exitBasicExecuteCall();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exception_basicExecuteCall() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exceptionBasicExecuteCall();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * Variant 1 of executeBatched passes true; variant 0 below passes false, with the same
     * StatementInfo cast on the first argument.
     */
    public static void __ejt_i_enter_executeBatched_1(Object first, Object second) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterExecuteBatched(true, (StatementProbe.StatementInfo)first, second);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_executeBatched_1(Object first) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exitExecuteBatched(true, (StatementProbe.StatementInfo)first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * Unlike the appendCall exception hooks, both executeBatched exception hooks pass the flag and
     * the StatementInfo, so the probe can tell which variant failed.
     */
    public static void __ejt_i_exception_executeBatched_1(Object first) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exceptionExecuteBatched(true, (StatementProbe.StatementInfo)first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_executeBatched_0(Object first, Object second) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterExecuteBatched(false, (StatementProbe.StatementInfo)first, second);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_executeBatched_0(Object first) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exitExecuteBatched(false, (StatementProbe.StatementInfo)first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exception_executeBatched_0(Object first) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exceptionExecuteBatched(false, (StatementProbe.StatementInfo)first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * Both manyToMany exit hooks call exitManyToMany with no number, so the probe cannot tell the
     * 8 exit from the 9 exit.
     */
    public static void __ejt_i_exit_manyToMany_8() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exitManyToMany();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_manyToMany_8(Object first, Object second, Object third) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                // The literal 8 is passed as the probe's first argument, and
                // __ejt_i_enter_manyToMany_9 passes 9 in the same place. Both cast first to
                // StatementInfo and forward the other two arguments as Object.
                probe.enterManyToMany(8, (StatementProbe.StatementInfo)first, second, third);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_manyToMany_9() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exitManyToMany();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_manyToMany_9(Object first, Object second, Object third) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterManyToMany(9, (StatementProbe.StatementInfo)first, second, third);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * The preQueryFlush hooks take no arguments and forward none, so they can fail only inside the
     * probe.
     */
    public static void __ejt_i_enter_preQueryFlush() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterPreQueryFlush();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_preQueryFlush() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exitPreQueryFlush();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * updateOrigin has only an entry hook here; no exit or exception counterpart appears in this
     * class.
     */
    public static void __ejt_i_enter_updateOrigin(Object first) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterUpdateOrigin(first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_put(Object first, Object second) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterPut(first, second);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * findInternal has exception, exit and entry hooks, and only the entry one carries an
     * argument, which is forwarded uncast.
     */
    public static void __ejt_i_exception_findInternal() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exceptionFindInternal();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_findInternal() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exitFindInternal();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_findInternal(Object first) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterFindInternal(first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_performDataModEvent(Object first) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                // The cast to Object[] accepts any reference array, such as String[], as well as
                // null. A non-array value throws ClassCastException, which handleThrowable
                // receives instead of enterPerformDataModEvent.
                probe.enterPerformDataModEvent((Object[])first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_addDataModEvent(Object first) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                // Same Object[] cast and failure path as __ejt_i_enter_performDataModEvent.
                probe.enterAddDataModEvent((Object[])first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * The first argument is cast to StatementInfo and the second goes through as Object; the exit
     * and exception hooks for executeRead pass nothing.
     */
    public static void __ejt_i_enter_executeRead(Object first, Object second) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterExecuteRead((StatementProbe.StatementInfo)first, second);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_executeRead() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exitExecuteRead();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exception_executeRead() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exceptionExecuteRead();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * discoverAndPersist and executeUpdate have only entry and exit hooks here; no exception hook
     * for either appears in this class.
     */
    public static void __ejt_i_enter_discoverAndPersist(Object first) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterDiscoverAndPersist(first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_discoverAndPersist() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exitDiscoverAndPersist();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_executeUpdate(Object first, Object second) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterExecuteUpdate((StatementProbe.StatementInfo)first, second);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_executeUpdate() throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.exitExecuteUpdate();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * Single entry hook whose argument is forwarded uncast.
     */
    public static void __ejt_i_enter_clearWritingMechanism(Object first) throws Throwable {
        StatementProbe probe = PM16Callee.probe;
        if (probe != null) {
            try {
                probe.enterClearWritingMechanism(first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }
}
