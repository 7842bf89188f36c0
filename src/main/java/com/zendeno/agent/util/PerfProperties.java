package com.zendeno.agent.util;

import java.nio.ByteBuffer;

/**
 * Agent properties, published as jvmstat performance counters that monitoring tools read
 * (needs --add-exports java.base/jdk.internal.perf=ALL-UNNAMED).
 */
public class PerfProperties {

    /**
     * Publishes a string property.
     *
     * @param variability 1 for a constant, 3 for a variable
     * @param units       5 for a string
     */
    public static void publish(String name, int variability, int units, String value) throws Exception {
        perf(new Class<?>[]{String.class, int.class, int.class, String.class},
                name, variability, units, value);
    }

    /**
     * Publishes a string property that can be overwritten, with room for maxLen bytes.
     *
     * @return the buffer that holds the value
     */
    public static ByteBuffer publish(String name, int variability, int units, String value, int maxLen)
            throws Exception {
        // The returned buffer holds the counter's value, which monitoring tools read. Writes into
        // it change the value in place, up to maxLen bytes.
        return (ByteBuffer) perf(new Class<?>[]{String.class, int.class, int.class, String.class,
                int.class}, name, variability, units, value, maxLen);
    }

    private static Object perf(Class<?>[] types, Object... args) throws Exception {
        // Looked up by reflection because jdk.internal.perf is not exported. Without the
        // add-exports flag, invoke fails with IllegalAccessException.
        Class<?> perf = Class.forName("jdk.internal.perf.Perf");
        Object instance = perf.getMethod("getPerf").invoke(null);
        // The types array selects the createString overload: four types for a fixed string, five
        // with the maximum length.
        return perf.getMethod("createString", types).invoke(instance, args);
    }
}
