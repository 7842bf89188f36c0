package com.zendeno.agent;

/**
 * The thread manager of a Java thread, known to the native agent by its pointer.
 */
public class ZendeNoThreadManager {

    /**
     * Created lazily on a thread's first getZendeNoThreadManager call, one per thread, and holds
     * that thread's id.
     */
    private static final ThreadLocal<ZendeNoThreadManager> current = new ThreadLocal<ZendeNoThreadManager>() {
        protected ZendeNoThreadManager initialValue() {
            return new ZendeNoThreadManager(Thread.currentThread().getId());
        }
    };

    public final long threadManagerPointer;

    private ZendeNoThreadManager(long threadManagerPointer) {
        this.threadManagerPointer = threadManagerPointer;
    }

    /**
     * Returns the thread manager of the current thread.
     */
    public static ZendeNoThreadManager getZendeNoThreadManager() {
        return current.get();
    }

    /**
     * A thread manager of the platform, as the native agent hands them out.
     */
    public static class Platform {
    }
}
