package com.zendeno.agent.probe;

import com.zendeno.agent.InstrumentationCallee;
import com.zendeno.agent.ZendeNoThreadManager;
import com.zendeno.agent.probe.config.ConfigurationAccess;
import com.zendeno.agent.probe.g.Probe;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.probe.payload.BasePayloadInfo;
import com.zendeno.agent.probe.structures.MetaDataImpl;
import com.zendeno.agent.probe.structures.TrackingInfo;
import com.zendeno.api.agent.probe.ProbeMetaData;

import java.util.StringJoiner;

/**
 * The base of the builtin probes: their context, meta data and configuration, and the timing of their operations.
 */
public abstract class BaseProbe extends Probe {

    /**
     * At most one ThreadState per thread. Its constructor puts itself here.
     */
    private final ThreadLocal<ThreadState<?>> threadStates = new ThreadLocal<ThreadState<?>>();
    /**
     * Counts switch-offs. A thread state that saw a different count drops its open operation.
     */
    private volatile int switchOffs;
    protected ContextImpl contextImpl;
    protected MetaDataImpl metaData;
    protected ProbeConfiguration configuration;
    protected TrackingInfo tracking;

    protected BaseProbe(boolean agentLoadTime) {
        // getMetaData runs from this constructor, so an override cannot use the subclass's own
        // fields; they are not set yet.
        metaData = (MetaDataImpl) getMetaData();
    }

    public ProbeMetaData getMetaData() {
        return ProbeMetaData.create(getClass().getSimpleName()).events(true);
    }

    /**
     * Creates the configuration that {@link #setConfiguration} receives.
     */
    public ProbeConfiguration createConfiguration() {
        return new ProbeConfiguration();
    }

    public void setConfiguration(ProbeConfiguration newConfiguration, ConfigurationAccess cfgAccess,
                                 boolean configurationChanged) {
        configuration = newConfiguration;
    }

    /**
     * Reports an error of the probe; it never reaches the instrumented code. The thread's operation in progress
     * is dropped at its next one, since its exit may never come.
     */
    public void handleThrowable(Throwable t) {
        System.err.println("ZendeNo> Error in probe " + contextImpl.getName() + ": " + t);
        // -1 never equals the probe's counter, which starts at 0 and is only incremented, so the
        // thread's next isActive drops the operation.
        state().switchOffs = -1;
    }

    public void setTracking(TrackingInfo threadScopes, boolean track, boolean setAsDefault) {
        tracking = track ? threadScopes : null;
    }

    public void setRecording(boolean enable, boolean setAsDefault, boolean nowaitOSThreadList,
                             boolean isStandalone, ZendeNoThreadManager.Platform[] threadManagers) {
        if (!enable) {
            switchOffs++; // the exits of operations in progress are not called while off
        }
        // contextImpl is set by ProbeHandler.add. A call before that throws NullPointerException.
        contextImpl.setRecording(enable);
    }

    @SuppressWarnings("unchecked")
    protected <T extends BasePayloadInfo> ThreadState<T> state() {
        ThreadState<T> state = (ThreadState<T>) threadStates.get();
        // A new state registers itself in threadStates from its constructor, so the next call
        // returns the same one.
        return state != null ? state : new ThreadState<T>(this);
    }

    /**
     * Starts a timed operation on this thread, unless the probe is off or an operation is in progress.
     */
    protected BasePayloadInfo begin(String eventType, String description) {
        ThreadState<BasePayloadInfo> state = state();
        // Every begin needs a matching end, even one that returned null: begin A, begin B (null,
        // nested 1), end (null, nested 0), end returns A.
        if (!contextImpl.isRecording() || !state.isActive()) {
            return null;
        }
        BasePayloadInfo info = new BasePayloadInfo(InstrumentationCallee.currentCallRecord(), description);
        info.eventType = eventType;
        // This makes info the thread's operation in progress, which end takes.
        ProbeHandler.fillTimingAndId(contextImpl, info);
        return info;
    }

    /**
     * Ends this thread's operation and records it.
     */
    protected BasePayloadInfo end(boolean failed) {
        BasePayloadInfo info = state().takeStatement(this);
        if (info != null) {
            info.failed = failed;
            finish(info);
        }
        return info;
    }

    /**
     * Ends this thread's operation and records it with a description known only at its end.
     */
    protected void end(String description) {
        BasePayloadInfo info = state().takeStatement(this);
        if (info != null) {
            info.setDescription(info.getCallRecord(), description);
            finish(info);
        }
    }

    /**
     * Starts a timed operation that another thread or a later call finishes with {@link #finish}.
     */
    protected BasePayloadInfo beginAsync(String eventType, String description) {
        // No thread state is touched, so this may overlap a begin and end pair and be finished on
        // any thread.
        if (!contextImpl.isRecording()) {
            return null;
        }
        BasePayloadInfo info = new BasePayloadInfo(InstrumentationCallee.currentCallRecord(), description);
        info.eventType = eventType;
        ProbeHandler.stamp(info);
        return info;
    }

    protected void finish(BasePayloadInfo info) {
        info.calculateTime(contextImpl);
        contextImpl.record(info);
    }

    /**
     * Wraps a task handed to another thread: an operation, described by the task's class, that starts now and
     * ends when the task has run (failed if it throws).
     */
    protected Runnable wrapTask(String eventType, Runnable task) {
        BasePayloadInfo info = beginAsync(eventType, task.getClass().getName());
        if (info == null) {
            return task;
        }
        // Rethrowing compiles because run throws only unchecked exceptions. The task's exception
        // still reaches the caller after the operation is recorded.
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                info.failed = true;
                throw t;
            } finally {
                finish(info);
            }
        };
    }

    /**
     * Records an event without duration.
     */
    protected void event(String eventType, String description) {
        BasePayloadInfo info = beginAsync(eventType, description);
        if (info != null) {
            finish(info);
        }
    }

    /**
     * Describes hook arguments: strings and numbers as they are, classes by name, other objects by their class
     * (calling into them could change the application's state, e.g. load lazy data).
     */
    protected static String describe(Object... args) {
        StringJoiner joiner = new StringJoiner(", ");
        for (Object arg : args) {
            // Example: describe("a", 3, String.class, null, new Object()) gives "a, 3,
            // java.lang.String, null, java.lang.Object".
            joiner.add(arg instanceof Class ? ((Class<?>) arg).getName()
                    : arg == null || arg instanceof String || arg instanceof Number ? String.valueOf(arg)
                    : arg.getClass().getName());
        }
        return joiner.toString();
    }

    /**
     * The operation a probe has in progress on a thread.
     */
    public static class ThreadState<T extends BasePayloadInfo> {
        T statement;
        private int nested;
        private final BaseProbe probe;
        private int switchOffs;

        protected ThreadState(BaseProbe probe) {
            this.probe = probe;
            // Snapshot of the probe's switch-off count, which isActive compares on each call.
            switchOffs = probe.switchOffs;
            probe.threadStates.set(this);
        }

        /**
         * Whether an operation may start: not while one is in progress, which then counts it as nested. One left
         * open when the probe was switched off, or by an error, is dropped.
         */
        public boolean isActive() {
            // The probe was switched off since the snapshot, or an error occurred: the open
            // operation and its nesting are dropped.
            if (switchOffs != probe.switchOffs) {
                switchOffs = probe.switchOffs;
                statement = null;
                nested = 0;
            }
            if (statement == null) {
                return true;
            }
            nested++;
            return false;
        }

        /**
         * Takes the operation in progress, or null when a nested one ends.
         */
        public T takeStatement(BaseProbe probe) {
            // The end of a nested begin only lowers the count, so the outer operation stays open.
            if (nested > 0) {
                nested--;
                return null;
            }
            T s = statement;
            statement = null;
            return s;
        }
    }
}
