/*
 * Counts file I/O per file through hook pairs woven into stream, random-access and channel
 * methods. An open hook registers the stream, file or channel under its file name and raises an
 * open event. A channel taken from an opened stream inherits its owner's name, and a close drops
 * the target. Each read or write has an enter hook that names the direction and target, an exit
 * hook that hands a byte count to exit, and an exception hook that calls fail. Exit and fail
 * receive only a count or nothing, so they rely on the enter that came before them.
 */
package com.zendeno.agent.probe.a;

import com.zendeno.agent.probe.impl.IoProbe;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * The file probe, builtin.FileIO: file opens, and the bytes read and written on file streams and channels,
 * by the file they were opened on. Process streams are left out.
 */
public class FileProbe extends IoProbe {

    /**
     * Shared by the stream, random-access and directly opened channel hooks: the target is
     * registered first, then one open event carries the same name.
     */
    private void open(Object target, String name) {
        track(target, name);
        event("open", name);
    }

    public void enterWrite(Object out) {
        enter(WRITE, out);
    }

    /**
     * A single-byte write, so exactly one byte is counted whatever value was written.
     */
    public void exitWrite(Object out) {
        exit(1);
    }

    public void exceptionWrite() {
        fail();
    }

    public void enterWriteBytes(Object out) {
        enter(WRITE, out);
    }

    /**
     * Counts the len the hook passes rather than any buffer size, so len 10 counts 10.
     */
    public void exitWriteBytes(Object out, int len) {
        exit(len);
    }

    public void exceptionWriteBytes() {
        fail();
    }

    public void enterWriteArray(Object out) {
        enter(WRITE, out);
    }

    /**
     * The whole array is counted, so a 512-byte array adds 512.
     */
    public void exitWriteArray(Object out, byte[] b) {
        exit(b.length);
    }

    public void exceptionWriteArray() {
        fail();
    }

    public void enterWriteStringBytes(Object out) {
        enter(WRITE, out);
    }

    /**
     * One byte is counted per char, so "abc" counts 3.
     */
    public void exitWriteStringBytes(Object out, String str) {
        exit(str.length());
    }

    public void exceptionWriteStringBytes() {
        fail();
    }

    public void enterWriteStringChars(Object out) {
        enter(WRITE, out);
    }

    /**
     * Two bytes are counted per char, so "abc" counts 6; the multiply is done in long.
     */
    public void exitWriteStringChars(Object out, String str) {
        exit(2L * str.length());
    }

    public void exceptionWriteStringChars() {
        fail();
    }

    public void enterRead(Object in) {
        enter(READ, in);
    }

    /**
     * A single-byte read returns -1 at end of stream, which counts 0; any other result, 0 through
     * 255, counts one byte.
     */
    public void exitRead(int result, Object in) {
        exit(result < 0 ? 0 : 1);
    }

    public void exceptionRead() {
        fail();
    }

    public void enterReadBytes(Object in) {
        enter(READ, in);
    }

    public void exitReadBytes(int bytes, Object in) {
        exit(bytes);
    }

    public void exceptionReadBytes() {
        fail();
    }

    /**
     * The int and long channel variants differ only in the result type of the hooked method; both
     * counts go to the same exit.
     */
    public void enterWriteChInt(Object channel) {
        enter(WRITE, channel);
    }

    public void exitWriteChInt(int bytes, Object channel) {
        exit(bytes);
    }

    public void exceptionWriteChInt() {
        fail();
    }

    public void enterWriteChLong(Object channel) {
        enter(WRITE, channel);
    }

    public void exitWriteChLong(long bytes, Object channel) {
        exit(bytes);
    }

    public void exceptionWriteChLong() {
        fail();
    }

    public void enterReadChInt(Object channel) {
        enter(READ, channel);
    }

    public void exitReadChInt(int bytes, Object channel) {
        exit(bytes);
    }

    public void exceptionReadChInt() {
        fail();
    }

    public void enterReadChLong(Object channel) {
        enter(READ, channel);
    }

    public void exitReadChLong(long bytes, Object channel) {
        exit(bytes);
    }

    public void exceptionReadChLong() {
        fail();
    }

    public void exitOpenFis(Object stream, String fname) {
        open(stream, fname);
    }

    public void exitOpenFos(Object stream, String fname) {
        open(stream, fname);
    }

    public void exitOpenRa(Object file, String fname) {
        open(file, fname);
    }

    /**
     * A channel obtained from a stream or file is tracked by the file of its owner.
     */
    public void exitGetChannel(FileChannel channel, Object owner) {
        // Registers the channel only, with no open event, so the stream's file is not counted as
        // opened a second time.
        track(channel, name(owner));
    }

    /**
     * A channel opened directly: its file is not known, so it goes by itself.
     */
    public void exitChannelOpen(Object ch) {
        // Named by the channel's own toString text, and raises an open event like a file open.
        open(ch, String.valueOf(ch));
    }

    /**
     * Untracks whichever stream, file or channel object the hook hands in.
     */
    public void exitClose(Object target) {
        untrack(target);
    }

    /**
     * Tracked with a null name and without an open event, unlike the file opens.
     */
    public void exitProcessGetOut(OutputStream out) {
        track(out, null);
    }

    public void exitProcessGetIn(InputStream in) {
        track(in, null);
    }
}
