/*
 * Static hooks for thread hand-off points: each one forwards an enter or exit event to the shared
 * ThreadHandOffProbe held in probe. While probe is null, every hook does nothing. Enter hooks that
 * take a task hand that same task back. Hooks returning Object return the probe's result, which
 * may differ from the argument, or the original argument when there is no probe or the probe
 * fails. Any Throwable from the probe goes to the probe's handleThrowable, so a probe failure
 * surfaces only if handleThrowable itself throws.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.f.ThreadHandOffProbe;
import com.zendeno.agent.probe.f.k;

import java.util.Collection;

/**
 * Thread Probes.
 */
@SuppressWarnings("ConstantConditions")
public final class PM9Callee {

	/**
	 * Shared by every hook. Assigning null turns all of them into pass-throughs without touching
	 * any other state.
	 */
	public static ThreadHandOffProbe probe;

	// Each hook reads the probe field once, so the null check and the call use the same instance.
	public static Object __ejt_i_enter_executorCallable(Object executor, Object callable) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		// With no probe installed, the caller gets its own callable back unchanged.
		if (probe == null)
			return callable;
		try {
			return probe.enterExecutorCallable(executor, callable);
		} catch (Throwable t) {
			// The failure is reported to the same instance that threw it, since the local copy is
			// used rather than re-reading the field.
			probe.handleThrowable(t);
			// Falling back to the original callable keeps the hand-off working even when the probe
			// cannot process it.
			return callable;
		}
	}

	/**
	 * Takes no arguments, so any pairing with the matching enter hook must be tracked by the probe
	 * itself.
	 */
	public static void __ejt_i_exit_executorCallable() throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitExecutorCallable();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			// This return and the others like it at the end of a catch block have no effect on
			// control flow; the method would end here anyway.
			return;
		}
	}

	/**
	 * Same pattern as the callable hook: the probe's result, or command itself when there is no
	 * probe or the probe throws.
	 */
	public static Object __ejt_i_enter_scheduledThreadPoolExecutorRunnable(Object executor, Object command)
			throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return command;
		try {
			return probe.enterScheduledThreadPoolExecutorRunnable(executor, command);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return command;
		}
	}

	/**
	 * Unlike most exit hooks, this one passes the executor back to the probe, giving the exit step
	 * the same executor the enter step saw.
	 */
	public static void __ejt_i_exit_scheduledThreadPoolExecutorRunnable(Object executor) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitScheduledThreadPoolExecutorRunnable(executor);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	/**
	 * Returns nothing, so the probe can only observe the event here, not replace it.
	 */
	public static void __ejt_i_enter_dispatchInvocationEvent(Object event) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.enterDispatchInvocationEvent(event);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static void __ejt_i_exit_dispatchInvocationEvent() throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitDispatchInvocationEvent();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	/**
	 * Neither completable hook takes an argument, so anything the probe needs must come from its
	 * own state.
	 */
	public static void __ejt_i_enter_completableRun() throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.enterCompletableRun();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static void __ejt_i_exit_completableRun() throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitCompletableRun();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	/**
	 * Passes both executor and command to the probe and returns its result. For example, when the
	 * probe throws, command itself comes back.
	 */
	public static Object __ejt_i_enter_tptExecutorRunnable(Object executor, Object command) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return command;
		try {
			return probe.enterTptExecutorRunnable(executor, command);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return command;
		}
	}

	public static void __ejt_i_exit_tptExecutorRunnable() throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitTptExecutorRunnable();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	/**
	 * Mirrors the runnable variant above but goes through the probe's callable entry point.
	 */
	public static Object __ejt_i_enter_tptExecutorCallable(Object executor, Object callable) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return callable;
		try {
			return probe.enterTptExecutorCallable(executor, callable);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return callable;
		}
	}

	public static void __ejt_i_exit_tptExecutorCallable() throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitTptExecutorCallable();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	/**
	 * Same fallback rule: any failure inside the probe yields the command as passed in.
	 */
	public static Object __ejt_i_enter_executorRunnable(Object executor, Object command) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return command;
		try {
			return probe.enterExecutorRunnable(executor, command);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return command;
		}
	}

	public static void __ejt_i_exit_executorRunnable() throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitExecutorRunnable();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	/**
	 * Parameter is named command but is handed to the probe's callable entry point.
	 */
	public static Object __ejt_i_enter_scheduledThreadPoolExecutorCallable(Object executor, Object command)
			throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return command;
		try {
			return probe.enterScheduledThreadPoolExecutorCallable(executor, command);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return command;
		}
	}

	/**
	 * Like the runnable variant, this exit passes the executor through to the probe.
	 */
	public static void __ejt_i_exit_scheduledThreadPoolExecutorCallable(Object executor) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitScheduledThreadPoolExecutorCallable(executor);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	/**
	 * Has no matching exit hook in this class.
	 */
	public static Object __ejt_i_enter_vertxSchedule(Object timer, Object command) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return command;
		try {
			// If timer is not a k, the cast throws ClassCastException inside the try. That
			// exception goes to handleThrowable and the hook returns command.
			return probe.enterVertxSchedule((k) timer, command);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return command;
		}
	}

	/**
	 * The fork-join task and the runnable are both given to the probe. The returned value is the
	 * probe's result or the runnable itself.
	 */
	public static Object __ejt_i_enter_forkJoinRunnable(Object forkJoinTask, Object runnable) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return runnable;
		try {
			return probe.enterForkJoinRunnable(forkJoinTask, runnable);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return runnable;
		}
	}

	public static void __ejt_i_exit_forkJoinRunnable(Object runnable) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			// The runnable is passed on exit as well, giving the probe the object this exit
			// belongs to.
			probe.exitForkJoinRunnable(runnable);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	/**
	 * Only an exit hook exists for this event, called with the event object.
	 */
	public static void __ejt_i_exit_initInvocationEvent(Object event) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitInitInvocationEvent(event);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	/**
	 * tasks is typed Object here and cast to a raw Collection only inside the try. A value of any
	 * other type therefore ends in handleThrowable and returns tasks unchanged.
	 */
	public static Object __ejt_i_enter_tptInvokeMany(Object executorService, Object tasks) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return tasks;
		try {
			//noinspection unchecked
			return probe.enterTptInvokeMany(executorService, (Collection) tasks);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return tasks;
		}
	}

	/**
	 * Takes no arguments; it only signals the probe.
	 */
	public static void __ejt_i_exit_tptInvokeMany() throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitTptInvokeMany();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	/**
	 * Hands the handler to the probe for observation; nothing is returned to the caller.
	 */
	public static void __ejt_i_enter_vertxHandle(Object handler) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.enterVertxHandle(handler);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static void __ejt_i_exit_vertxHandle() throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitVertxHandle();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	/**
	 * Declared before its enter counterpart; declaration order has no effect on which hook runs.
	 */
	public static void __ejt_i_exit_invokeMany() throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitInvokeMany();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	/**
	 * Same cast-and-fallback handling as the earlier invokeMany hook, routed to the probe's
	 * enterInvokeMany.
	 */
	public static Object __ejt_i_enter_invokeMany(Object executorService, Object tasks) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return tasks;
		try {
			//noinspection unchecked
			return probe.enterInvokeMany(executorService, (Collection) tasks);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return tasks;
		}
	}

	/**
	 * Takes only the command, with no executor. Returns the probe's result, or the command when
	 * the probe is absent or throws.
	 */
	public static Object __ejt_i_enter_displayExec(Object command) throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return command;
		try {
			return probe.enterDisplayExec(command);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return command;
		}
	}

	/**
	 * Closes the displayExec pair. It carries no argument, so the probe must match it to its enter
	 * call on its own.
	 */
	public static void __ejt_i_exit_displayExec() throws Throwable {
		ThreadHandOffProbe probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.exitDisplayExec();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

}
