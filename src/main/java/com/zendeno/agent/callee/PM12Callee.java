/*
 * Forwards I/O and process events to one IoProbe held in a public static field, with one static
 * method per event. Every method copies the field into a local and returns at once when it is
 * null. Otherwise it converts its Object arguments to the types the probe expects and calls one
 * probe method. Any Throwable from that call, including a ClassCastException raised by one of the
 * casts, goes to the same probe's handleThrowable rather than escaping directly. Whatever
 * handleThrowable itself throws still leaves the method, which is why each one declares throws
 * Throwable.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.impl.IoProbe;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public final class PM12Callee
{
    /**
     * The only state these methods share. Each call reads it once, so assigning null makes every
     * method below a no-op from its next call onward.
     */
    public static IoProbe probe;

    public static void __ejt_i_exit_wait(int exitCode, Object self) throws Throwable
    {
        // Reading the field once into a local means the null check and the probe call use the same
        // instance, even if another thread reassigns the field between them. Every method below
        // repeats this pattern.
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            // Arguments pass through in this method's own order: exit code first, then the object.
            // Other exits differ; the write-bytes exit puts the object first and the count second,
            // so check each signature before editing a call.
            probe.exitWait(exitCode, self);
        }
        catch (final Throwable t)
        {
            // This catch sits inside the null check, so it only runs with a non-null probe. The
            // failure goes back to the same instance that produced it.
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_writeArrayIo(final Object self) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.enterWriteArray(self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_writeArrayIo(final Object self, final Object buffer) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            // A buffer that is not a byte[] raises ClassCastException inside the try, so it
            // reaches handleThrowable like a probe failure and exitWriteArray is skipped. A null
            // buffer passes the cast as null.
            probe.exitWriteArray(self, (byte[])buffer);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_writeArrayIo() throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            // Exception forwarders take no arguments, so from here the probe gets neither the
            // object involved nor the thrown exception.
            probe.exceptionWriteArray();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_readBytesIo() throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exceptionReadBytes();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_readBytesIo(final Object self) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.enterReadBytes(self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_readBytesIo(final int count, final Object self) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The count is forwarded untouched, with no range check, so a value such as -1 reaches
            // exitReadBytes exactly as given.
            probe.exitReadBytes(count, self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_processGetOut(final Object stream, final Object process) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            // Only the stream is cast, here to OutputStream; the process stays an Object. The
            // matching processGetIn forwarder casts its stream to InputStream instead.
            probe.exitProcessGetOut((OutputStream)stream, process);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_start(final Object process, final Object command, final Object environment, final Object directory) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The four casts run left to right before the call. A wrong type in any of them skips
            // exitStart and sends the ClassCastException to handleThrowable. Null passes every
            // cast. The Map cast is raw, so keys and values are not type-checked here.
            probe.exitStart((Process)process, (String[])command, (Map)environment, (String)directory);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_readIo(final Object self) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.enterRead(self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_readIo(final int result, final Object self) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitRead(result, self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_readIo() throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exceptionRead();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_writeBytesIo(final Object self) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.enterWriteBytes(self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_writeBytesIo(final Object self, final int count) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitWriteBytes(self, count);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_writeBytesIo() throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exceptionWriteBytes();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_processGetIn(final Object stream, final Object process) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exitProcessGetIn((InputStream)stream, process);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_waitTime(final boolean success, final Object process) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            // The boolean goes through as given, so exitWaitTime is called for both true and false
            // outcomes.
            probe.exitWaitTime(success, process);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_enter_writeIo(final Object self) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.enterWrite(self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exit_writeIo(final Object self) throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            // Unlike the write-bytes and write-array exits, this exit carries only the object: no
            // count and no buffer.
            probe.exitWrite(self);
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }

    public static void __ejt_i_exception_writeIo() throws Throwable
    {
        final IoProbe probe = PM12Callee.probe;
        if (probe == null)
            return;
        try
        {
            probe.exceptionWrite();
        }
        catch (final Throwable t)
        {
            probe.handleThrowable(t);
        }
    }
}
