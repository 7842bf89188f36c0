/*
 * Checks the thread hand-off probe. Its PM9Callee enter hooks wrap tasks, callables, task lists
 * and scheduled runnables so that running them on another thread records an event linked to the
 * submitting thread. Submissions go through a real two-thread pool. The submitting side is
 * described as "X to <executor class>" and the run as "X from <submitter thread>". With the probe
 * off, the hooks hand back exactly what they were given. tearDown shuts the pool and switches the
 * probe off after each test.
 */
package com.zendeno.agent.probe.f;

import com.zendeno.agent.Probes;
import com.zendeno.agent.callee.PM9Callee;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.probe.payload.BasePayloadInfo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.awt.event.InvocationEvent;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

@SuppressWarnings("unchecked")
class ThreadHandOffTest {

    private static final String PROBE = "builtin.ThreadHandOff";
    /**
     * Captured when the class initializes; the "from" descriptions and the thread assertions
     * expect the tests to run on this same thread.
     */
    private static final String MAIN = Thread.currentThread().getName();
    private final ExecutorService pool = Executors.newFixedThreadPool(2);

    @AfterEach
    void tearDown() {
        pool.shutdownNow();
        Probes.off(PROBE);
    }

    /**
     * Returns the first event with exactly this description; get() throws if there is none,
     * failing the test.
     */
    private static BasePayloadInfo event(ContextImpl context, String description) {
        synchronized (context.events) {
            return context.events.stream().filter(e -> e.getDescription().equals(description)).findFirst().get();
        }
    }

    @Test
    void executorTasksRunLinkedToTheirSubmitter() throws Throwable {
        ContextImpl context = Probes.on(PROBE);
        Callable<String> task = () -> "done";
        // The callable comes back wrapped, not as the original.
        Callable<String> handed = (Callable<String>) PM9Callee.__ejt_i_enter_executorCallable(pool, task);
        assertNotSame(task, handed);
        // submit calls execute: the nested hook hands on the FutureTask as it is
        FutureTask<String> future = new FutureTask<>(handed);
        // Nested inside the callable submission, the runnable hook returns its argument unchanged.
        assertSame(future, PM9Callee.__ejt_i_enter_executorRunnable(pool, future));
        pool.execute(future);
        PM9Callee.__ejt_i_exit_executorRunnable();
        PM9Callee.__ejt_i_exit_executorCallable();
        assertEquals("done", future.get());

        List<Callable<Integer>> tasks = List.of(() -> 1, () -> 2);
        // The list is wrapped as a whole and cast back to a Collection for invokeAll.
        Object handedAll = PM9Callee.__ejt_i_enter_invokeMany(pool, tasks);
        List<Future<Integer>> results = pool.invokeAll((Collection<Callable<Integer>>) handedAll);
        PM9Callee.__ejt_i_exit_invokeMany();
        assertEquals(2, results.get(1).get());

        BasePayloadInfo submit = event(context, task.getClass().getName() + " to " + pool.getClass().getName());
        BasePayloadInfo run = event(context, task.getClass().getName() + " from " + MAIN);
        assertEquals(MAIN, submit.thread);
        assertEquals("Executor", run.eventType);
        assertNotEquals(MAIN, run.thread);
        assertFalse(run.failed);
        assertEquals(MAIN, event(context, "2 tasks to " + pool.getClass().getName()).thread);
        assertNotEquals(MAIN, event(context, tasks.get(1).getClass().getName() + " from " + MAIN).thread);
        // Five events: the callable's submit and run, the "2 tasks to" submit, and the two task
        // runs; the nested FutureTask execute adds none.
        assertEquals(5, context.events.size());
    }

    @Test
    void eventsAndHandlersRunLinkedToTheirSubmitter() throws Throwable {
        ContextImpl context = Probes.on(PROBE);
        InvocationEvent event = new InvocationEvent(this, () -> { });
        Runnable handler = () -> { };
        // The exit of the InvocationEvent constructor records the current thread as the event's
        // submitter.
        PM9Callee.__ejt_i_exit_initInvocationEvent(event);
        // The handler comes back unwrapped, yet the later handle calls on the pool thread are
        // still described as coming from MAIN.
        assertSame(handler, PM9Callee.__ejt_i_enter_vertxSchedule(new k() { }, handler));
        pool.submit(() -> {
            try {
                // Events are added as they end, so the handler nested in this dispatch is listed
                // before the dispatch itself.
                PM9Callee.__ejt_i_enter_dispatchInvocationEvent(event);
                PM9Callee.__ejt_i_enter_vertxHandle(handler);
                PM9Callee.__ejt_i_exit_vertxHandle();
                PM9Callee.__ejt_i_exit_dispatchInvocationEvent();
                // a periodic timer runs its handler again
                PM9Callee.__ejt_i_enter_vertxHandle(handler);
                // Unlike nested executor hooks, this run inside the handler is recorded, as "async
                // task", ahead of the handler that encloses it.
                PM9Callee.__ejt_i_enter_completableRun();
                PM9Callee.__ejt_i_exit_completableRun();
                PM9Callee.__ejt_i_exit_vertxHandle();
            } catch (Throwable t) {
                throw new AssertionError(t);
            }
            return null;
        }).get();

        String handled = handler.getClass().getName() + " from " + MAIN;
        assertEquals(List.of(handled, InvocationEvent.class.getName() + " from " + MAIN, "async task", handled),
                Probes.descriptions(context));
        assertEquals("AWT event", context.events.get(1).eventType);
        assertEquals("Vert.x timer", context.events.get(3).eventType);
        assertNotEquals(MAIN, context.events.get(1).thread);
    }

    @Test
    void probeOffHandsOnTheOriginals() throws Throwable {
        ContextImpl context = Probes.on(PROBE);
        // The probe is off before any hook runs, so each hook below must return its argument as
        // is.
        Probes.off(PROBE);
        Runnable command = () -> { };
        Callable<String> callable = () -> "";
        List<Callable<String>> tasks = List.of(callable);
        assertSame(command, PM9Callee.__ejt_i_enter_executorRunnable(pool, command));
        assertSame(callable, PM9Callee.__ejt_i_enter_executorCallable(pool, callable));
        assertSame(tasks, PM9Callee.__ejt_i_enter_invokeMany(pool, tasks));
        assertSame(command, PM9Callee.__ejt_i_enter_displayExec(command));
        PM9Callee.__ejt_i_exit_executorRunnable();
        assertTrue(context.events.isEmpty());
    }

    @Test
    void failingTaskIsRecordedAsFailedAndItsExceptionReachesTheExecutor() throws Throwable {
        ContextImpl context = Probes.on(PROBE);
        ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
        IllegalStateException failure = new IllegalStateException("task failed");
        Runnable task = () -> {
            throw failure;
        };
        // The scheduled runnable is wrapped; its run should be recorded as failed.
        Runnable handed = (Runnable) PM9Callee.__ejt_i_enter_scheduledThreadPoolExecutorRunnable(scheduler, task);
        Future<?> scheduled = scheduler.schedule(handed, 1, TimeUnit.MILLISECONDS);
        PM9Callee.__ejt_i_exit_scheduledThreadPoolExecutorRunnable(scheduler);
        // The ExecutionException's cause is the task's own exception, so the wrapper rethrows it
        // unchanged.
        assertSame(failure, assertThrows(ExecutionException.class, scheduled::get).getCause());
        scheduler.shutdown();

        // A checked exception from a callable likewise passes through the wrapper unchanged.
        Exception checked = new Exception("call failed");
        Callable<String> callable = () -> {
            throw checked;
        };
        Object handedCallable = PM9Callee.__ejt_i_enter_executorCallable(pool, callable);
        Future<String> submitted = pool.submit((Callable<String>) handedCallable);
        PM9Callee.__ejt_i_exit_executorCallable();
        assertSame(checked, assertThrows(ExecutionException.class, submitted::get).getCause());

        BasePayloadInfo run = event(context, task.getClass().getName() + " from " + MAIN);
        assertTrue(run.failed);
        // Runs through the scheduled hook are typed "Scheduled executor".
        assertEquals("Scheduled executor", run.eventType);
        assertTrue(event(context, callable.getClass().getName() + " from " + MAIN).failed);
        // Only the run is failed; the submit event is not.
        assertFalse(event(context, callable.getClass().getName() + " to " + pool.getClass().getName()).failed);
    }

    @Test
    void probeErrorIsReportedAndTheOriginalHandedOn() throws Throwable {
        Probes.on(PROBE);
        String reported = Probes.stderrOf(() -> {
            // the executor, not the probe, rejects a null task
            assertNull(PM9Callee.__ejt_i_enter_executorRunnable(pool, null));
            PM9Callee.__ejt_i_exit_executorRunnable();
        });
        // The failure inside the probe is printed, not thrown.
        assertTrue(reported.contains("Error in probe " + PROBE));
        Runnable command = () -> { };
        // After the error, the hook wraps tasks again.
        assertNotSame(command, PM9Callee.__ejt_i_enter_executorRunnable(pool, command));
        PM9Callee.__ejt_i_exit_executorRunnable();
    }
}
