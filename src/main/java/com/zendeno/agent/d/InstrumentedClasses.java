package com.zendeno.agent.d;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The classes that the host instrumented for the config.
 */
public class InstrumentedClasses {

    /**
     * Copy on write: readers iterate a snapshot while the host adds. Null arrays are ignored and
     * duplicates are kept.
     */
    public static final List<Object> instrumentedClasses = new CopyOnWriteArrayList<Object>();

    public static void add(Object[] classes) {
        if (classes != null) {
            instrumentedClasses.addAll(Arrays.asList(classes));
        }
    }
}
