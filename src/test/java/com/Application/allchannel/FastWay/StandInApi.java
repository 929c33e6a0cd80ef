/*
 * Launches a separate JVM running the API server once per test JVM, then sends the app's HTTP
 * through it by setting the proxy system properties. The server's combined output in LOG is the
 * shared channel that tests read for readiness and hit counts. start must run before any request
 * is made. unreachable swaps the proxy port for the length of one action. waitUntil drives the
 * Robolectric main looper so queued reply callbacks get to run.
 */
package com.Application.allchannel.FastWay;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in API of stubs/ (stubs/ApiServer.java with the sample content) once on
 * loopback, and points the JVM's HTTP proxy, which the app's requests follow, at it.
 */
class StandInApi {
    static final File LOG = new File("target/api-stand-in.log");
    static Process server;

    static void start() throws Exception {
        // A proxy port that is already set means start has run, or the JVM was launched with a
        // proxy, so the existing setting is kept.
        if (System.getProperty("http.proxyPort") != null) {
            return;
        }
        int port;
        // Port 0 makes the OS pick a free port; the socket is closed again so the child process
        // can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java",
                String.valueOf(port), "stubs/sample").redirectErrorStream(true).redirectOutput(LOG).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls for the server's startup line for at most 400 × 50 ms = 20 s; the loop just ends
        // if it never appears.
        for (int i = 0; i < 400 && !log().contains("listening"); i++) {
            Thread.sleep(50);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static String log() throws Exception {
        return new String(Files.readAllBytes(LOG.toPath()), "UTF-8");
    }

    /** How often the stand-in has counted a hit on this path. */
    static int hits(String path) throws Exception {
        int count = 0;
        for (String line : log().split("\n")) {
            if (line.startsWith("hit " + path + " ")) {
                // The count is the last space-separated field, and later lines overwrite earlier
                // ones, so "hit /api/downloads 3" gives 3; with no matching line the result is 0.
                count = Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1).trim());
            }
        }
        return count;
    }

    /** Does the action while the stand-in can't be reached, as if the request failed. */
    static <T> T unreachable(Callable<T> action) throws Exception {
        String port = System.getProperty("http.proxyPort");
        // A port that was just freed has no listener, so requests sent through the proxy are
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        try {
            return action.call();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the main looper, where replies arrive, until the condition holds; fails after 20 s. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
