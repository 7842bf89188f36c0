package com.zendeno.agent.probe.calls;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a thread's call tree: a method called from its parent, how often and for how long.
 */
public class CallRecord {

    public final CallRecord parent;
    public short methodId;
    public final List<CallRecord> children = new ArrayList<CallRecord>();
    public int count;
    /** The time spent in the method, in microseconds. */
    public long time;
    /** Calls entered while call tree recording was off, whose exits are not to leave this node. */
    public int skipped;
    private long start;
    private long nanos;

    public CallRecord(CallRecord parent, short methodId) {
        this.parent = parent;
        this.methodId = methodId;
    }

    /**
     * Returns the child for the method, adding it on the first call.
     */
    public CallRecord child(short methodId) {
        // A linear search. Children are added only here, so a methodId occurs at most once among
        // one node's children.
        for (CallRecord child : children) {
            if (child.methodId == methodId) {
                return child;
            }
        }
        CallRecord child = new CallRecord(this, methodId);
        children.add(child);
        return child;
    }

    public void enter() {
        start = System.nanoTime();
    }

    public void exit() {
        count++;
        // Nanoseconds accumulate across calls, and time is derived from the total. Three calls of
        // 600 ns give time 1 rather than 0 per call.
        nanos += System.nanoTime() - start;
        time = nanos / 1000;
    }
}
