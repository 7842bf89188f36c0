package com.zendeno.agent.probe.framework.channel;

/**
 * A woven HTTP/2 codec object: the frame writer, reader or listener of a connection.
 */
public interface Http2Context {
}
