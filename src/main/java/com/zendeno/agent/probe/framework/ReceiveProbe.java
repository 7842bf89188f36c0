package com.zendeno.agent.probe.framework;

import com.zendeno.agent.probe.BaseProbe;

/**
 * Messages handled by a listener or received by a consumer, as timed events.
 */
public class ReceiveProbe extends BaseProbe {

    /**
     * The listener container or consumer that handles or receives messages.
     */
    public interface MessageInfo {

        String getDestinationName();
    }

    public ReceiveProbe() {
        super(true);
    }

    /**
     * The destination, then the message's simple class name if there is a message, e.g. "orders:
     * TextMessage". A null message gives the destination alone.
     */
    private static String describe(MessageInfo info, Object message) {
        return info.getDestinationName() + (message == null ? "" : ": " + message.getClass().getSimpleName());
    }

    public void enterOnMessage(MessageInfo info, Object message) {
        begin("onMessage", describe(info, message));
    }

    public void exitOnMessage() {
        end(false);
    }

    public void exceptionOnMessage() {
        end(true);
    }

    /**
     * Starts a receive; it is described when the message arrives.
     */
    public void enterReceive() {
        begin("receive", "");
    }

    /**
     * The message is only known once the receive returns, so the description is built here and not
     * at entry.
     */
    public void exitReceive(Object message, MessageInfo info) {
        end(describe(info, message));
    }

    public void exceptionReceive() {
        end(true);
    }
}
