package com.zendeno.agent.triggers.actions;

import com.sun.management.HotSpotDiagnosticMXBean;
import com.zendeno.agent.util.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPOutputStream;

/**
 * Writes an HPROF heap dump.
 */
public class HprofHeapdumpAction {

    /**
     * The suffix of a dump file for the compress flag: ".hprof.gz" when gzipped, else ".hprof".
     */
    public static String getTempSuffix(boolean compress) throws IOException {
        return compress ? ".hprof.gz" : ".hprof";
    }

    /**
     * Writes an HPROF heap dump to the file, gzipped when compress is set.
     *
     * @param frozen whether the heap is dumped as it is, without a garbage collection first
     * @return the path of the dump
     */
    public static String triggerHprofDump(Logger logger, String file, boolean frozen, boolean liveOnly,
                                          boolean compress) throws IOException {
        File target = new File(file);
        // The dump is written to a sibling "<name>.tmp.hprof" first, so the target only ever holds
        // a finished dump.
        File dump = new File(target.getParentFile(), target.getName() + ".tmp.hprof");
        // Needed because dumpHeap refuses an output file that already exists.
        dump.delete();
        // The second argument is live, so a GC runs and only reachable objects are dumped. It is
        // false only for frozen without liveOnly, e.g. frozen=true, liveOnly=false dumps every
        // object with no GC.
        ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class).dumpHeap(dump.getPath(), !frozen || liveOnly);
        if (compress) {
            // Gzips into the target itself, overwriting it. If this throws, the delete below is
            // skipped and the temporary file stays.
            try (InputStream in = new FileInputStream(dump); OutputStream out = new GZIPOutputStream(new FileOutputStream(target))) {
                in.transferTo(out);
            }
            dump.delete();
        } else {
            // REPLACE_EXISTING lets a dump overwrite an earlier one of the same name.
            Files.move(dump.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        logger.log("Heap dump written to " + target.getPath());
        return target.getPath();
    }
}
