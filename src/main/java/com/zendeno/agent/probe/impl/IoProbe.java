package com.zendeno.agent.probe.impl;

import com.zendeno.agent.InstrumentationCallee;
import com.zendeno.agent.probe.BaseProbe;
import com.zendeno.agent.probe.ProbeHandler;
import com.zendeno.agent.probe.payload.BasePayloadInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The process probe, builtin.ProcessIO: process starts and waits, and the bytes moved on the process streams.
 * It also holds what the file and socket probes share: the names of the streams, channels and sockets they
 * track, and the byte accounting of their reads and writes.
 */
public class IoProbe extends BaseProbe {

    protected static final String READ = "read";
    protected static final String WRITE = "write";

    /** Tracked targets by name; a target tracked with a null name is left out of the recording. */
    private final Map<Object, String> targets = Collections.synchronizedMap(new WeakHashMap<Object, String>());

    public IoProbe() {
        super(false);
    }

    protected void track(Object target, String name) {
        targets.put(target, name);
    }

    protected void untrack(Object target) {
        targets.remove(target);
    }

    /**
     * The name the target is tracked by, itself if it is not tracked, or null if it is left out.
     */
    protected String name(Object target) {
        // containsKey and get run under one lock. Otherwise a target untracked in between would be
        // read as left out.
        synchronized (targets) {
            // Untracked targets are named by their toString.
            return targets.containsKey(target) ? targets.get(target) : String.valueOf(target);
        }
    }

    /**
     * Starts a read or write on the target. Every one takes part in the nesting, also those left out.
     */
    protected void enter(String type, Object target) {
        enterNamed(type, name(target));
    }

    private void enterNamed(String type, String name) {
        // A null name still enters, so the nesting stays balanced; done then drops it.
        if (contextImpl.isRecording() && state().isActive()) {
            ProbeHandler.fillTimingAndId(contextImpl, new Io(type, name));
        }
    }

    /**
     * Starts a read or write on a process stream; a stream that exitProcessGetOut or exitProcessGetIn did not
     * track is left out.
     */
    private void enterProcessStream(String type, Object stream) {
        // Uses get and not name, so an untracked stream gets a null name and is left out, rather
        // than being named by its toString.
        enterNamed(type, targets.get(stream));
    }

    /**
     * Ends this thread's read or write, which moved the given bytes (none if negative, as at the end of a stream).
     */
    protected void exit(long bytes) {
        done(bytes, false);
    }

    protected void fail() {
        done(0, true);
    }

    private void done(long bytes, boolean failed) {
        BasePayloadInfo info = state().takeStatement(this);
        // Takes this thread's current statement. One that is not an Io, or an Io entered with a
        // null name, is taken but not recorded. Negative byte counts become 0.
        if (info instanceof Io && info.getDescription() != null) {
            ((Io) info).bytes = Math.max(bytes, 0);
            info.failed = failed;
            finish(info);
        }
    }

    public void exitStart(Process process, String[] command, Map<String, String> environment, String directory) {
        // The command must not be null. For example {"ls", "-l"} gives "ls -l".
        String commandLine = String.join(" ", command);
        track(process, commandLine);
        event("start", commandLine + (directory == null ? "" : " in " + directory)
                + (environment == null ? "" : " with " + environment));
    }

    public void exitProcessGetOut(OutputStream stdin, Object process) {
        // Named after the process, e.g. "ls -l (stdin)". An untracked process contributes its
        // toString instead.
        track(stdin, name(process) + " (stdin)");
    }

    public void exitProcessGetIn(InputStream stdout, Object process) {
        track(stdout, name(process) + " (stdout)");
    }

    public void exitWait(int exitCode, Object process) {
        event("wait", name(process) + ": exit code " + exitCode);
    }

    public void exitWaitTime(boolean success, Object process) {
        event("wait", name(process) + (success ? ": ended" : ": timed out"));
    }

    public void enterWrite(Object self) {
        enterProcessStream(WRITE, self);
    }

    public void exitWrite(Object self) {
        // A single-byte write moves one byte.
        exit(1);
    }

    public void exceptionWrite() {
        fail();
    }

    public void enterWriteBytes(Object self) {
        enterProcessStream(WRITE, self);
    }

    public void exitWriteBytes(Object self, int count) {
        exit(count);
    }

    public void exceptionWriteBytes() {
        fail();
    }

    public void enterWriteArray(Object self) {
        enterProcessStream(WRITE, self);
    }

    public void exitWriteArray(Object self, byte[] buffer) {
        // The whole array is counted as written.
        exit(buffer.length);
    }

    public void exceptionWriteArray() {
        fail();
    }

    public void enterRead(Object self) {
        enterProcessStream(READ, self);
    }

    public void exitRead(int result, Object self) {
        // read() returns -1 at the end of the stream, which counts as no bytes. Any other result
        // counts as one byte.
        exit(result < 0 ? 0 : 1);
    }

    public void exceptionRead() {
        fail();
    }

    public void enterReadBytes(Object self) {
        enterProcessStream(READ, self);
    }

    public void exitReadBytes(int count, Object self) {
        // A count of -1 at the end of the stream is counted as 0 by done.
        exit(count);
    }

    public void exceptionReadBytes() {
        fail();
    }

    /**
     * A read or write: the bytes it moved.
     */
    public static class Io extends BasePayloadInfo {
        public long bytes;

        Io(String type, String name) {
            super(InstrumentationCallee.currentCallRecord(), name);
            eventType = type;
        }

        public String toString() {
            return super.toString() + ", " + bytes + " bytes";
        }
    }
}
