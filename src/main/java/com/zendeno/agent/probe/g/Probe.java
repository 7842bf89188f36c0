package com.zendeno.agent.probe.g;

import com.zendeno.agent.ZendeNoThreadManager;
import com.zendeno.agent.probe.structures.TrackingInfo;

/**
 * A probe, as the agent switches it.
 */
public abstract class Probe {

    /**
     * Whether this is a custom probe that a script defines.
     */
    public boolean isScriptProbe() {
        // Builtin probes keep both defaults false. Custom probes override one of them, and
        // ContextImpl.isHidden then leaves them out of lists.
        return false;
    }

    /**
     * Whether this is a custom probe that is injected into the application.
     */
    public boolean isInjectedProbe() {
        return false;
    }

    /**
     * Sets the tracking of this probe.
     */
    public abstract void setTracking(TrackingInfo threadScopes, boolean track, boolean setAsDefault);

    /**
     * Switches the recording of this probe.
     */
    public abstract void setRecording(boolean enable, boolean setAsDefault, boolean nowaitOSThreadList,
                                      boolean isStandalone, ZendeNoThreadManager.Platform[] threadManagers);
}
