package com.zendeno.agent;

import java.io.File;
import java.io.IOException;

/**
 * The environment the native agent hands to the Java agent.
 */
public class AgentEnvironment {

    private static String nativeTempDir;

    public static void setNativeTempDir(String dir) {
        nativeTempDir = dir;
    }

    /**
     * Returns the temp directory of the native agent, or the JVM's.
     */
    public static File getTempDir() throws IOException {
        // Falls back to java.io.tmpdir when the native agent set no directory. A missing directory
        // is created first.
        File dir = new File(nativeTempDir != null ? nativeTempDir : System.getProperty("java.io.tmpdir"));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }
}
