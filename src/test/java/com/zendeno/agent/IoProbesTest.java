/*
 * Calls the I/O callee hooks by hand around real file, socket and process I/O, in the order woven
 * code would, and compares each probe context's events as strings. Probes.on gives the context of
 * a probe it switches on. Probes.off clears the callee's probe field, so the hooks then return
 * without recording.
 */
package com.zendeno.agent;

import com.zendeno.agent.callee.PM10Callee;
import com.zendeno.agent.callee.PM11Callee;
import com.zendeno.agent.callee.PM12Callee;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.probe.impl.IoProbe;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class IoProbesTest {

    private static final byte[] DATA = "hello".getBytes();

    /**
     * Copies the list under its own lock and renders each event as "type description", adding the
     * byte count for Io events and " failed" for failed ones, e.g. "write /tmp/x/data 5".
     */
    private static List<String> events(ContextImpl context) {
        synchronized (context.events) {
            return context.events.stream().map(e -> e.eventType + " " + e.getDescription()
                    + (e instanceof IoProbe.Io ? " " + ((IoProbe.Io) e).bytes : "") + (e.failed ? " failed" : ""))
                    .collect(Collectors.toList());
        }
    }

    @Test
    void fileIo(@TempDir Path dir) throws Throwable {
        ContextImpl context = Probes.on("builtin.FileIO");
        String path = dir.resolve("data").toString();
        FileOutputStream out = new FileOutputStream(path);
        // The constructor's exit hook maps the stream to its path, and later events on that stream
        // use the path as their description.
        PM10Callee.__ejt_i_exit_openFos(out, path);
        PM10Callee.__ejt_i_enter_writeArrayIo(out);
        out.write(DATA);
        PM10Callee.__ejt_i_exit_writeArrayIo(out, DATA);
        FileChannel channel = out.getChannel();
        // getChannel's hook ties the channel to the stream's path, so the channel write is also
        // described by the path.
        PM10Callee.__ejt_i_exit_getChannel(channel, out);
        PM10Callee.__ejt_i_enter_writeChInt(channel);
        PM10Callee.__ejt_i_exit_writeChInt(channel.write(ByteBuffer.wrap(DATA)), channel);
        out.close();
        // After close the mapping is gone. The failing write is described by the stream's
        // toString, counted as 0 bytes and marked failed through the exception hook.
        PM10Callee.__ejt_i_exit_close(out);
        PM10Callee.__ejt_i_enter_writeIo(out);
        assertThrows(IOException.class, () -> out.write(1));
        PM10Callee.__ejt_i_exception_writeIo();

        FileInputStream in = new FileInputStream(path);
        PM10Callee.__ejt_i_exit_openFis(in, path);
        PM10Callee.__ejt_i_enter_readBytesIo(in);
        // The file holds 5 + 5 bytes, so the array read returns 10; the single-byte read at end of
        // file returns -1 and is recorded as 0.
        PM10Callee.__ejt_i_exit_readBytesIo(in.read(new byte[64]), in);
        PM10Callee.__ejt_i_enter_readIo(in);
        PM10Callee.__ejt_i_exit_readIo(in.read(), in);
        in.close();
        assertEquals(List.of("open " + path, "write " + path + " 5", "write " + path + " 5",
                "write " + out + " 0 failed", "open " + path, "read " + path + " 10", "read " + path + " 0"),
                events(context));
    }

    @Test
    void nestedOperationIsRecordedOnce(@TempDir Path dir) throws Throwable {
        ContextImpl context = Probes.on("builtin.FileIO");
        String path = dir.resolve("data").toString();
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            PM10Callee.__ejt_i_exit_openRa(file, path);
            // writeChars writes 2 bytes per char, so "abc" is 6 bytes; with the string hook
            // wrapping the byte hook, only one write event of 6 is kept.
            PM10Callee.__ejt_i_enter_writeStringCharsIo(file);
            PM10Callee.__ejt_i_enter_writeBytesIo(file);
            file.writeChars("abc");
            PM10Callee.__ejt_i_exit_writeBytesIo(file, 6);
            PM10Callee.__ejt_i_exit_writeStringCharsIo(file, "abc");
        }
        assertEquals(List.of("open " + path, "write " + path + " 6"), events(context));
    }

    @Test
    void hooksDoNothingWhileOff(@TempDir Path dir) throws Throwable {
        ContextImpl context = Probes.on("builtin.FileIO");
        // Switching the probe off nulls the callee's probe field, so the hooks below add nothing.
        Probes.off("builtin.FileIO");
        assertNull(PM10Callee.probe);
        String path = dir.resolve("data").toString();
        try (FileOutputStream out = new FileOutputStream(path)) {
            PM10Callee.__ejt_i_exit_openFos(out, path);
            PM10Callee.__ejt_i_enter_writeArrayIo(out);
            out.write(DATA);
            PM10Callee.__ejt_i_exit_writeArrayIo(out, DATA);
        }
        assertEquals(List.of(), events(context));
    }

    @Test
    void socketIo() throws Throwable {
        ContextImpl context = Probes.on("builtin.SocketIO");
        try (ServerSocketChannel server = ServerSocketChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
             SocketChannel client = SocketChannel.open()) {
            SocketAddress address = server.getLocalAddress();
            client.connect(address);
            // Connect and the client's write are described by the server address; accept, read and
            // the socket-stream write are described by the client's local address, the peer as
            // seen from the server.
            PM11Callee.__ejt_i_exit_connect_1(client, address);
            SocketChannel accepted = server.accept();
            PM11Callee.__ejt_i_exit_channelAccept(accepted, server);
            PM11Callee.__ejt_i_enter_writeInt(client);
            PM11Callee.__ejt_i_exit_writeInt(client.write(ByteBuffer.wrap(DATA)), client);
            ByteBuffer buffer = ByteBuffer.allocate(64);
            PM11Callee.__ejt_i_enter_readInt(accepted);
            PM11Callee.__ejt_i_exit_readInt(accepted.read(buffer), accepted);
            OutputStream stream = accepted.socket().getOutputStream();
            // getStream's hook maps the socket's output stream to the channel, so a write on the
            // stream counts: 3 of the 5 bytes.
            PM11Callee.__ejt_i_exit_getStream(stream, accepted);
            PM11Callee.__ejt_i_enter_socketWrite(stream);
            stream.write(DATA, 0, 3);
            PM11Callee.__ejt_i_exit_socketWrite(stream, 3);

            // A connection opened inside openSelector, and a write on it, must add no event; the
            // expected list has only five entries.
            PM11Callee.__ejt_i_enter_openSelector();
            SocketChannel internal = SocketChannel.open(address);
            PM11Callee.__ejt_i_exit_connect_0(internal, address);
            PM11Callee.__ejt_i_exit_openSelector();
            PM11Callee.__ejt_i_enter_writeInt(internal);
            PM11Callee.__ejt_i_exit_writeInt(internal.write(ByteBuffer.wrap(DATA)), internal);
            internal.close();

            String peer = client.getLocalAddress().toString();
            assertEquals(List.of("connect " + address, "accept " + peer, "write " + address + " 5",
                    "read " + peer + " 5", "write " + peer + " 3"), events(context));
        }
    }

    @Test
    void probeErrorIsReportedNotThrown() throws Throwable {
        ContextImpl context = Probes.on("builtin.SocketIO");
        String err = Probes.stderrOf(() -> {
            try (ServerSocketChannel server = ServerSocketChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
                 SocketChannel client = SocketChannel.open(server.getLocalAddress())) {
                SocketChannel accepted = server.accept();
                accepted.close();
                // The accepted channel is already closed when the hook runs. The
                // ClosedChannelException raised in the probe goes to stderr with the probe name,
                // the hook returns normally, and no event is added.
                PM11Callee.__ejt_i_exit_channelAccept(accepted, server);
            }
        });
        assertTrue(err.contains("Error in probe builtin.SocketIO: java.nio.channels.ClosedChannelException"));
        assertEquals(List.of(), events(context));
    }

    @Test
    void processIo(@TempDir Path dir) throws Throwable {
        ContextImpl context = Probes.on("builtin.ProcessIO");
        // FileIO is on as well, yet its hooks on the process's stdin must add nothing to its list.
        ContextImpl files = Probes.on("builtin.FileIO");
        String[] command = {"cat"};
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir.toFile());
        // The environment is cleared and given one entry, so the start event reads "with {A=1}".
        builder.environment().clear();
        builder.environment().put("A", "1");
        Process process = builder.start();
        PM12Callee.__ejt_i_exit_start(process, command, builder.environment(), dir.toString());
        OutputStream stdin = process.getOutputStream();
        PM12Callee.__ejt_i_exit_processGetOut(stdin, process);
        PM10Callee.__ejt_i_exit_processGetOut(stdin);
        PM12Callee.__ejt_i_enter_writeArrayIo(stdin);
        PM10Callee.__ejt_i_enter_writeArrayIo(stdin);
        stdin.write(DATA);
        PM10Callee.__ejt_i_exit_writeArrayIo(stdin, DATA);
        PM12Callee.__ejt_i_exit_writeArrayIo(stdin, DATA);
        stdin.close();
        InputStream stdout = process.getInputStream();
        PM12Callee.__ejt_i_exit_processGetIn(stdout, process);
        PM12Callee.__ejt_i_enter_readBytesIo(stdout);
        // Reading exactly 5 bytes takes what cat echoed back once stdin was closed.
        PM12Callee.__ejt_i_exit_readBytesIo(stdout.readNBytes(new byte[64], 0, DATA.length), stdout);
        try (FileOutputStream notAProcessStream = new FileOutputStream(dir.resolve("log").toFile())) {
            // A file stream fed to the process hooks is not a process stream, so no event follows.
            PM12Callee.__ejt_i_enter_writeArrayIo(notAProcessStream);
            notAProcessStream.write(DATA);
            PM12Callee.__ejt_i_exit_writeArrayIo(notAProcessStream, DATA);
        }
        // waitFor returns exit code 0 and the timed wait returns true; these are recorded as "exit
        // code 0" and "ended".
        PM12Callee.__ejt_i_exit_wait(process.waitFor(), process);
        PM12Callee.__ejt_i_exit_waitTime(process.waitFor(1, TimeUnit.SECONDS), process);
        assertEquals(List.of("start cat in " + dir + " with {A=1}", "write cat (stdin) 5", "read cat (stdout) 5",
                "wait cat: exit code 0", "wait cat: ended"), events(context));
        assertEquals(List.of(), events(files));
    }
}
