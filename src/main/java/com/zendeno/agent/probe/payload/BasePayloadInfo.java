package com.zendeno.agent.probe.payload;

import com.zendeno.agent.probe.calls.CallRecord;
import com.zendeno.agent.probe.g.ContextImpl;

/**
 * An operation recorded by a probe: timed from its start, then kept as an event of the probe's context.
 */
public class BasePayloadInfo {

    private CallRecord callRecord;
    private String description;
    /** The event type's name. */
    public String eventType;
    public long id;
    /** Start and duration, in microseconds. */
    public long start;
    public long time;
    public String thread;
    public boolean failed;

    public BasePayloadInfo(CallRecord callRecord, String description) {
        // The call record and the description are always set together.
        setDescription(callRecord, description);
    }

    public void setDescription(CallRecord callRecord, String description) {
        this.callRecord = callRecord;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public CallRecord getCallRecord() {
        return callRecord;
    }

    public int getType() {
        return 0;
    }

    /**
     * Sets the time elapsed since the start.
     */
    public void calculateTime(ContextImpl context) {
        // start must come from the same clock: microseconds of System.nanoTime, not wall time. For
        // example, start 5000 and nanoTime 7500000 give time 2500.
        time = System.nanoTime() / 1000 - start;
    }

    public String toString() {
        // For example "query users (42 us, failed)"; with a null eventType it starts at the
        // description.
        return (eventType == null ? "" : eventType + " ") + description + " (" + time + " us"
                + (failed ? ", failed" : "") + ")";
    }
}
