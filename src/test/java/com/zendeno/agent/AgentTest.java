/*
 * Drives the agent's static entry points inside the test JVM and checks their effects from
 * outside: perf counters read with jcmd, MBean servers, live threads, per-thread call trees, probe
 * contexts and dump files. Agent state is static and carries over from one test to the next, so
 * several tests call vmInit again to get a fresh temp dir and probe recording switched on before
 * relying on them.
 */
package com.zendeno.agent;

import com.zendeno.agent.probe.BaseProbe;
import com.zendeno.agent.probe.ProbeHandler;
import com.zendeno.agent.probe.a.LoadedClasses;
import com.zendeno.agent.probe.calls.CallRecord;
import com.zendeno.agent.probe.g.ContextImpl;
import com.zendeno.agent.probe.structures.TrackingInfo;
import com.zendeno.agent.sampler.Sampler;
import org.junit.jupiter.api.Test;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import static org.junit.jupiter.api.Assertions.*;

class AgentTest {

    static final String TMP = System.getProperty("java.io.tmpdir");

    /**
     * Merges the child's stderr into stdout and reads until the stream closes, returning all
     * output as text; the exit code is never checked.
     */
    static String run(String... command) throws Throwable {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Reads the first 18 bytes, the length of the HPROF header string, and closes the stream
     * passed in, so a wrapped file or gzip stream is closed as well.
     */
    static String hprofHeader(InputStream in) throws Throwable {
        try (DataInputStream data = new DataInputStream(in)) {
            return new String(data.readNBytes(18), StandardCharsets.US_ASCII);
        }
    }

    @Test
    void loadingPublishesPropertiesAndWarns() throws Throwable {
        assertNotEquals(0, Agent.getInstanceId());
        // jcmd from the running JDK lists this process's jvmstat counters, where PerfProperties
        // publishes the agent's properties as name="value" lines.
        String counters = run(System.getProperty("java.home") + "/bin/jcmd",
                String.valueOf(ProcessHandle.current().pid()), "PerfCounter.print");
        assertTrue(counters.contains("zendeno.loaded=\"true\""), counters);
        assertTrue(counters.contains("zendeno.protocol=\"66\""));
        assertTrue(counters.contains("zendeno.port=\"0\""));
        assertTrue(counters.contains("zendeno.offline=\"false\""));
        assertEquals(java.util.List.of("-XX:+UnlockExperimentalVMOptions"),
                VmSupport.getInstance().getDangerousVmParameters());
        // Any class of the java.rmi module serves to find that module; both of its transport
        // packages must be open to the agent's module.
        Module rmi = Class.forName("sun.rmi.transport.Connection").getModule();
        assertTrue(rmi.isOpen("sun.rmi.transport", Agent.class.getModule())
                && rmi.isOpen("sun.rmi.transport.tcp", Agent.class.getModule()), "opened by addRmiExports");
    }

    @Test
    void vmInitRegistersTheMBeanInAttachModeOrOnInitMBean() throws Throwable {
        // appServer is created apart from the platform server, and it must stay free of the agent
        // MBean after a VM-start vmInit.
        ObjectName name = new ObjectName("com.zendeno.agent:type=Agent");
        MBeanServer appServer = MBeanServerFactory.createMBeanServer();
        File dir = Files.createTempDirectory("zendeno").toFile();
        Agent.vmInit(false, dir.getPath());
        assertEquals(dir, AgentEnvironment.getTempDir());
        assertTrue(ProbeCallee.isProbeRecording());
        assertFalse(appServer.isRegistered(name));
        // The MBean appears in the platform server only after initMBean, and its InstanceId
        // attribute matches the agent's.
        Agent.initMBean();
        assertEquals(Agent.getInstanceId(), ManagementFactory.getPlatformMBeanServer().getAttribute(name, "InstanceId"));
        // Attach-mode init logs to stderr and is then expected to have registered the name in
        // appServer as well.
        assertTrue(Probes.stderrOf(() -> Agent.vmInit(true, TMP)).contains("Attach mode initialized"));
        assertTrue(appServer.isRegistered(name));
    }

    @Test
    void samplerRunsAndSamplesTelemetries() throws Throwable {
        Agent.startSampler();
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("_zendeno_sampler") && t.isDaemon()));
        assertTrue(Agent.getAvailablePermGen() > 0);
    }

    @Test
    void connectionPropertyIsWrittenIntoItsBuffer() {
        // The first call publishes the property together with a buffer, and the second writes into
        // that same buffer. Reading 6 bytes from position 0 therefore gives "false" (5 bytes)
        // followed by a zero byte.
        Agent.registerConnectionAgentProperty(true);
        ByteBuffer buffer = (ByteBuffer) Agent.getConnectedBuffer();
        Agent.registerConnectionAgentProperty(false);
        byte[] value = new byte[6];
        buffer.position(0);
        buffer.get(value);
        assertEquals("false\0", new String(value, StandardCharsets.US_ASCII));
    }

    @Test
    void cpuAndAllocRecordingSwitchTheCallTree() {
        Agent.setAllocRecording(false, false);
        Agent.setCpuRecording(false, false);
        Agent.getProbeContext("builtin.GCProbe").payloads.put("descriptor", new long[2]);
        // The first call drains pending descriptors; the second, made while recording is still
        // off, must not report the GC probe's descriptor again.
        ProbeHandler.getJavaCollector().newDescriptors();
        assertFalse(ProbeHandler.getJavaCollector().newDescriptors().contains("descriptor"));
        // Each setter's result is read here as whether the call tree is recorded afterwards;
        // switching CPU recording on sends the known descriptors again.
        assertTrue(Agent.setCpuRecording(true, true));
        assertTrue(ProbeHandler.getJavaCollector().newDescriptors().contains("descriptor"), "transferred anew");
        assertTrue(Agent.isCpuRecording() && Agent.isCallTreeRecording());
        // The sequence enter 41, enter 42, exit 42, exit 41 builds root -> 41 -> 42, with one call
        // counted at 42.
        InstrumentationCallee.__ejt_filter_enterMethod((short) 41, (short) 0, (short) 0);
        InstrumentationCallee.__ejt_filter_enterMethod((short) 42, (short) 0, (short) 0);
        InstrumentationCallee.__ejt_filter_exitMethod((short) 42, (short) 0);
        InstrumentationCallee.__ejt_filter_exitMethod((short) 41, (short) 0);
        CallRecord root = InstrumentationCallee.callTrees.get(Thread.currentThread());
        assertEquals(1, root.child((short) 41).child((short) 42).count);
        // 43 is entered while recording is on and 44 while it is off. The exit of 44, made after
        // recording is switched back on, must not pop 43, so 45 lands under 43 with count 1.
        InstrumentationCallee.__ejt_filter_enterMethod((short) 43, (short) 0, (short) 0);
        Agent.setCpuRecording(false, false);
        InstrumentationCallee.__ejt_filter_enterMethod((short) 44, (short) 0, (short) 0);
        Agent.setCpuRecording(true, true);
        InstrumentationCallee.__ejt_filter_exitMethod((short) 44, (short) 0);
        InstrumentationCallee.__ejt_filter_enterMethod((short) 45, (short) 0, (short) 0);
        InstrumentationCallee.__ejt_filter_exitMethod((short) 45, (short) 0);
        InstrumentationCallee.__ejt_filter_exitMethod((short) 43, (short) 0);
        assertEquals(1, root.child((short) 43).child((short) 45).count, "the exit of an unrecorded entry pops nothing");
        // Alloc recording alone keeps the call tree, so turning CPU recording off still returns
        // true; turning alloc off afterwards stops the tree and returns false.
        assertTrue(Agent.setAllocRecording(true, false));
        assertTrue(Agent.setCpuRecording(false, false), "alloc recording keeps the call tree");
        assertFalse(Agent.setAllocRecording(false, false));
        // With both recordings off, entering and leaving 41 again leaves its count at 1.
        InstrumentationCallee.__ejt_filter_enterMethod((short) 41, (short) 0, (short) 0);
        InstrumentationCallee.__ejt_filter_exitMethod((short) 41, (short) 0);
        assertEquals(1, root.child((short) 41).count);
        assertFalse(RecordingState.recording);
        ProbeCallee.setProbeRecording(false);
        Agent.resumeRecording();
        assertTrue(ProbeCallee.isProbeRecording());
    }

    @Test
    void updateConfigAppliesTheConfigToProbesAndSampler() throws Throwable {
        Agent.vmInit(false, TMP);
        ContextImpl gc = Agent.getProbeContext("builtin.GCProbe");
        gc.events.clear();
        // The config sets the sampler interval to 250 and turns the GC probe on; the class array
        // passed last ends up among the instrumented classes.
        Agent.updateConfig(0, new byte[0], "<config><sampler interval=\"250\"/>"
                + "<probe name=\"builtin.GCProbe\" recording=\"true\"/></config>", null, null, new Object[]{String.class});
        assertEquals(250, Sampler.getInterval());
        assertTrue(com.zendeno.agent.d.InstrumentedClasses.instrumentedClasses.contains(String.class));
        // The sleep gives the GC event time to arrive. Its start is stamped from the agent's
        // counter, so it must lie at or before now and no more than 60,000,000 counter units
        // earlier.
        System.gc();
        Thread.sleep(300);
        long start = gc.events.get(0).start;
        assertTrue(start <= Agent.getCounter() && start > Agent.getCounter() - 60_000_000L, "agent counter time");
        // With probe recording off globally, a GC must add no event, even though the probe itself
        // is still on.
        ProbeCallee.setProbeRecording(false);
        gc.events.clear();
        System.gc();
        Thread.sleep(300);
        assertTrue(gc.events.isEmpty(), "none while probe recording is off");
        ProbeCallee.setProbeRecording(true);
        Agent.updateConfig(0, new byte[0], "<config><probe name=\"builtin.GCProbe\" recording=\"false\"/></config>",
                null, null, null);
        assertFalse(gc.isRecording());
        assertTrue(Agent.isConfigUpdatable());
    }

    @Test
    void heapDumpsAreReadableHprofFiles() throws Throwable {
        File file = new File(TMP, "zendeno-test.hprof");
        // A dump to a given path returns that absolute path, and the file starts with the HPROF
        // header.
        assertEquals(file.getAbsolutePath(), Agent.triggerHprofDump(file.getPath(), true, false, false));
        assertEquals("JAVA PROFILE 1.0.2", hprofHeader(new FileInputStream(file)));
        // With no file and both flags set, the agent picks a temp path ending in .hprof.gz, and
        // the header is read through gunzip.
        String temp = Agent.triggerHprofDump(com.zendeno.agent.util.logging.StdErrLogger.INSTANCE, null, true, true);
        assertTrue(temp.endsWith(".hprof.gz"));
        assertEquals("JAVA PROFILE 1.0.2", hprofHeader(new GZIPInputStream(new FileInputStream(temp))));
        assertTrue(file.delete() && new File(temp).delete());
    }

    /**
     * A script probe whose tracking() exposes the TrackingInfo field, so the test can see what a
     * stored setProbeTracking call put there.
     */
    static class CustomProbe extends BaseProbe {
        CustomProbe() {
            super(false);
        }

        public boolean isScriptProbe() {
            return true;
        }

        TrackingInfo tracking() {
            return tracking;
        }
    }

    @Test
    void probeRecordingByName() throws Throwable {
        Agent.vmInit(false, TMP);
        Agent.setProbeRecording("builtin.GCProbe", true, false, null, false);
        ContextImpl gc = Agent.getProbeContext("builtin.GCProbe");
        gc.events.clear();
        System.gc();
        Thread.sleep(300);
        assertTrue(gc.events.get(0).getDescription().contains("System.gc()"));
        Agent.setProbeRecording("builtin.GCProbe", false, false, null, false);
        assertFalse(gc.isRecording());

        // An unknown name is reported on stderr together with the known probes, each on its own
        // logger line.
        String err = Probes.stderrOf(() -> Agent.setProbeRecording("builtin.Nope", true, false, null, false));
        assertTrue(err.contains("Probe builtin.Nope not found.") && err.contains("ZendeNo>   builtin.GCProbe"), err);

        // Recording and tracking set for custom.Later before that probe exists are stored and
        // applied when ProbeHandler.add registers it.
        Agent.setProbeRecording("builtin.AllCustom", true, false, null, false);
        TrackingInfo main = new TrackingInfo("main");
        Agent.setProbeTracking("custom.Later", main, true, false);
        Agent.setProbeRecording("custom.Later", true, false, null, false);
        CustomProbe custom = new CustomProbe();
        ContextImpl context = ProbeHandler.add("custom.Later", custom, null);
        assertTrue(context.isRecording(), "setting stored for probes added later");
        assertSame(main, custom.tracking());
        // Custom probes are not listed by name; they fall under builtin.AllCustom, which also
        // switches them off.
        assertFalse(Probes.stderrOf(() -> Agent.setProbeRecording("builtin.Nope", true, false, null, false))
                .contains("custom.Later"), "custom probes are listed under builtin.AllCustom");
        Agent.setProbeRecording("builtin.AllCustom", false, false, null, false);
        assertFalse(context.isRecording());
        Agent.startProbeRecordingProfile();
        assertTrue(context.isRecording());
    }

    @Test
    void classLoadsShutdownAndHostQueries() throws Throwable {
        Agent.registerClassLoad(AgentTest.class, AgentTest.class.getClassLoader());
        assertSame(AgentTest.class, LoadedClasses.getInstance().classes.get(AgentTest.class.getName()));

        File dump = new File(TMP, "zendeno-shutdown.hprof.gz");
        // Two heapdump actions: one to a given gzip file and one with no file.
        Agent.updateConfig(0, new byte[0], "<config><shutdown><heapdump file=\"" + dump.getPath()
                + "\" compress=\"true\"/><heapdump compress=\"true\"/></shutdown></config>", null, null, null);
        assertTrue(Agent.setHasShutdownActions(true), "the host was told of the shutdown actions");
        // A fresh temp dir makes the file-less dump the only file in it, so the count below is
        // exactly 1.
        File dir = Files.createTempDirectory("zendeno").toFile();
        Agent.vmInit(false, dir.getPath());
        Agent.handleShutdownActions();
        assertTrue(dump.delete());
        File[] temp = dir.listFiles();
        assertTrue(temp.length == 1 && temp[0].delete() && dir.delete(), "the dump without a file in the temp dir");
        assertFalse(ProbeCallee.isProbeRecording());
        // A config without a shutdown element empties the action list, so later shutdown handling
        // writes nothing.
        Agent.updateConfig(0, new byte[0], "<config/>", null, null, null);

        Agent.startOfflineListener(0);
        String[] names = new String[1];
        // Annotated carries only @Deprecated, which is kept at runtime, so one name is written
        // into the array and the count is 1.
        assertEquals(1, Agent.getClassAnnotations(Annotated.class, names));
        assertEquals(Deprecated.class.getName(), names[0]);
        Agent.setOverrideThreadStatus(2);
        Agent.resetOverrideThreadStatus();
        assertTrue(Agent.getAgentPath().endsWith("libzendeno.so"));
    }

    @Deprecated
    static class Annotated {
    }
}
