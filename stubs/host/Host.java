/*
 * Stand-in for the Java-side part of the native ZendeNo agent (the host): it drives the agent through
 * Agent's entry points as the native agent does, plays woven code by calling hooks, and prints what comes back.
 * Run with the stand-in library loaded: mvn -q compile exec:exec@host
 */
import com.zendeno.agent.Agent;
import com.zendeno.agent.InstrumentationCallee;
import com.zendeno.agent.callee.PM35Callee;
import com.zendeno.agent.probe.mongodb.CollectionOperation;
import com.zendeno.agent.probe.mongodb.CollectionTargetProbe;
import com.zendeno.agent.probe.ProbeHandler;
import com.zendeno.agent.probe.g.ContextImpl;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class Host {

    /** The MongoDB driver's async result callback. */
    public interface Callback {
        void onResult(Object result, Throwable t);
    }

    static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method method = Agent.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    public static void main(String[] args) throws Throwable {
        System.out.println("Agent loaded, instance id " + Agent.getInstanceId() + ", library " + Agent.getAgentPath());
        Agent.vmInit(false, System.getProperty("java.io.tmpdir"));
        Agent.startSampler();
        call("initMBean", new Class<?>[0]);
        System.out.println("Config updatable: " + Agent.isConfigUpdatable());
        Agent.registerConnectionAgentProperty(true);
        System.out.println("Connected property buffer: " + Agent.getConnectedBuffer());
        System.out.println("Available PermGen: " + call("getAvailablePermGen", new Class<?>[0]) + " bytes");
        call("registerClassLoad", new Class<?>[]{Class.class, ClassLoader.class}, Host.class, Host.class.getClassLoader());
        Agent.startOfflineListener(0);

        String config = "<config><sampler interval=\"1000\"/>"
                + "<probe name=\"builtin.Unknown\" recording=\"true\"/>"
                + "<probe name=\"builtin.GCProbe\" recording=\"true\"/>"
                + "<probe name=\"builtin.MongoDB\" recording=\"true\"/></config>";
        call("updateConfig", new Class<?>[]{int.class, byte[].class, String.class, int[].class, int[].class,
                Object[].class}, 0, new byte[0], config, new int[0], new int[0], new Object[0]);
        Agent.setProbeRecording("builtin.NoSuchProbe", true, false, null, false);

        boolean callTree = (Boolean) call("setCpuRecording", new Class<?>[]{boolean.class, boolean.class}, true, true);
        System.out.println("CPU recording: " + Agent.isCpuRecording() + ", call tree: " + callTree);
        for (int i = 0; i < 3; i++) {
            InstrumentationCallee.__ejt_filter_enterMethod((short) 7, (short) 1, (short) 0);
            InstrumentationCallee.__ejt_filter_enterMethod((short) 8, (short) 1, (short) 0);
            InstrumentationCallee.__ejt_filter_exitMethod((short) 8, (short) 0);
            InstrumentationCallee.__ejt_filter_exitMethod((short) 7, (short) 0);
        }
        call("setCpuRecording", new Class<?>[]{boolean.class, boolean.class}, false, false);
        System.out.println("Call tree: method 7 called "
                + InstrumentationCallee.callTrees.get(Thread.currentThread()).child((short) 7).count + " times");

        System.gc();
        String dump = Agent.triggerHprofDump(new File(System.getProperty("java.io.tmpdir"), "host.hprof.gz").getPath(),
                true, false, true);
        System.out.println("Heap dump: " + dump + ", " + new File(dump).length() + " bytes");

        // woven MongoDB driver code: a sync find, an async findOneAndDelete and its callback, a driver 4 find
        Map<String, Object> driver = Map.of("getCallbackInterface", Callback.class.getName(),
                "getTargetCollection", "orders", "getTargetValue", Map.of("status", "new"));
        Object mongo = Proxy.newProxyInstance(Host.class.getClassLoader(), new Class<?>[]{CollectionOperation.class,
                CollectionTargetProbe.class}, (proxy, method, arguments) -> driver.get(method.getName()));
        Map<String, String> filter = Map.of("name", "ann");
        PM35Callee.__ejt_i_enter_queryOp_0(mongo, "users", filter);
        PM35Callee.__ejt_i_exit_queryOp_0();
        Callback callback = (Callback) PM35Callee.__ejt_i_enter_findOneAndDeleteAsync(mongo, "users", filter,
                (Callback) (result, t) -> System.out.println("MongoDB callback called with " + result));
        PM35Callee.__ejt_i_exit_findOneAndDeleteAsync();
        callback.onResult("ann's document", null);
        PM35Callee.__ejt_i_enter_find4(mongo, "find operation", "primary");
        PM35Callee.__ejt_i_exit_find4();

        Thread.sleep(1000); // one sample of the telemetries
        for (ContextImpl context : ProbeHandler.getJavaCollector().allContexts) {
            if (!context.events.isEmpty()) {
                System.out.println("Probe " + context.getName() + ": " + context.events.size() + " events "
                        + context.events + ", telemetries " + context.telemetry);
            }
        }
        System.out.println("New payload descriptors: " + ProbeHandler.getJavaCollector().newDescriptors());
        call("handleShutdownActions", new Class<?>[0]);
        System.out.println("Shut down");
    }
}
