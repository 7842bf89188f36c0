package com.zendeno.agent;

import com.zendeno.agent.probe.g.ContextImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Test helper: the agent initialized as the host does, and a probe switched on by name.
 */
public class Probes {

    /**
     * Switches the probe on through Agent.setProbeRecording, with its recorded events cleared.
     */
    public static ContextImpl on(String probeName) {
        // Called before every switch-on so that any test can run alone.
        Agent.vmInit(false, System.getProperty("java.io.tmpdir"));
        Agent.setProbeRecording(probeName, true, false, null, false);
        ContextImpl context = Agent.getProbeContext(probeName);
        // Contexts are kept per probe name across tests, so events and payloads left by an earlier
        // test are dropped here.
        context.events.clear();
        context.payloads.clear();
        return context;
    }

    /**
     * What the action writes to standard error.
     */
    public static String stderrOf(Action action) throws Throwable {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush pushes each write into the buffer.
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            // Restores the real stderr even when the action throws.
            System.setErr(err);
        }
        return out.toString();
    }

    public interface Action {
        void run() throws Throwable;
    }

    public static void off(String probeName) {
        Agent.setProbeRecording(probeName, false, false, null, false);
    }

    /**
     * The descriptions of the context's events, in the order they were recorded.
     */
    public static List<String> descriptions(ContextImpl context) {
        // Hooks may add events from other threads while this list is being read.
        synchronized (context.events) {
            return context.events.stream().map(e -> e.getDescription()).collect(Collectors.toList());
        }
    }
}
