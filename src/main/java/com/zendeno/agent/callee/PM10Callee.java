package com.zendeno.agent.callee;

import com.zendeno.agent.probe.a.g;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public final class PM10Callee {
  public static g probe;

  public static void __ejt_i_enter_writeChLong(Object channel) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.j(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeChLong(long base, Object channel) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.a(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeChLong() throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.i();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_readChInt(Object channel) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.k(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_readChInt(int base, Object channel) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.d(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_readChInt() throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.j();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_readBytesIo() throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.g();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_readBytesIo(Object in) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.h(in);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_readBytesIo(int base, Object in) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.b(base, in);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeChInt(Object channel) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.i(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeChInt(int base, Object channel) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.c(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeChInt() throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.h();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeIo(Object out) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.a(out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeIo(Object out) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.b(out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeIo() throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.a();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeStringBytesIo(Object out) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.e(out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeStringBytesIo(Object out, Object str) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.a(out, (String)str);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeStringBytesIo() throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.d();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_readChLong(Object channel) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.l(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_readChLong(long base, Object channel) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.b(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_readChLong() throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.k();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_openFis(Object base, Object fname) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.c(base, (String)fname);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_openFos(Object base, Object fname) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.d(base, (String)fname);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_getChannel(Object base, Object nio) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.a((FileChannel)base, nio);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeArrayIo(Object out) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.d(out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeArrayIo(Object out, Object b) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.a(out, (byte[])b);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeArrayIo() throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.c();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_processGetOut(Object out) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.a((OutputStream)out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_channelOpen(Object ch) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.m(ch);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeBytesIo(Object out) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.c(out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeBytesIo(Object out, int len) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.a(out, len);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeBytesIo() throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.b();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_readIo(Object in) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.g(in);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_readIo(int result, Object in) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.a(result, in);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_readIo() throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.f();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_openRa(Object file, Object fname) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.e(file, (String)fname);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_processGetIn(Object in) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.a((InputStream)in);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_close(Object base) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.n(base);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeStringCharsIo(Object out) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.f(out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeStringCharsIo(Object out, Object str) throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.b(out, (String)str);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeStringCharsIo() throws Throwable {
    g p = probe;
    if (p == null) return;
    try {
      p.e();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }
}
