/*
 * Static entry points that pass file, stream and channel events on to whichever FileProbe is
 * stored in the public probe field, and that do nothing while that field is null. Every method
 * copies the field into a local and returns early when it is null. Otherwise it makes one probe
 * call inside a try block whose catch hands any Throwable to that same probe's handleThrowable.
 * Most operations have enter, exit and exception methods, and the exit methods pass a result value
 * or argument objects on to the probe.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.a.FileProbe;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public final class PM10Callee {
  /**
   * Every method below reads this field, and it is set from outside this class. While it is null
   * every hook returns at once, so assigning a probe turns forwarding on and clearing it turns
   * forwarding off. The field is not volatile and no lock guards it, so other threads are not
   * guaranteed to see an update at once.
   */
  public static FileProbe probe;

  public static void __ejt_i_enter_writeChLong(Object channel) throws Throwable {
    // The field is read once into p, so the null check and the calls below use the same reference.
    // Another thread clearing probe between them cannot cause a NullPointerException.
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.enterWriteChLong(channel);
    } catch (Throwable t) {
      // Any failure from the probe, including an Error, goes to handleThrowable on the same probe.
      // Because the method declares throws Throwable, handleThrowable may rethrow, so whether the
      // caller sees the failure depends on it.
      p.handleThrowable(t);
    }
  }

  /**
   * The long value comes first and is forwarded unchanged ahead of the channel, matching
   * exitWriteChLong's parameter order. The int and long channel exits below follow the same
   * value-first order.
   */
  public static void __ejt_i_exit_writeChLong(long base, Object channel) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitWriteChLong(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * Exception hooks take no arguments, so the probe learns only that the operation failed, not
   * which object or exception was involved.
   */
  public static void __ejt_i_exception_writeChLong() throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionWriteChLong();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_readChInt(Object channel) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.enterReadChInt(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * Same shape as the long exits, but with an int value, forwarded as is to exitReadChInt.
   */
  public static void __ejt_i_exit_readChInt(int base, Object channel) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitReadChInt(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_readChInt() throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionReadChInt();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_readBytesIo() throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionReadBytes();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_readBytesIo(Object in) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.enterReadBytes(in);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * The int is passed through untouched, so any value the caller supplies, negative ones included,
   * reaches exitReadBytes as it stands.
   */
  public static void __ejt_i_exit_readBytesIo(int base, Object in) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitReadBytes(base, in);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeChInt(Object channel) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.enterWriteChInt(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeChInt(int base, Object channel) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitWriteChInt(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeChInt() throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionWriteChInt();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeIo(Object out) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.enterWrite(out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * Unlike most exit hooks, this one forwards only the target object and no result value.
   */
  public static void __ejt_i_exit_writeIo(Object out) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitWrite(out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeIo() throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionWrite();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeStringBytesIo(Object out) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.enterWriteStringBytes(out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * The cast to String runs inside the try. A non-String argument therefore raises a
   * ClassCastException that goes to handleThrowable instead of escaping from this method directly,
   * while a null str passes the cast and reaches the probe as null.
   */
  public static void __ejt_i_exit_writeStringBytesIo(Object out, Object str) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitWriteStringBytes(out, (String)str);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeStringBytesIo() throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionWriteStringBytes();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_readChLong(Object channel) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.enterReadChLong(channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_readChLong(long base, Object channel) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitReadChLong(base, channel);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_readChLong() throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionReadChLong();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * This hook has no enter or exception counterpart here. It receives both objects only after the
   * open, and only fname is cast.
   */
  public static void __ejt_i_exit_openFis(Object base, Object fname) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitOpenFis(base, (String)fname);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * Same pattern as the input-stream open: base goes through as Object and fname is cast to String
   * inside the try.
   */
  public static void __ejt_i_exit_openFos(Object base, Object fname) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitOpenFos(base, (String)fname);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_getChannel(Object base, Object nio) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      // Here the first argument base, not nio, is cast to FileChannel, while nio goes through as a
      // plain Object. Swapping the arguments at a call site would make the cast fail into
      // handleThrowable.
      p.exitGetChannel((FileChannel)base, nio);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeArrayIo(Object out) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.enterWriteArray(out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeArrayIo(Object out, Object b) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      // The cast to byte[] is checked at run time, so any other array or object type ends up in
      // handleThrowable, while null is forwarded as null.
      p.exitWriteArray(out, (byte[])b);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeArrayIo() throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionWriteArray();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_processGetOut(Object out) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      // The OutputStream cast is the only conversion here. Its failure is caught like any probe
      // failure.
      p.exitProcessGetOut((OutputStream)out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_channelOpen(Object ch) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      // The channel object is forwarded without a cast, so the probe receives whatever type the
      // caller passes.
      p.exitChannelOpen(ch);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeBytesIo(Object out) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.enterWriteBytes(out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * Unlike the channel exits, the object comes first and the int length second, following
   * exitWriteBytes.
   */
  public static void __ejt_i_exit_writeBytesIo(Object out, int len) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitWriteBytes(out, len);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeBytesIo() throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionWriteBytes();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_readIo(Object in) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.enterRead(in);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * The int result is passed on ahead of the stream exactly as received.
   */
  public static void __ejt_i_exit_readIo(int result, Object in) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitRead(result, in);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_readIo() throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionRead();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * fname gets the same String cast as the stream opens, and file stays an Object.
   */
  public static void __ejt_i_exit_openRa(Object file, Object fname) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitOpenRa(file, (String)fname);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_processGetIn(Object in) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      // Mirrors exitProcessGetOut, with the argument cast to InputStream instead.
      p.exitProcessGetIn((InputStream)in);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  /**
   * No cast is made, so a close of any kind of object is forwarded through this single hook.
   */
  public static void __ejt_i_exit_close(Object base) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exitClose(base);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_enter_writeStringCharsIo(Object out) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.enterWriteStringChars(out);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exit_writeStringCharsIo(Object out, Object str) throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      // As with the byte-string writes, str is cast to String inside the try, so a wrong type is
      // handled by the probe.
      p.exitWriteStringChars(out, (String)str);
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }

  public static void __ejt_i_exception_writeStringCharsIo() throws Throwable {
    FileProbe p = probe;
    if (p == null) return;
    try {
      p.exceptionWriteStringChars();
    } catch (Throwable t) {
      p.handleThrowable(t);
    }
  }
}
