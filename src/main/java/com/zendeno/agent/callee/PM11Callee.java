/*
 * Static relay hooks that pass socket, channel and selector events on to the SocketProbe stored in
 * the public probe field, and do nothing while it is null. Each method reads the field once and
 * returns if it is null. Otherwise it makes one probe call in a try block whose catch passes any
 * Throwable to that probe's handleThrowable. Many operations have enter, exit and exception
 * methods, and two connect hooks share one probe method, told apart by a leading 0 or 1.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.a.SocketProbe;

import java.net.ServerSocket;
import java.net.SocketAddress;
import java.nio.channels.ServerSocketChannel;

public final class PM11Callee {
  /**
   * Every hook reads this field, and it is assigned from outside the class. Leaving it null makes
   * every hook a no-op, and since it is not volatile, other threads may not see an update at once.
   */
  public static SocketProbe probe;

  public static void __ejt_i_enter_writeInt(Object channel) throws Throwable {
    // Copying the field once keeps the null check and the call on the same reference, even if
    // another thread clears probe in between.
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.enterWriteInt(channel);
    } catch (Throwable t) {
      // Whatever the probe throws, including Errors, goes to its own handleThrowable. The throws
      // Throwable clause lets that method rethrow to the caller.
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeInt(int base, Object channel) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exitWriteInt(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeInt() throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionWriteInt();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * The literal 0 lets exitConnect tell this hook apart from exit_connect_1, which passes 1. sa is
   * cast to SocketAddress inside the try, so a wrong type is caught and handed to handleThrowable.
   */
  public static void __ejt_i_exit_connect_0(Object fd, Object sa) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exitConnect(0, fd, (SocketAddress)sa);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_channelAccept(Object fd, Object ssc) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      // ssc is cast to ServerSocketChannel, while fd is forwarded as an Object without a cast.
      p.exitChannelAccept(fd, (ServerSocketChannel)ssc);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeLong(Object channel) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.enterWriteLong(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * The long value precedes the channel, matching exitWriteLong's parameter order.
   */
  public static void __ejt_i_exit_writeLong(long base, Object channel) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exitWriteLong(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeLong() throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionWriteLong();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_socketWrite(Object fd) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.enterSocketWrite(fd);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * The object comes before the int length here, the reverse of the channel exits.
   */
  public static void __ejt_i_exit_socketWrite(Object fd, int len) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exitSocketWrite(fd, len);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_socketWrite() throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionSocketWrite();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * Unlike most groups, this exit hook is declared before its enter hook. Declaration order has no
   * effect on when the hooks are called.
   */
  public static void __ejt_i_exit_readLong(long base, Object channel) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exitReadLong(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_readLong() throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionReadLong();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_readLong(Object channel) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.enterReadLong(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_connect_1(Object fd, Object isa) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      // Only the first argument differs from exit_connect_0. Both hooks rely on exitConnect
      // reading that number to tell them apart.
      p.exitConnect(1, fd, (SocketAddress)isa);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_socketAccept(Object fd, Object nio) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      // nio is cast to ServerSocket, and a mismatch is caught and passed to handleThrowable like
      // any other failure.
      p.exitSocketAccept(fd, (ServerSocket)nio);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_getStream(Object base, Object nio) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      // Both arguments go through as Objects, so no cast can fail here.
      p.exitGetStream(base, nio);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_readInt(Object channel) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.enterReadInt(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_readInt(int base, Object channel) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exitReadInt(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_readInt() throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionReadInt();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * close gets a single exit hook with no cast, so any object type is forwarded.
   */
  public static void __ejt_i_exit_close(Object base) throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exitClose(base);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * The selector hooks take no arguments, so the probe receives neither the selector nor its
   * provider.
   */
  public static void __ejt_i_enter_openSelector() throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.enterOpenSelector();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * Only the completion is reported, with no selector object.
   */
  public static void __ejt_i_exit_openSelector() throws Throwable {
    SocketProbe p = probe;
    if (p == null) return;
    try {
      p.exitOpenSelector();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }
}
