package com.zendeno.agent.callee;

import com.zendeno.agent.probe.f.i;
import com.zendeno.agent.probe.f.k;

import java.util.Collection;

/**
 * Thread Probes.
 */
@SuppressWarnings("ConstantConditions")
public final class PM9Callee {

	public static i probe;

	// Each hook reads the probe field once, so the null check and the call use the same instance.
	public static Object __ejt_i_enter_executorCallable(Object executor, Object callable) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return callable;
		try {
			return probe.a(executor, callable);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return callable;
		}
	}

	public static void __ejt_i_exit_executorCallable() throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.e();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static Object __ejt_i_enter_scheduledThreadPoolExecutorRunnable(Object executor, Object command)
			throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return command;
		try {
			return probe.g(executor, command);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return command;
		}
	}

	public static void __ejt_i_exit_scheduledThreadPoolExecutorRunnable(Object executor) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.c(executor);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static void __ejt_i_enter_dispatchInvocationEvent(Object event) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.e(event);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static void __ejt_i_exit_dispatchInvocationEvent() throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.i();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static void __ejt_i_enter_completableRun() throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.k();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static void __ejt_i_exit_completableRun() throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.l();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static Object __ejt_i_enter_tptExecutorRunnable(Object executor, Object command) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return command;
		try {
			return probe.e(executor, command);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return command;
		}
	}

	public static void __ejt_i_exit_tptExecutorRunnable() throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.h();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static Object __ejt_i_enter_tptExecutorCallable(Object executor, Object callable) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return callable;
		try {
			return probe.b(executor, callable);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return callable;
		}
	}

	public static void __ejt_i_exit_tptExecutorCallable() throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.f();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static Object __ejt_i_enter_executorRunnable(Object executor, Object command) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return command;
		try {
			return probe.d(executor, command);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return command;
		}
	}

	public static void __ejt_i_exit_executorRunnable() throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.g();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static Object __ejt_i_enter_scheduledThreadPoolExecutorCallable(Object executor, Object command)
			throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return command;
		try {
			return probe.c(executor, command);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return command;
		}
	}

	public static void __ejt_i_exit_scheduledThreadPoolExecutorCallable(Object executor) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.a(executor);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static Object __ejt_i_enter_vertxSchedule(Object timer, Object command) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return command;
		try {
			return probe.a((k) timer, command);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return command;
		}
	}

	public static Object __ejt_i_enter_forkJoinRunnable(Object forkJoinTask, Object runnable) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return runnable;
		try {
			return probe.f(forkJoinTask, runnable);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return runnable;
		}
	}

	public static void __ejt_i_exit_forkJoinRunnable(Object runnable) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.b(runnable);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static void __ejt_i_exit_initInvocationEvent(Object event) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.d(event);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static Object __ejt_i_enter_tptInvokeMany(Object executorService, Object tasks) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return tasks;
		try {
			//noinspection unchecked
			return probe.b(executorService, (Collection) tasks);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return tasks;
		}
	}

	public static void __ejt_i_exit_tptInvokeMany() throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.d();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static void __ejt_i_enter_vertxHandle(Object handler) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.g(handler);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static void __ejt_i_exit_vertxHandle() throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.m();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static void __ejt_i_exit_invokeMany() throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.c();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

	public static Object __ejt_i_enter_invokeMany(Object executorService, Object tasks) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return tasks;
		try {
			//noinspection unchecked
			return probe.a(executorService, (Collection) tasks);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return tasks;
		}
	}

	public static Object __ejt_i_enter_displayExec(Object command) throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return command;
		try {
			return probe.f(command);
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return command;
		}
	}

	public static void __ejt_i_exit_displayExec() throws Throwable {
		i probe = PM9Callee.probe;
		if (probe == null)
			return;
		try {
			probe.j();
		} catch (Throwable t) {
			probe.handleThrowable(t);
			return;
		}
	}

}
