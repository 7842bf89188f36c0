package com.zendeno.agent.sampler;

import com.zendeno.agent.probe.ProbeHandler;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.triggers.nanoxml.XMLElement;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;

/**
 * The sampler thread: samples the telemetries of the probes at the configured interval.
 */
public class Sampler extends Thread {

    /**
     * Volatile: updateConfig writes it from another thread, and the sampler loop reads it each
     * round.
     */
    private static volatile int interval = 1000;

    public Sampler(String threadName) {
        super(threadName);
        // A daemon, so the sampler never keeps the JVM alive.
        setDaemon(true);
    }

    public void run() {
        long last = System.nanoTime();
        while (true) {
            try {
                // The interval is read again each round, so a new config takes effect after the
                // current sleep.
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                // An interrupt ends the sampler for good.
                return;
            }
            long now = System.nanoTime();
            for (ContextImpl context : ProbeHandler.getJavaCollector().allContexts) {
                // The real elapsed seconds are passed, not the interval, because sleep can
                // overrun: with an interval of 1000 and 1.2 s passed, contexts get 1.2.
                context.sample((now - last) / 1e9);
            }
            // Taken before sampling, so time spent sampling counts toward the next round.
            last = now;
        }
    }

    /**
     * Takes the sampling interval in milliseconds from the sampler element of a config.
     */
    public static void updateConfig(XMLElement config) {
        for (Object child : config.getChildren()) {
            XMLElement element = (XMLElement) child;
            if ("sampler".equals(element.getName())) {
                // At least 1 ms: a negative sleep would throw. A missing attribute keeps the
                // current interval.
                interval = Math.max(1, element.getIntAttribute("interval", interval));
            }
        }
    }

    public static int getInterval() {
        return interval;
    }

    /**
     * Returns the memory still available in the class meta data pools (the permanent generation of old JVMs).
     */
    public static long getAvailablePermGen() {
        long available = 0;
        for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
            if (pool.getName().contains("Perm Gen") || pool.getName().equals("Metaspace")) {
                MemoryUsage usage = pool.getUsage();
                // getMax is -1 when no limit is defined, so committed is used instead: max -1,
                // committed 64 MB and used 40 MB give 24 MB.
                available += (usage.getMax() >= 0 ? usage.getMax() : usage.getCommitted()) - usage.getUsed();
            }
        }
        return available;
    }
}
