package com.zendeno.agent.callee;

import com.zendeno.agent.probe.a.t;

import java.net.ServerSocket;
import java.net.SocketAddress;
import java.nio.channels.ServerSocketChannel;

public final class PM11Callee {
  public static t probe;

  public static void __ejt_i_enter_writeInt(Object channel) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.d(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeInt(int base, Object channel) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.b(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeInt() throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.d();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_connect_0(Object fd, Object sa) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.a(0, fd, (SocketAddress)sa);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_channelAccept(Object fd, Object ssc) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.a(fd, (ServerSocketChannel)ssc);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeLong(Object channel) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.c(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeLong(long base, Object channel) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.b(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeLong() throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.c();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_socketWrite(Object fd) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.e(fd);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_socketWrite(Object fd, int len) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.a(fd, len);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_socketWrite() throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.g();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_readLong(long base, Object channel) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.a(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_readLong() throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.a();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_readLong(Object channel) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.a(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_connect_1(Object fd, Object isa) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.a(1, fd, (SocketAddress)isa);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_socketAccept(Object fd, Object nio) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.a(fd, (ServerSocket)nio);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_getStream(Object base, Object nio) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.a(base, nio);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_readInt(Object channel) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.b(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_readInt(int base, Object channel) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.a(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_readInt() throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.b();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_close(Object base) throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.f(base);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_openSelector() throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.e();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_openSelector() throws Throwable {
    t p = probe;
    if (p == null) return;
    try {
      p.f();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }
}
