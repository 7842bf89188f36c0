/*
 * Static hooks that instrumented persistence code calls at the entry, exit or exception of traced
 * methods, passing calls on to the PersistenceProbe held in this class's shared static field. Each
 * hook reads the field once into a local and does nothing when it is null. Otherwise it casts
 * arguments where the probe method needs a specific type and passes any Throwable from the cast or
 * the probe call to that probe's handleThrowable. No hook here carries a variant flag or number.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.database.jpa.PersistenceProbe;

// Entry points called from instrumented code; each forwards to the installed probe, if any.
public final class PM17Callee {

    /**
     * While this is null, every hook in this class returns without effect. It is a separate field
     * from PM16Callee.probe, so either class can have a probe installed without the other.
     */
    public static PersistenceProbe probe;

    /**
     * The local copy keeps the check, the call and handleThrowable on one probe instance even if
     * the field changes concurrently. A Throwable that handleThrowable throws propagates to the
     * instrumented caller.
     */
    public static void __ejt_i_exit_preFlush() throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.exitPreFlush();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * The argument goes through uncast, so any value, including null, reaches enterPreFlush.
     */
    public static void __ejt_i_enter_preFlush(Object first) throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.enterPreFlush(first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_fieldMapping() throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.exitFieldMapping();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_fieldMapping(Object first, Object second, Object third) throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                // The first argument must be a PersistenceProbe.EntityRef or null. Anything else
                // throws ClassCastException inside the try and is handed to handleThrowable, so
                // enterFieldMapping is skipped for that call.
                probe.enterFieldMapping((PersistenceProbe.EntityRef)first, second, third);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_flush() throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.exitFlush();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * The flush and executeBatch exit hooks take no arguments, so the probe itself must match each
     * exit to its entry.
     */
    public static void __ejt_i_enter_flush() throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.enterFlush();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_executeBatch(Object first) throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.enterExecuteBatch(first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_executeBatch() throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.exitExecuteBatch();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_afterAdd(Object first) throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.enterAfterAdd(first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_find(Object first) throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                // A raw Class cast: any Class object or null passes, while a value that is not a
                // Class fails into handleThrowable.
                probe.enterFind((Class)first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_find() throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.exitFind();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * find has entry, exit and exception hooks, while afterAdd, afterPut and initialize have only
     * entry hooks here.
     */
    public static void __ejt_i_exception_find() throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.exceptionFind();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_afterPut(Object first, Object second) throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.enterAfterPut(first, second);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * This is the only exit hook in this class that forwards a value; rowOrigin has no entry hook
     * here.
     */
    public static void __ejt_i_exit_rowOrigin(Object first) throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.exitRowOrigin(first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_initialize(Object first) throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.enterInitialize(first);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_addBatch(Object first, Object second, Object third) throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                // Same EntityRef cast rule as __ejt_i_enter_fieldMapping; the second and third
                // arguments go through as Object.
                probe.enterAddBatch((PersistenceProbe.EntityRef)first, second, third);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * exceptionExecute and exitExecute receive nothing from their call sites, so no argument here
     * identifies which EntityRef was passed to enterExecute.
     */
    public static void __ejt_i_exception_execute() throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.exceptionExecute();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_execute() throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.exitExecute();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_enter_execute(Object first, Object second) throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.enterExecute((PersistenceProbe.EntityRef)first, second);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exception_executeUpdate() throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.exceptionExecuteUpdate();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    /**
     * These executeUpdate hooks are separate from the same-named ones in PM16Callee. They reach
     * PersistenceProbe and cast the first argument to EntityRef rather than StatementInfo, and
     * only this class has an exception hook for executeUpdate.
     */
    public static void __ejt_i_enter_executeUpdate(Object first, Object second) throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.enterExecuteUpdate((PersistenceProbe.EntityRef)first, second);
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }

    public static void __ejt_i_exit_executeUpdate() throws Throwable {
        PersistenceProbe probe = PM17Callee.probe;
        if (probe != null) {
            try {
                probe.exitExecuteUpdate();
            } catch (Throwable t) {
                probe.handleThrowable(t);
            }
        }

    }
}
