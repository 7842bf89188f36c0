package com.zendeno.agent;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * VM checks and module access.
 */
public class VmSupport {

    /**
     * VM parameters with which the profiling interface of the JVM might crash.
     */
    private static final String[] DANGEROUS_VM_PARAMETERS = {
            "-XX:+UnlockExperimentalVMOptions", "-XX:+UseConcMarkSweepGC", "-XX:+AggressiveOpts"
    };

    private static final VmSupport INSTANCE = new VmSupport();

    public static VmSupport getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the dangerous VM parameters the JVM was started with.
     */
    public List<String> getDangerousVmParameters() {
        List<String> result = new ArrayList<String>();
        // Arguments must match exactly. One given twice is reported twice, and none gives an empty
        // list.
        for (String argument : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            for (String dangerous : DANGEROUS_VM_PARAMETERS) {
                if (argument.equals(dangerous)) {
                    result.add(argument);
                }
            }
        }
        return result;
    }

    /**
     * Opens the package of the module of the given class to the agent.
     */
    public void addOpens(Class<?> cls, String pkg) throws Exception {
        Module module = cls.getModule();
        // Skipped when the package is already open to the agent's module.
        if (!module.isOpen(pkg, VmSupport.class.getModule())) {
            Method method = Module.class.getDeclaredMethod("implAddOpens", String.class, Module.class);
            // This needs java.lang of java.base open to the agent, or it throws
            // InaccessibleObjectException. Any exception reaches the caller.
            method.setAccessible(true);
            method.invoke(module, pkg, VmSupport.class.getModule());
        }
    }
}
