package com.zendeno.agent;

import com.zendeno.agent.d.ConfigUpdate;
import com.zendeno.agent.probe.ProbeHandler;
import com.zendeno.agent.probe.g.Probe;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.probe.structures.TrackingInfo;
import com.zendeno.agent.sampler.Sampler;
import com.zendeno.agent.triggers.TriggerManager;
import com.zendeno.agent.triggers.actions.HprofHeapdumpAction;
import com.zendeno.agent.triggers.nanoxml.XMLElement;
import com.zendeno.agent.util.ConfigUpdates;
import com.zendeno.agent.util.PerfProperties;
import com.zendeno.agent.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The monitor agent class. Collects information about the JVM.
 */
public class Agent {

    /**
     * The ASM API version used by the agent (ASM 9).
     */
    public static final int ASM_VERSION = 589824;

    private static final String SAMPLER_THREAD_NAME = "_zendeno_sampler";

    private static final String COMM_THREAD_NAME = "_zendeno_comm_java";

    public static final String ZENDENO_CONNECTED_BUFFER_CLASS = "zendeno.connectedBufferClass";

    public static long instanceId;
    private static boolean cpuRecording = false;
    public static final String PROPERTY_ZENDENO_NOLOAD = "zendeno.noload";
    private static Object connectedBuffer;
    private static String agentPath;

    static {
        // Initialization runs only if the fully qualified class name contains "zendeno" and
        // zendeno.noload is not "true", compared case-insensitively. Otherwise no native setup or
        // property publishing happens.
        if (Agent.class.getName().contains("zendeno") && !Boolean.getBoolean(PROPERTY_ZENDENO_NOLOAD)) {
            initStatic();
        }
    }

    /**
     * This is assigned after the static block above, because static initializers run in textual
     * order. Code reached from initStatic therefore sees null here, so getContext must not be
     * reached during that initialization.
     */
    private static final ContextImpl[] EMPTY_ARRAY = new ContextImpl[0];

    /**
     * No instances are allowed.
     */
    private Agent() {
    }


    private static void checkDangerousVMParameters() {
        final List<String> unsafeArgs = VmSupport.getInstance().getDangerousVmParameters();
        if (!unsafeArgs.isEmpty()) {
            System.err.println("ZendeNo> WARNING: " + "Dangerous VM parameters detected: " + unsafeArgs);
            System.err.println(
                            "ZendeNo> The profiling interface of the JVM might crash for certain operations");
        }
    }

    public static long getInstanceId() {
        return instanceId;
    }

    /**
     * Registers a component type with a given name and grouping.
     *
     * @param type      The component class.
     * @param name      The component name.
     * @param grouping  The component grouping.
     */
    public static native void registerComponentType(Class type, String name, int grouping);

    /**
     * Registers an object with a display name with the ZendeNo agent.
     *
     * @param type        The class for which the name is declared.
     * @param typeName    The name of the class.
     * @param displayName The name that will be displayed.
     * @param mode        The renaming mode.
     * @param dynamic     Whether the name is dynamic.
     */
    public static native void registerDisplayName(Class type, String typeName, String displayName, int mode,
                                                  boolean dynamic);

    /**
     * Adds a bookmark to the time line.
     *
     * @param bookmarkName The name of the bookmark.
     */
    static native void addBookmark(String bookmarkName);

    /**
     * Sets the name of a given thread.
     * @param thread The thread.
     * @param name   The thread name.
     */
    public static native void setThreadName(Thread thread, String name);

    /**
     * Determines whether the JVM was started with a startup configuration.
     *
     * @return true if the JVM was started with a startup configuration.
     */
    public static native boolean hasStartupConfig();

    /**
     * Retransforms classes with the given names.
     *
     * @param classNames The class names.
     */
    public static native void retransformClasses(String[] classNames);

    /**
     * Sleeps for the given number of milliseconds.
     */
    public static native void runnableSleep(int millis);

    /**
     * Get the number of stored dead trees.
     *
     * @return the number of stored dead trees.
     */
    public static native int getStoredDeadTreeCount();


    /**
     * Gets the current value of the agent's counter.
     *
     * @return the counter value.
     */
    public static native long getCounter();


    private static native void setOverrideThreadStatus0(long threadManagerPointer, int threadStatus);

    private static native void resetOverrideThreadStatus0(long threadManagerPointer);

    private static native boolean isOffline();

    private static native int getPort();

    public static native boolean isJvmti11();

    private static native boolean isFullyRetransformable();

    /**
     * Returns the VM start time.
     *
     * @return the start time.
     */
    public static native long getVmStartTime();

    public static native void registerThreadStart(Thread thread, Object threadId, int threadIdToLook, String containerName);

    /**
     * Gets the JVMTI object tag.
     *
     * @param o       the object.
     * @param iObject the native tag mode flag.
     * @return the tag.
     */
    public static native long getTag(Object o, boolean iObject);

    /**
     * Check if an HPROF heap dump is currently possible.
     *
     * @return true if an HPROF heap dump is currently possible, false otherwise
     */
    public static native boolean hasHeapDump();

    public static native void setClassProbeRecording(boolean enabled);

    /**
     * Returns the thread managers.
     *
     * @return the thread managers
     */
    public static native ZendeNoThreadManager.Platform[] getJavaThreadManagers0();

    private static native String getAgentPath0();


    public static native void setConfigModification(final String classname, final String method);

    public static native void setThreadTracking(final boolean dead);

    public static native void setVirtualThreadTracking(final boolean dead);

    public static native boolean setHasShutdownActions(boolean flag);

    /**
     * Handles the shutdown actions.
     */
    static void handleShutdownActions() {
        // Trigger shutdown actions run before controller shutdown actions.
        TriggerManager.handleShutdownActions();
        ControllerImpl.handleShutdownActions();
    }

    /**
     * Update the config
     *
     * @param nClassDefinitions     The number of class definitions
     * @param classfileBuffers      The class definition data
     * @param events                The configuration string
     * @param methodIdReplacements  The list of method ids that need replacement
     * @param idReplacements        The ids of the replaced methods.
     * @param instrumentedClasses   The instrumented classes
     */
    static void updateConfig(int nClassDefinitions, byte[] classfileBuffers, String events, int[] methodIdReplacements,
                             int[] idReplacements, Object[] instrumentedClasses) {
        // Instrumented classes are recorded before the configuration is applied.
        com.zendeno.agent.d.InstrumentedClasses.add(instrumentedClasses);

        XMLElement xmlConfig = ConfigUpdate.update(nClassDefinitions, classfileBuffers, events, methodIdReplacements,
                idReplacements);
        // Probes and the sampler both receive the same parsed configuration.
        ProbeHandler.updateProbeConfig(xmlConfig);
        Sampler.updateConfig(xmlConfig);
    }

    /**
     * Initializes the MBean.
     */
    static void initMBean() {
        com.zendeno.agent.util.MBeanInitializer.init();
    }

    /**
     * Resumes the recording.
     */
    static void resumeRecording() {
        ConfigUpdate.resumeRecording();
    }

    /**
     * Returns the available permgen memory.
     *
     * @return the available permgen memory.
     */
    static long getAvailablePermGen() {
        return Sampler.getAvailablePermGen();
    }

    public static void startOfflineListener(final int nGroupFilter) {
        final Thread thread = new Thread(COMM_THREAD_NAME) {
            public void run() {
                runOfflineComm0(ProbeHandler.getJavaCollector(), nGroupFilter);
            }
        };
        // As a daemon thread, it does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    private static native void runOfflineComm0(Object javaCollectorObj, int nGroupFilter);

    /**
     * Enables/Disables the allocation recording.
     *
     * @param enabled                       If allocation recording should be enabled or disabled
     * @param withMethodInstrumentation     If method instrumentation should be enabled
     * @return                              If we are recording the call tree / method events
     */
    static boolean setAllocRecording(boolean enabled, boolean withMethodInstrumentation) {
        InstrumentationCallee.setAllocRecording(enabled);
        if (enabled) {
            RecordingState.setRecording(true);
            if (withMethodInstrumentation) {
                InstrumentationCallee.setCallTreeRecording(true);
            }
            InstrumentationCallee.setLocalTrackableRecording(true);
        } else {
            // While CPU recording is on, disabling alloc recording leaves call tree, trackable and
            // global recording running. setCpuRecording mirrors this with the alloc flag.
            if (!cpuRecording) {
                InstrumentationCallee.setCallTreeRecording(false);
                InstrumentationCallee.setLocalTrackableRecording(false);
                RecordingState.setRecording(false);
            }
        }
        // This can be true even without method instrumentation, when CPU recording turned call
        // tree recording on.
        return InstrumentationCallee.isCallTreeRecording();
    }

    /**
     * Configures the CPU recording.
     *
     * @param recording     If CPU recording is enabled or disabled
     * @param instr         If method instrumentation is enabled
     * @return              Whether call tree recording is active.
     */
    static boolean setCpuRecording(boolean recording, boolean instr) {
        // The old value is captured before the overwrite so the descriptor transfer is reset only
        // when CPU recording turns from off to on.
        boolean wasCpuRecording = cpuRecording;
        // Set this variable first because it's used in setAllocRecording
        cpuRecording = recording;
        if (recording) {
            RecordingState.setRecording(true);
            if (instr) {
                if (!wasCpuRecording) {
                    ProbeHandler.resetDescriptorTransfer();
                }
                InstrumentationCallee.setCallTreeRecording(true);
            }
            InstrumentationCallee.setLocalTrackableRecording(true);
        } else {
            // This keeps shared recording state alive while alloc recording still needs it.
            if (!InstrumentationCallee.isAllocRecording()) {
                InstrumentationCallee.setCallTreeRecording(false);
                InstrumentationCallee.setLocalTrackableRecording(false);
                RecordingState.setRecording(false);
            }
        }
        return InstrumentationCallee.isCallTreeRecording();
    }

    /**
     * Returns whether call tree recording is enabled.
     *
     * @return              Returns the information if CallTree recording is enabled.
     */
    public static boolean isCallTreeRecording() {
        return InstrumentationCallee.isCallTreeRecording();
    }

    /**
     * Returns whether CPU recording is enabled.
     *
     * @return  Returns information if CPU recording is enabled.
     */
    public static boolean isCpuRecording() {
        return cpuRecording;
    }

    /**
     * Triggers an HPROF heap dump.
     *
     * @param tempFile  The output file.
     * @param debug if false, a temporary file is used instead of the given file
     * @param frozen passed on to the heap dump action
     * @param compress passed on to the heap dump action and used for the temp file suffix
     * @return the result of the heap dump action.
     */
    public static String triggerHprofDump(String tempFile, boolean debug, boolean frozen, boolean compress) {
        if (!debug) {
            tempFile = null;
        } else {
            // If we are keeping the dump, we must make sure the returned file name is unused
            try {
                // Creating or truncating the file to 1 byte and then deleting it checks that the
                // name is writable and ends up unused.
                try (RandomAccessFile stream = new RandomAccessFile(tempFile, "rw")) {
                    stream.setLength(1);
                }
                File file = new File(tempFile);
                // A failed delete counts only if the file still exists. The check is retried once
                // after 500 ms, and then the code falls back to a fresh temp file.
                if (!file.delete() && file.exists()) {
                    // Try again in 500 ms
                    Thread.sleep(500);
                    if (!file.delete() && file.exists()) {
                        tempFile = null;
                    }
                }
            } catch (Throwable e) {
                // Any error during the check also falls back to a generated temp file, never to
                // the requested name.
                tempFile = null;
            }
        }
        return triggerHprofDump(com.zendeno.agent.util.logging.StdErrLogger.INSTANCE, tempFile, frozen, compress);
    }

    public static String triggerHprofDump(Logger logger, String tempFile, boolean frozen, boolean compress) {
        try {
            if (tempFile == null) {
                // The temp name starts with "jdm", takes its suffix from the compress flag, and
                // lives in the agent temp directory. An IOException makes this method return null.
                tempFile = File.createTempFile("jdm",
                        HprofHeapdumpAction.getTempSuffix(compress),
                        AgentEnvironment.getTempDir()).getAbsolutePath();
            } else {
                tempFile = new File(tempFile).getAbsolutePath();
            }
            return HprofHeapdumpAction.triggerHprofDump(logger, tempFile, frozen, false, compress);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    static ContextImpl getProbeContext(String probeName) {
        return ProbeHandler.getJavaCollector().getProbeContext(probeName);
    }

    /**
     * Returns the path to the native agent library.
     *
     * @return the path to the native agent library.
     */
    public static String getAgentPath() {
        // The path is looked up lazily and without locking, so concurrent first calls may each
        // call the native lookup. Setting null makes the next call look it up again.
        if (agentPath == null) {
            agentPath = getAgentPath0();
        }
        return agentPath;
    }

    public static void setAgentPath(String agentPath) {
        Agent.agentPath = agentPath;
    }

    private static void initStatic() {
        try {
            System.setProperty("jna.profiler.prefix", "__ejt_nmp_");
            AllocationCallee.init();
            addRmiExports();

            com.zendeno.agent.probe.Retransformation.setFullyRetransformable(isFullyRetransformable());

            initVmIdentifier();
            LockManager.prepare();
            registerAgentProperty(false);
            checkDangerousVMParameters();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void initVmIdentifier() {
        SecureRandom random = new SecureRandom();
        // Zero marks the id as unset. The loop rejects a random zero and keeps a nonzero id
        // already set, so repeated calls have no effect.
        while (instanceId == 0) {
            instanceId = random.nextLong();
        }
    }

    public static void initFromController() {
    }

    public static synchronized void vmInit(boolean attach, String nativeTempDir) {
        AgentEnvironment.setNativeTempDir(nativeTempDir);
        // This is synchronized, so concurrent init calls run one after another. MBean failures are
        // ignored so initialization still reaches initTiming.
        ProbeCallee.setProbeRecording(true);

        try {
            com.zendeno.agent.util.MBeanInitializer.init(attach);
        } catch (Throwable e) {
        }
        if (attach) {
            try {
                // Registration in existing MBean servers happens only when attaching.
                com.zendeno.agent.mbean.AgentMBean.registerInExistingServers();
            } catch (Throwable e) {
            }
        }

        initTiming();

        if (attach) {
            System.err.println("ZendeNo> Attach mode initialized");
        }
    }

    public static void startSampler() {
        try {
            new Sampler(SAMPLER_THREAD_NAME).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static void registerConnectionAgentProperty(boolean connected) {
        boolean debug = Boolean.getBoolean("zendeno.debugAgentMonitor");
        try {
            boolean useJni = true;

            // The buffer is resolved only once. If the property names a class, its static
            // connectedBuffer field is read by reflection. Otherwise the initial value is
            // published here, and the write below is skipped on this call only.
            if (connectedBuffer == null) {
                String connectedBufferClass = System.getProperty(ZENDENO_CONNECTED_BUFFER_CLASS);
                if (connectedBufferClass != null) {
                    connectedBuffer = Class.forName(connectedBufferClass).getField("connectedBuffer").get(null);
                } else {
                    connectedBuffer = PerfProperties.publish("zendeno.guiConnected", 3, 5,
                                    String.valueOf(connected), 10);
                    useJni = false;
                }
            }
            if (useJni) {
                // The cached object must be a ByteBuffer on every call after the first, whichever
                // branch created it. Any failure, including a cast failure, is caught below and
                // only reported in debug mode.
                ByteBuffer bb = (ByteBuffer) connectedBuffer;
                bb.position(0);
                // This always writes from position 0 and ends with a NUL byte. Writing "true"
                // after "false" leaves "true\0e", so readers must stop at the NUL.
                bb.put(String.valueOf(connected).getBytes());
                bb.put((byte) 0);
            }
            if (debug) {
                System.err.println("Connection property published");
            }
        } catch (Throwable e) {
            if (debug) {
                System.err.println("Connection property not published");
                e.printStackTrace();
            }
        }
    }

    public static Object getConnectedBuffer() {
        return connectedBuffer;
    }

    public static void registerAgentProperty(boolean forStandaloneMode) {
        boolean debug = Boolean.getBoolean("zendeno.debugAgentMonitor");

        try {
            try {
                // This is published in its own try block, so a failure here does not stop the
                // remaining properties.
                PerfProperties.publish("zendeno.loaded", 1, 5, "true");
            } catch (Throwable t) {
            }
            if (!forStandaloneMode) {
                PerfProperties.publish("zendeno.protocol", 1, 5, String.valueOf(66));
                PerfProperties.publish("zendeno.port", 1, 5, String.valueOf(getPort()));
                PerfProperties.publish("zendeno.offline", 1, 5, String.valueOf(isOffline()));
            } else {
                // In standalone mode, only the connection state is published beyond "loaded".
                registerConnectionAgentProperty(true);
            }
            if (debug) {
                System.err.println("Agent properties published");
            }
        } catch (Throwable t) {
            if (debug) {
                System.err.println("Agent properties not published");
                t.printStackTrace();
            }
        }
    }

    /**
     * Sends dummy events through the complete timing path so it is ready for actual timing.
     */
    private static void initTiming() {
        // Enter and exit calls are balanced pairs, so no dummy frame stays open after warm-up.
        for (int i = 0; i < 10; i++) {
            InstrumentationCallee.__ejt_filter_enterMethod((short) 1, (short) 0, (short) 0);
            InstrumentationCallee.__ejt_filter_exitMethod((short) 0, (short) 0);
        }
    }

    /**
     * The array must hold at least one slot per annotation, inherited ones included. A shorter
     * array throws, is caught, and returns 0 while leaving earlier slots filled.
     */
    public static int getClassAnnotations(Class clazz, String[] annotationNames) {
        try {
            Annotation[] annotations = clazz.getAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                annotationNames[i] = annotations[i].annotationType().getName();
            }
            return annotations.length;
        } catch (Throwable t) {
            return 0;
        }
    }

    private static ContextImpl[] getContext(String probeName, boolean writeErrorMessage) {
        ContextImpl[] probeContexts;
        // This pseudo-name selects every script or injected probe. With none, the shared empty
        // array is returned.
        if ("builtin.AllCustom".equals(probeName)) {
            List<ContextImpl> contextList = null;
            for (ContextImpl context : ProbeHandler.getJavaCollector().allContexts) {
                Probe probe = context.getProbe();
                if (probe.isScriptProbe() || probe.isInjectedProbe()) {
                    if (contextList == null) {
                        contextList = new ArrayList<ContextImpl>();
                    }
                    contextList.add(context);
                }
            }
            probeContexts = contextList == null ? EMPTY_ARRAY : contextList.toArray(EMPTY_ARRAY);
        } else {
            ContextImpl context = getProbeContext(probeName);
            // A missing builtin name always prints the available probes. Other names print only
            // when writeErrorMessage is set and zendeno.showProbeNameMessage is "true".
            if (context == null) {
                if (probeName.startsWith("builtin.")) {
                    System.err.println("ZendeNo> Probe " + probeName + " not found.");
                    System.err.println("ZendeNo> Available probes are: ");
                    for (ContextImpl entry : ProbeHandler.getJavaCollector().allContexts) {
                        if (!entry.isHidden()) {
                            System.err.println("ZendeNo>   " + entry.getName());
                        }
                    }
                } else if (writeErrorMessage
                           && Boolean.getBoolean("zendeno.showProbeNameMessage")) {
                    System.err.println("ZendeNo> Probe " + probeName + " not found. Setting stored"
                                       + " for probes that are added in the future.");
                    System.err.println("ZendeNo> Currently available probes are: ");
                    for (ContextImpl entry : ProbeHandler.getJavaCollector().allContexts) {
                        if (!entry.isHidden()) {
                            System.err.println("ZendeNo>   " + entry.getName());
                        }
                    }
                }
                probeContexts = EMPTY_ARRAY;
            } else {
                probeContexts = new ContextImpl[]{context};
            }
        }
        return probeContexts;
    }

    /**
     * Sets probe tracking.
     *
     * @param probeName     The probe name.
     * @param threadScopes  The tracking info.
     * @param track         passed on to the probe.
     * @param setAsDefault  passed on to the probe.
     */
    public static void setProbeTracking(String probeName, TrackingInfo threadScopes,
                                        boolean track, boolean setAsDefault) {
        ContextImpl[] contexts = getContext(probeName, true);
        if (isUpdateDefault(contexts, probeName)) {
            com.zendeno.agent.probe.ProbeSettings.INSTANCE.storeTracking(probeName, threadScopes, track, setAsDefault);
        }
        for (ContextImpl entry : contexts) {
            entry.getProbe().setTracking(threadScopes, track, setAsDefault);
        }
    }


    /**
     * Sets the recording state of a probe.
     *
     * @param probeName          The name of the probe.
     * @param enable             whether recording is enabled.
     * @param setAsDefaultFlag   passed on to the probe.
     * @param arguments          the boolean arguments; only the first one is used.
     * @param isStandalone       the standalone argument.
     */
    public static void setProbeRecording(String probeName, boolean enable, boolean setAsDefaultFlag,
                                         boolean[] arguments, boolean isStandalone) {
        // The GC probe bypasses contexts and stored probe settings entirely.
        if ("builtin.GCProbe".equals(probeName)) {
            setGCRecording(enable, isStandalone);
        } else {
            ContextImpl[] contexts = getContext(probeName, true);
            if (isUpdateDefault(contexts, probeName)) {
                com.zendeno.agent.probe.ProbeSettings.INSTANCE.storeRecording(probeName, enable, setAsDefaultFlag,
                        true);
            }
            for (ContextImpl context : contexts) {
                // Only the first element is used. A null or empty array means false.
                setProbeRecording(enable, setAsDefaultFlag, arguments != null && arguments.length > 0 && arguments[0],
                                isStandalone, context, getJavaThreadManagers0());
            }
        }
    }

    static void startProbeRecordingProfile() {
        com.zendeno.agent.probe.ProbeSettings.INSTANCE.applyAll();
    }

    static void setProbeRecording(String probeName, boolean enable, boolean setAsDefault, boolean nowaitOSThreadList,
                                  ZendeNoThreadManager.Platform[] zendeNoThreadManagers) {
        if ("builtin.GCProbe".equals(probeName)) {
            setGCRecording(enable, false);
        } else {
            ContextImpl[] contexts = getContext(probeName, false);
            if (isUpdateDefault(contexts, probeName)) {
                com.zendeno.agent.probe.ProbeSettings.INSTANCE.storeRecording(probeName, enable, setAsDefault, false);
            }
            for (ContextImpl context : contexts) {
                setProbeRecording(enable, setAsDefault, nowaitOSThreadList, false, context, zendeNoThreadManagers);
            }
        }
    }

    /**
     * Settings are stored as defaults when no context matched, so probes added later pick them up,
     * and always for builtin.AllCustom.
     */
    private static boolean isUpdateDefault(ContextImpl[] contexts, String probeName) {
        return contexts.length == 0 || "builtin.AllCustom".equals(probeName);
    }

    private static void setProbeRecording(boolean enable, boolean setAsDefault, boolean nowaitOSThreadList, boolean isStandalone,
                                          ContextImpl context,
                                          ZendeNoThreadManager.Platform[] zendeNoThreadManagers) {
        if (context != null) {
            // State is cleared only on an off-to-on transition. Payload probes drop old payloads,
            // and the descriptor transfer restarts.
            if (!context.isRecording() && enable) {
                if (context.getMetaData() != null
                        && context.getMetaData().isPayload()) {
                    ProbeHandler.clearPayload(context.getId());
                }
                ProbeHandler.resetDescriptorTransfer();
            }
            context.getProbe().setRecording(enable, setAsDefault, nowaitOSThreadList,
                            isStandalone, zendeNoThreadManagers);
        }
    }

    static void registerClassLoad(Class clazz, ClassLoader loader) {
        com.zendeno.agent.probe.a.LoadedClasses.getInstance().register(clazz, loader);
    }

    /**
     * Makes the internal RMI transport packages accessible, if they are available.
     */
    public static void addRmiExports() {
        try {
            Class<?> rmiConnectionClass = Class.forName("sun.rmi.transport.Connection");
            // Failures are silent unless zendeno.debugModules is "true".
            VmSupport.getInstance().addOpens(rmiConnectionClass, "sun.rmi.transport");
            VmSupport.getInstance().addOpens(rmiConnectionClass, "sun.rmi.transport.tcp");
        } catch (Throwable t) {
            if (Boolean.getBoolean("zendeno.debugModules")) {
                t.printStackTrace();
            }
        }
    }

    public static boolean isConfigUpdatable() {
        return isJvmti11() && !ConfigUpdates.isImpossible();
    }

    /**
     * Enables / disables GC recording.
     *
     * @param enabled Indicates if we are enabling or disabling the GC recording.
     * @param standalone Indicates if we are in standalone mode.
     */
    private static void setGCRecording(boolean enabled, boolean standalone) {
        if (enabled) {
            // The wall clock in milliseconds times 1000 gives microseconds, and this value is the
            // counter minus that. For example, 2,000 ms and a counter of 5,000,000 give 3,000,000.
            long initServerTimeStamp = -(System.currentTimeMillis() * 1000L) + getCounter();
            com.zendeno.agent.f.GCProbe.startRecording(initServerTimeStamp);
        } else {
            com.zendeno.agent.f.GCProbe.stopRecording(standalone);
        }
    }

    /**
     * Sets the override thread status of the current thread manager.
     *
     * @param status The thread status.
     */
    public static void setOverrideThreadStatus(int status) {
        // This acts on the thread manager of the calling thread.
        setOverrideThreadStatus0(ZendeNoThreadManager.getZendeNoThreadManager().threadManagerPointer, status);
    }

    /**
     * Resets the override thread status of the current thread manager.
     */
    public static void resetOverrideThreadStatus() {
        resetOverrideThreadStatus0(ZendeNoThreadManager.getZendeNoThreadManager().threadManagerPointer);
    }
}
