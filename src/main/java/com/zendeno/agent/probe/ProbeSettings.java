package com.zendeno.agent.probe;

import com.zendeno.agent.ZendeNoThreadManager;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.probe.structures.TrackingInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Probe settings stored by name, for probes that are added later; "builtin.AllCustom" stands for the custom probes.
 */
public class ProbeSettings {

    public static final ProbeSettings INSTANCE = new ProbeSettings();

    private final Map<String, Boolean> recording = new ConcurrentHashMap<String, Boolean>();
    /**
     * Each entry is {TrackingInfo, Boolean}, and apply reads it by these positions.
     */
    private final Map<String, Object[]> tracking = new ConcurrentHashMap<String, Object[]>();

    public void storeTracking(String probeName, TrackingInfo threadScopes, boolean track, boolean setAsDefault) {
        // A later store for the same name overwrites the earlier one. setAsDefault is not stored.
        tracking.put(probeName, new Object[]{threadScopes, track});
    }

    public void storeRecording(String probeName, boolean enable, boolean setAsDefault, boolean fromHost) {
        recording.put(probeName, enable);
    }

    /**
     * Applies the stored settings to all probes.
     */
    public void applyAll() {
        for (ContextImpl context : ProbeHandler.getJavaCollector().allContexts) {
            apply(context);
        }
    }

    void apply(ContextImpl context) {
        Boolean enable = setting(recording, context);
        if (enable != null) {
            // Recording is applied before tracking.
            context.getProbe().setRecording(enable, false, false, false, new ZendeNoThreadManager.Platform[0]);
        }
        Object[] track = setting(tracking, context);
        if (track != null) {
            context.getProbe().setTracking((TrackingInfo) track[0], (Boolean) track[1], false);
        }
    }

    /**
     * The setting stored for the probe's name, or for builtin.AllCustom if it is a custom probe.
     */
    private static <T> T setting(Map<String, T> settings, ContextImpl context) {
        T value = settings.get(context.getName());
        // The probe's own setting wins. builtin.AllCustom is the fallback only for script or
        // injected probes.
        return value == null && (context.getProbe().isScriptProbe() || context.getProbe().isInjectedProbe())
                ? settings.get("builtin.AllCustom") : value;
    }
}
