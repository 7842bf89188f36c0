package com.zendeno.agent.probe.f;

import com.zendeno.agent.probe.BaseProbe;
import com.zendeno.agent.probe.payload.BasePayloadInfo;
import com.zendeno.api.agent.probe.ProbeMetaData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

/**
 * The thread probe, builtin.ThreadHandOff: tasks that one thread hands to another. A submit is timed on the
 * submitting thread; the task, wrapped in a {@link HandOff} that carries its submitter, is recorded where it runs
 * in another thread, as an event named after the task and the submitting thread.
 */
public class ThreadHandOffProbe extends BaseProbe {

    private static final String EXECUTOR = "Executor";
    private static final String THREAD_PER_TASK = "Thread-per-task executor";
    private static final String SCHEDULED = "Scheduled executor";

    /** The submitters of AWT events and Vert.x handlers, which run without a wrapper. */
    private final Map<Object, HandOff> handOffs = Collections.synchronizedMap(new WeakHashMap<Object, HandOff>());
    /** The runs of events, handlers and CompletableFuture tasks in progress on each thread, innermost last. */
    private final ThreadLocal<List<BasePayloadInfo>> runs = ThreadLocal.withInitial(ArrayList::new);

    public ThreadHandOffProbe() {
        super(true);
    }

    public ProbeMetaData getMetaData() {
        return ProbeMetaData.create("Thread hand-offs").events(true);
    }

    /**
     * A Callable submitted to an executor.
     */
    public Object enterExecutorCallable(Object executor, Object callable) {
        return submit(EXECUTOR, name(executor), callable);
    }

    /**
     * A Callable submitted to a thread-per-task executor.
     */
    public Object enterTptExecutorCallable(Object executor, Object callable) {
        return submit(THREAD_PER_TASK, name(executor), callable);
    }

    /**
     * A Callable scheduled on a ScheduledThreadPoolExecutor.
     */
    public Object enterScheduledThreadPoolExecutorCallable(Object executor, Object command) {
        return submit(SCHEDULED, name(executor), command);
    }

    /**
     * A Runnable handed to an executor.
     */
    public Object enterExecutorRunnable(Object executor, Object command) {
        return submit(EXECUTOR, name(executor), command);
    }

    /**
     * A Runnable handed to a thread-per-task executor.
     */
    public Object enterTptExecutorRunnable(Object executor, Object command) {
        return submit(THREAD_PER_TASK, name(executor), command);
    }

    /**
     * A Runnable wrapped into a fork-join task.
     */
    public Object enterForkJoinRunnable(Object forkJoinTask, Object runnable) {
        return submit("Fork-join", name(forkJoinTask), runnable);
    }

    /**
     * A Runnable scheduled on a ScheduledThreadPoolExecutor.
     */
    public Object enterScheduledThreadPoolExecutorRunnable(Object executor, Object command) {
        return submit(SCHEDULED, name(executor), command);
    }

    /**
     * A Runnable handed to a display exec.
     */
    public Object enterDisplayExec(Object command) {
        return submit("Display exec", "display", command);
    }

    /**
     * Tasks given to invokeAll or invokeAny.
     */
    public Object enterInvokeMany(Object executorService, Collection<?> tasks) {
        return submitAll(EXECUTOR, executorService, tasks);
    }

    /**
     * Tasks given to a thread-per-task executor's invokeAll or invokeAny.
     */
    public Object enterTptInvokeMany(Object executorService, Collection<?> tasks) {
        return submitAll(THREAD_PER_TASK, executorService, tasks);
    }

    /**
     * A Vert.x timer is scheduled: its handler runs later, see {@link #enterVertxHandle(Object)}.
     */
    public Object enterVertxSchedule(k timer, Object command) {
        // The command is returned unchanged. A timer's handler is not wrapped but remembered, and
        // found again when it is handled.
        remember("Vert.x timer", command);
        return command;
    }

    /**
     * An InvocationEvent was created: it is dispatched on the EDT, see {@link #enterDispatchInvocationEvent(Object)}.
     */
    public void exitInitInvocationEvent(Object event) {
        remember("AWT event", event);
    }

    /**
     * An InvocationEvent is dispatched, until {@link #exitDispatchInvocationEvent()}.
     */
    public void enterDispatchInvocationEvent(Object event) {
        // remove: an InvocationEvent is dispatched once, so its entry goes as it runs.
        started(handOffs.remove(event));
    }

    /**
     * A Vert.x handler runs, until {@link #exitVertxHandle()}.
     */
    public void enterVertxHandle(Object handler) {
        // get, not remove: a handler may be handled more than once, so its entry stays until the
        // handler is collected.
        started(handOffs.get(handler));
    }

    /**
     * A CompletableFuture task starts: the executor's hand-off that runs it names its submitter.
     */
    public void enterCompletableRun() {
        // Pushed like the other runs, so exitCompletableRun pops this run and not an outer one.
        runs.get().add(beginAsync("CompletableFuture", "async task"));
    }

    public void exitScheduledThreadPoolExecutorCallable(Object executor) {
        end(false);
    }

    public void exitForkJoinRunnable(Object runnable) {
        end(false);
    }

    public void exitScheduledThreadPoolExecutorRunnable(Object executor) {
        end(false);
    }

    public void exitInvokeMany() {
        end(false);
    }

    public void exitTptInvokeMany() {
        end(false);
    }

    public void exitExecutorCallable() {
        end(false);
    }

    public void exitTptExecutorCallable() {
        end(false);
    }

    public void exitExecutorRunnable() {
        end(false);
    }

    public void exitTptExecutorRunnable() {
        end(false);
    }

    public void exitDispatchInvocationEvent() {
        ended();
    }

    public void exitDisplayExec() {
        end(false);
    }

    public void exitCompletableRun() {
        ended();
    }

    public void exitVertxHandle() {
        ended();
    }

    private static String name(Object o) {
        // Names by runtime class, so o must not be null.
        return o.getClass().getName();
    }

    /**
     * Starts timing the submit; a submit nested in another (submit calling execute) hands off the task as it is.
     */
    private Object submit(String type, String target, Object task) {
        // The description reads "Job to ThreadPoolExecutor" with full class names. The HandOff
        // both names and runs the task.
        return begin(type, name(task) + " to " + target) == null ? task : new HandOff(type, task, task);
    }

    private Object submitAll(String type, Object executorService, Collection<?> tasks) {
        // tasks must not be null. A nested invoke gets the collection back as it is. Otherwise a
        // new list of HandOffs, in the same order, goes in its place.
        if (begin(type, tasks.size() + " tasks to " + name(executorService)) == null) {
            return tasks;
        }
        List<HandOff> wrapped = new ArrayList<HandOff>(tasks.size());
        for (Object task : tasks) {
            wrapped.add(new HandOff(type, task, task));
        }
        return wrapped;
    }

    private void remember(String type, Object key) {
        // Only while recording, so nothing piles up in the map when no one is recording.
        if (contextImpl.isRecording()) {
            // The task is null, because the event or handler runs itself; the HandOff only carries
            // its submitter and description.
            handOffs.put(key, new HandOff(type, key, null));
        }
    }

    private void started(HandOff handOff) {
        // A null is pushed when nothing was remembered or the run is on the submitting thread.
        // This keeps one entry per enter, so each exit pops its own.
        runs.get().add(handOff == null ? null : handOff.start());
    }

    private void ended() {
        List<BasePayloadInfo> started = runs.get();
        // An exit without a matching entry is ignored rather than failing.
        if (!started.isEmpty()) {
            stop(started.remove(started.size() - 1), false);
        }
    }

    private void stop(BasePayloadInfo info, boolean failed) {
        // A null entry stands for a run that was not recorded, and is dropped here.
        if (info != null) {
            info.failed = failed;
            finish(info);
        }
    }

    /**
     * A task with its submitter: it runs in place of the submitted Runnable or Callable.
     */
    class HandOff implements Runnable, Callable<Object> {
        private final Object task;
        private final String type;
        private final String description;
        /**
         * Set at construction, so it is the submitting thread, whichever thread later runs the
         * task.
         */
        private final long submitter = Thread.currentThread().getId();

        /**
         * @param task the task to run, or null when the hand-off is only remembered for an event or handler
         */
        HandOff(String type, Object named, Object task) {
            this.type = type;
            this.task = task;
            // The submitting thread's name is also taken at construction, giving "com.x.Job from
            // main".
            description = name(named) + " from " + Thread.currentThread().getName();
        }

        /**
         * Starts the run's event, unless it runs in the submitting thread.
         */
        BasePayloadInfo start() {
            // A task run by its own submitter is not recorded as a hand-off. stop then gets null
            // and does nothing.
            return Thread.currentThread().getId() == submitter ? null : beginAsync(type, description);
        }

        public void run() {
            BasePayloadInfo info = start();
            // failed starts true, so a task that throws ends its run as failed; the exception
            // itself propagates unchanged.
            boolean failed = true;
            try {
                ((Runnable) task).run();
                failed = false;
            } finally {
                stop(info, failed);
            }
        }

        public Object call() throws Exception {
            BasePayloadInfo info = start();
            boolean failed = true;
            try {
                // The result is passed back unchanged to whoever called the HandOff.
                Object result = ((Callable<?>) task).call();
                failed = false;
                return result;
            } finally {
                stop(info, failed);
            }
        }
    }
}
