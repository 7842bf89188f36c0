package com.zendeno.agent.probe.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The classes loaded in the JVM, by name, as the host reports them.
 */
public class LoadedClasses {

    private static final LoadedClasses INSTANCE = new LoadedClasses();

    /**
     * Keyed by name only, so a class of the same name from another loader replaces the earlier
     * entry.
     */
    public final Map<String, Class<?>> classes = new ConcurrentHashMap<String, Class<?>>();

    public static LoadedClasses getInstance() {
        return INSTANCE;
    }

    public void register(Class<?> clazz, ClassLoader loader) {
        classes.put(clazz.getName(), clazz);
    }
}
