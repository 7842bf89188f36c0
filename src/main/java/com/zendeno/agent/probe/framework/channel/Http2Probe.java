package com.zendeno.agent.probe.framework.channel;

import com.zendeno.agent.probe.BaseProbe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP/2 probe, builtin.Http2Probe: the frames that a channel pipeline writes, reads and decodes, its channel
 * reads and writes, each recorded with its stream, and the tasks handed to its event loop.
 */
public class Http2Probe extends BaseProbe {

    private static final String WRITTEN = "Frame written";
    private static final String READ = "Frame read";
    private static final String DECODED = "Frame decoded";
    private static final String CHANNEL_READ = "Channel read";
    private static final String CHANNEL_WRITE = "Channel write";

    public Http2Probe() {
        super(true);
    }

    /**
     * Writes are single events. Reads below are timed from entry to the matching exit.
     */
    public void enterHttp2WriteData(Http2Context context, Object target, int streamId, boolean endOfStream) {
        event(WRITTEN, describe("DATA", streamId, endOfStream));
    }

    public void enterHttp2WriteHeaders(Http2Context context, Object target, int streamId, Object headers,
                                       boolean endOfStream) {
        event(WRITTEN, describe(headers(headers), streamId, endOfStream));
    }

    public void enterHttp2OnHeadersRead(Http2Context context, Object target, int streamId, Object headers,
                                        boolean endOfStream) {
        begin(READ, describe(headers(headers), streamId, endOfStream));
    }

    public void exitHttp2OnHeadersRead() {
        end(false);
    }

    public void enterHttp2OnDataRead(Http2Context context, Object target, int streamId) {
        begin(READ, describe("DATA", streamId, false));
    }

    public void exitHttp2OnDataRead() {
        end(false);
    }

    /**
     * The frame's own string form is the description. A null frame gives "null".
     */
    public void enterHttp2DecodeFrame(Http2Context context, Object target, Object frame, Object other) {
        event(DECODED, String.valueOf(frame));
    }

    public void enterChannelReadComplete(ChannelContext context, Object target) {
        // The stream comes from the woven context, and is 0 on the connection's own channel.
        begin(CHANNEL_READ, describe("read complete", context.getStreamId(), false));
    }

    public void exitChannelReadComplete() {
        end(false);
    }

    public void enterFireChannelRead(ChannelContext context, Object target, List<?> messages, int count) {
        // The count comes from the caller, e.g. "3 messages, stream 0".
        begin(CHANNEL_READ, describe(count + " messages", context.getStreamId(), false));
    }

    public void exitFireChannelRead() {
        end(false);
    }

    public void enterEncoderWrite(ChannelContext context, Object target, Object message) {
        event(CHANNEL_WRITE, describe(String.valueOf(message), context.getStreamId(), false));
    }

    /**
     * Returns the frame listener to install: the original, as its frame callbacks are woven themselves.
     */
    public Object enterHttp2SetFrameListener(Http2Context context, Object target, Object listener) {
        return listener;
    }

    /**
     * Returns the frame listener that the intercepted method returns: the one installed.
     */
    public Object exitHttp2FrameListener(Object listener) {
        return listener;
    }

    /**
     * Returns the task to hand to the event loop instead: one timed from here to the end of its run.
     */
    public Object enterExecute(Runnable task) {
        return wrapTask("Task", task);
    }

    /**
     * A HEADERS frame, named by the request's method and path or by the response's status, as its pseudo-headers
     * (entries of the codec's headers) give them.
     */
    @SuppressWarnings("unchecked")
    private static String headers(Object headers) {
        Map<String, String> pseudo = new HashMap<String, String>();
        // Headers that are not Iterable fail here with ClassCastException. A null value is kept as
        // "null", and of repeated names the last one wins.
        for (Map.Entry<CharSequence, CharSequence> header : (Iterable<Map.Entry<CharSequence, CharSequence>>) headers) {
            pseudo.put(header.getKey().toString(), String.valueOf(header.getValue()));
        }
        StringBuilder what = new StringBuilder("HEADERS");
        // The names are checked in a fixed order, and absent ones are skipped. A request gives
        // e.g. "HEADERS GET /index" and a response "HEADERS 200".
        for (String name : new String[]{":method", ":path", ":status"}) {
            if (pseudo.containsKey(name)) {
                what.append(' ').append(pseudo.get(name));
            }
        }
        return what.toString();
    }

    private static String describe(String what, int stream, boolean endOfStream) {
        // For example "DATA, stream 3, end of stream"; the suffix appears only when endOfStream is
        // set.
        return what + ", stream " + stream + (endOfStream ? ", end of stream" : "");
    }
}
