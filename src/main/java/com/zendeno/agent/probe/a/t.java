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
public class t extends IoProbe {

    private final ThreadLocal<Boolean> openingSelector = new ThreadLocal<Boolean>();

    private void connected(String type, Object socket, Object peer) {
        if (openingSelector.get() != null) {
            track(socket, null);
        } else {
            track(socket, String.valueOf(peer));
            event(type, String.valueOf(peer));
        }
    }

    private static Object peer(Object socket) throws IOException {
        if (socket instanceof SocketChannel) {
            return ((SocketChannel) socket).getRemoteAddress();
        }
        return socket instanceof Socket ? ((Socket) socket).getRemoteSocketAddress() : socket;
    }

    public void a(Object channel) {
        enter(READ, channel);
    }

    public void a(long base, Object channel) {
        exit(base);
    }

    public void a() {
        fail();
    }

    public void b(Object channel) {
        enter(READ, channel);
    }

    public void a(int base, Object channel) {
        exit(base);
    }

    public void b() {
        fail();
    }

    public void c(Object channel) {
        enter(WRITE, channel);
    }

    public void b(long base, Object channel) {
        exit(base);
    }

    public void c() {
        fail();
    }

    public void d(Object channel) {
        enter(WRITE, channel);
    }

    public void b(int base, Object channel) {
        exit(base);
    }

    public void d() {
        fail();
    }

    public void e(Object fd) {
        enter(WRITE, fd);
    }

    public void a(Object fd, int len) {
        exit(len);
    }

    public void g() {
        fail();
    }

    /**
     * A connection made to the address, by either connect variant.
     */
    public void a(int kind, Object fd, SocketAddress sa) {
        connected("connect", fd, sa);
    }

    public void a(Object fd, ServerSocketChannel ssc) throws IOException {
        connected("accept", fd, peer(fd));
    }

    public void a(Object fd, ServerSocket nio) throws IOException {
        connected("accept", fd, peer(fd));
    }

    /**
     * A stream of a socket is tracked by the socket's peer.
     */
    public void a(Object base, Object nio) {
        track(base, name(nio));
    }

    public void f(Object base) {
        untrack(base);
    }

    public void e() {
        openingSelector.set(Boolean.TRUE);
    }

    public void f() {
        openingSelector.remove();
    }
}
