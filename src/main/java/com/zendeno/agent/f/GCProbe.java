/*
 * Records each garbage collection reported by the JVM's GC notifications as a payload of the probe
 * registered as builtin.GCProbe. The static start and stop calls find the instance through the
 * collector, set its time base and switch recording. Switching also adds or removes this object as
 * a listener on each garbage collector MXBean. While the context records, each notification
 * becomes a payload carrying the collector's name and cause, the GC action, and the start and
 * duration in microseconds.
 */
package com.zendeno.agent.f;

import com.sun.management.GarbageCollectionNotificationInfo;
import com.zendeno.agent.ZendeNoThreadManager;
import com.zendeno.agent.probe.BaseProbe;
import com.zendeno.agent.probe.ProbeHandler;
import com.zendeno.agent.probe.payload.BasePayloadInfo;

import javax.management.Notification;
import javax.management.NotificationEmitter;
import javax.management.NotificationListener;
import javax.management.openmbean.CompositeData;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;

/**
 * The GC probe, builtin.GCProbe: records each garbage collection the JVM notifies.
 */
public class GCProbe extends BaseProbe implements NotificationListener {

    /**
     * Added to the epoch-based GC start in microseconds; it stays 0 until startRecording sets it.
     */
    private long timeBase;
    /**
     * Lets listen skip repeated enables or disables, so the listener is never added twice or
     * removed when it is absent.
     */
    private boolean listening;

    public GCProbe() {
        super(true);
    }

    private static GCProbe probe() {
        // Looks up the instance that ProbeHandler registered under this name.
        return (GCProbe) ProbeHandler.getJavaCollector().getProbeContext("builtin.GCProbe").getProbe();
    }

    /**
     * Starts GC recording.
     *
     * @param initServerTimeStamp the agent counter less the wall clock, in microseconds
     */
    public static void startRecording(long initServerTimeStamp) {
        GCProbe probe = probe();
        probe.timeBase = initServerTimeStamp;
        probe.setRecording(true, false, false, false, null);
    }

    /**
     * Stops GC recording.
     */
    public static void stopRecording(boolean standalone) {
        probe().setRecording(false, false, false, standalone, null);
    }

    public void setRecording(boolean enable, boolean setAsDefault, boolean nowaitOSThreadList,
                             boolean isStandalone, ZendeNoThreadManager.Platform[] threadManagers) {
        // The listener is switched first, then the base call updates the switch-off count and the
        // context's recording state.
        listen(enable);
        super.setRecording(enable, setAsDefault, nowaitOSThreadList, isStandalone, threadManagers);
    }

    private synchronized void listen(boolean on) {
        if (listening != on) {
            listening = on;
            for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
                try {
                    if (on) {
                        ((NotificationEmitter) gc).addNotificationListener(this, null, null);
                    } else {
                        ((NotificationEmitter) gc).removeNotificationListener(this);
                    }
                } catch (Exception e) {
                    // A bean whose cast or listener call fails is reported, and the loop continues
                    // with the remaining collectors.
                    handleThrowable(e);
                }
            }
        }
    }

    public void handleNotification(Notification notification, Object handback) {
        // Notifications of other types, and any that arrive while the context is not recording,
        // are ignored.
        if (contextImpl.isRecording()
                && GarbageCollectionNotificationInfo.GARBAGE_COLLECTION_NOTIFICATION.equals(notification.getType())) {
            GarbageCollectionNotificationInfo gc =
                    GarbageCollectionNotificationInfo.from((CompositeData) notification.getUserData());
            BasePayloadInfo info = new BasePayloadInfo(null, gc.getGcName() + " (" + gc.getGcCause() + ")");
            info.eventType = gc.getGcAction();
            // GC start is in ms since JVM start; for example, a JVM start of 1000000 ms and a GC
            // start of 250 ms give 1000250 ms, then 1000250000 µs, then timeBase is added.
            info.start = (ManagementFactory.getRuntimeMXBean().getStartTime() + gc.getGcInfo().getStartTime()) * 1000
                    + timeBase;
            // Duration is in milliseconds, so it is scaled to microseconds like start.
            info.time = gc.getGcInfo().getDuration() * 1000;
            // This is the thread delivering the notification, not the one whose allocation caused
            // the collection.
            info.thread = Thread.currentThread().getName();
            contextImpl.record(info);
        }
    }
}
