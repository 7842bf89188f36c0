/*
 * Counts socket I/O per peer address with the same hook pattern as the file probe: enter names the
 * direction and target, exit passes the byte count, and the exception hook calls fail. Connect and
 * accept hooks register the socket under its peer and raise a connect or accept event. Streams
 * taken from a socket inherit its name, and a close untracks the target. A per-thread flag, set
 * between the selector-opening hooks, marks sockets created in the meantime, which are tracked
 * with no name and raise no event.
 */
package com.zendeno.agent.probe.a;

import com.zendeno.agent.probe.impl.IoProbe;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * The socket probe, builtin.SocketIO: connects and accepts, and the bytes read and written on each socket,
 * by its peer address. The sockets a selector opens for itself are left out.
 */
public class SocketProbe extends IoProbe {

    /**
     * Non-null only between enterOpenSelector and exitOpenSelector on the same thread; because it
     * is a ThreadLocal, a selector opening on one thread does not hide connects made on other
     * threads.
     */
    private final ThreadLocal<Boolean> openingSelector = new ThreadLocal<Boolean>();

    /**
     * While the flag is set, the socket is still tracked, with a null name, but no event is
     * raised.
     */
    private void connected(String type, Object socket, Object peer) {
        if (openingSelector.get() != null) {
            track(socket, null);
        } else {
            // String.valueOf turns a null peer, such as an unconnected socket's remote address,
            // into the name "null".
            track(socket, String.valueOf(peer));
            event(type, String.valueOf(peer));
        }
    }

    /**
     * Channels answer with getRemoteAddress, which may throw IOException and so makes the accept
     * hooks throw; plain sockets use getRemoteSocketAddress; any other object is its own peer.
     */
    private static Object peer(Object socket) throws IOException {
        if (socket instanceof SocketChannel) {
            return ((SocketChannel) socket).getRemoteAddress();
        }
        return socket instanceof Socket ? ((Socket) socket).getRemoteSocketAddress() : socket;
    }

    /**
     * The long and int variants differ only in the result type of the hooked channel method.
     */
    public void enterReadLong(Object channel) {
        enter(READ, channel);
    }

    public void exitReadLong(long bytes, Object channel) {
        exit(bytes);
    }

    public void exceptionReadLong() {
        fail();
    }

    public void enterReadInt(Object channel) {
        enter(READ, channel);
    }

    public void exitReadInt(int bytes, Object channel) {
        exit(bytes);
    }

    public void exceptionReadInt() {
        fail();
    }

    public void enterWriteLong(Object channel) {
        enter(WRITE, channel);
    }

    public void exitWriteLong(long bytes, Object channel) {
        exit(bytes);
    }

    public void exceptionWriteLong() {
        fail();
    }

    public void enterWriteInt(Object channel) {
        enter(WRITE, channel);
    }

    public void exitWriteInt(int bytes, Object channel) {
        exit(bytes);
    }

    public void exceptionWriteInt() {
        fail();
    }

    public void enterSocketWrite(Object stream) {
        enter(WRITE, stream);
    }

    public void exitSocketWrite(Object stream, int len) {
        exit(len);
    }

    public void exceptionSocketWrite() {
        fail();
    }

    /**
     * A connection made to the address, by either connect variant.
     */
    public void exitConnect(int kind, Object socket, SocketAddress address) {
        // Uses the address handed to connect rather than the socket's remote address, so no
        // IOException can arise here.
        connected("connect", socket, address);
    }

    public void exitChannelAccept(Object socket, ServerSocketChannel server) throws IOException {
        connected("accept", socket, peer(socket));
    }

    public void exitSocketAccept(Object socket, ServerSocket server) throws IOException {
        connected("accept", socket, peer(socket));
    }

    /**
     * A stream of a socket is tracked by the socket's peer.
     */
    public void exitGetStream(Object stream, Object socket) {
        track(stream, name(socket));
    }

    public void exitClose(Object target) {
        untrack(target);
    }

    public void enterOpenSelector() {
        openingSelector.set(Boolean.TRUE);
    }

    public void exitOpenSelector() {
        // remove clears this thread's entry, so get returns null again, which connected reads as
        // not opening a selector.
        openingSelector.remove();
    }
}
