/*
 * Launches SdkBackend as a separate java process with fixed arguments, writes its output to
 * target/res/backend.log, and blocks until the log shows listening; tests later read that log to
 * count requests.
 */
package com.valtavo.msdk;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Starts the backend stand-in of stubs/ for this JVM; it stops when the JVM ends and its input closes. */
public class Backend {

    static final File LOG = new File("target/res/backend.log");

    public static Process start() {
        try {
            // Arguments: keystore, store password, app id 1001, app secret, channel official, game
            // version 1.0, alert after 3 beats, then account:password:identity:birth users.
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "stubs/SdkBackend.java",
                    "target/res/backend.p12", "changeit", "1001", "standin-secret", "official", "1.0", "3", "alice:pw1:1:19900101", "bob:pw2:0:")
                    .redirectErrorStream(true).redirectOutput(LOG).start();
            // If the process dies before listening, its log becomes the exception message.
            while (!log().contains("listening")) {
                if (!process.isAlive()) {
                    throw new IllegalStateException(log());
                }
                Thread.sleep(100);
            }
            return process;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String log() throws Exception {
        return new String(Files.readAllBytes(Paths.get(LOG.getPath())));
    }
}
