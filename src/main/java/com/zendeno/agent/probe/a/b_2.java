package com.zendeno.agent.probe.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The classes loaded in the JVM, by name, as the host reports them.
 */
public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    public final Map<String, Class<?>> classes = new ConcurrentHashMap<String, Class<?>>();

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(Class<?> clazz, ClassLoader loader) {
        classes.put(clazz.getName(), clazz);
    }
}
