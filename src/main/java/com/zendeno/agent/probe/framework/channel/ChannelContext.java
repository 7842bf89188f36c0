package com.zendeno.agent.probe.framework.channel;

/**
 * A woven channel pipeline or codec object.
 */
public interface ChannelContext {

    /**
     * The HTTP/2 stream whose channel this is; 0 for the connection.
     */
    int getStreamId();
}
