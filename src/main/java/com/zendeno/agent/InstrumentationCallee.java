/*
 * Keeps volatile on/off flags for allocation, call tree and local-trackable recording, and builds
 * a call tree for each thread from the entry and exit callbacks of instrumented methods. Each
 * thread's current node lives in a thread local, and its root is also published in callTrees so
 * other threads can read it. Entries made while call tree recording is off are counted on the
 * current node, so their exits leave the thread's position in the tree unchanged.
 */
package com.zendeno.agent;

import com.zendeno.agent.probe.calls.CallRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Recording flags and the method entry and exit callbacks of instrumented methods.
 */
public class InstrumentationCallee {

    /**
     * Volatile so that a flag set by one thread is seen by the threads running the callbacks
     * without locking.
     */
    private static volatile boolean allocRecording;
    private static volatile boolean callTreeRecording;
    private static volatile boolean localTrackableRecording;

    /**
     * The call tree of each thread, recorded while call tree recording is on.
     */
    public static final Map<Thread, CallRecord> callTrees = new ConcurrentHashMap<Thread, CallRecord>();

    /**
     * The node this thread is in; it stays null until the thread's first entry while call tree
     * recording is on.
     */
    private static final ThreadLocal<CallRecord> current = new ThreadLocal<CallRecord>();

    public static void setAllocRecording(boolean recording) {
        allocRecording = recording;
    }

    public static boolean isAllocRecording() {
        return allocRecording;
    }

    public static void setCallTreeRecording(boolean recording) {
        callTreeRecording = recording;
    }

    public static boolean isCallTreeRecording() {
        return callTreeRecording;
    }

    public static void setLocalTrackableRecording(boolean recording) {
        localTrackableRecording = recording;
    }

    /**
     * Returns the call tree node the current thread is in, or null.
     */
    public static CallRecord currentCallRecord() {
        return current.get();
    }

    public static void __ejt_filter_enterMethod(short methodId, short classId, short flags) {
        CallRecord record = current.get();
        if (callTreeRecording) {
            // The first recorded entry on a thread creates a root with no parent and method id 0,
            // replacing any earlier root of this thread in callTrees.
            if (record == null) {
                record = new CallRecord(null, (short) 0);
                callTrees.put(Thread.currentThread(), record);
            }
            CallRecord child = record.child(methodId);
            child.enter();
            current.set(child);
        } else if (record != null) {
            record.skipped++;
        }
    }

    public static void __ejt_filter_exitMethod(short methodId, short flags) {
        CallRecord record = current.get();
        // Skipped entries are unwound before any pop, so exits pair with entries in reverse order.
        if (record != null && record.skipped > 0) {
            record.skipped--;
        } else if (record != null && record.parent != null) {
            record.exit();
            current.set(record.parent);
        }
    }
}
