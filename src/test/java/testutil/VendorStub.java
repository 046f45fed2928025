/*
 * Starts a stub vendor server as a separate Java process on a loopback port, waits until its
 * output reports that it is listening, and then sets the http.proxyHost and http.proxyPort system
 * properties so HTTP requests from this JVM go to it. start and stop are synchronized on the class
 * and share the process and port fields. start returns at once while a process is running, and
 * stop followed by start brings the server back on the same port. A shutdown hook stops the
 * process when the JVM exits.
 */
package testutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Runs stubs/VendorServer.java for tests and points the JVM's HTTP proxy at it. */
public final class VendorStub {

    /**
     * Chosen on the first start and kept after stop, so a restart reuses the port that the proxy
     * properties already name.
     */
    private static int port;
    private static Process process;

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(VendorStub::stop));
    }

    public static synchronized int start() throws IOException, InterruptedException {
        if (process != null) {
            return port;
        }
        if (port == 0) {
            // Binding port 0 lets the system pick a free port; the socket is closed before the
            // server binds, so the port is free at that moment but not reserved.
            try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            }
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The script path is relative, so the child runs in basedir if that property is set, else
        // in the working directory.
        File root = new File(System.getProperty("basedir", System.getProperty("user.dir")));
        Process p = new ProcessBuilder(java, "stubs/VendorServer.java", String.valueOf(port))
                .directory(root).redirectErrorStream(true).start();
        // Released on the first output line containing "listening"; the reader keeps draining the
        // merged output afterwards, so the child is not held up by a full pipe.
        CountDownLatch listening = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.contains("listening")) {
                        listening.countDown();
                    }
                }
            } catch (IOException e) {
                // the process has ended
            }
        });
        reader.setDaemon(true);
        reader.start();
        if (!listening.await(30, TimeUnit.SECONDS)) {
            // The child is killed and awaited before the exception, so a half-started server does
            // not keep the port.
            p.destroyForcibly().waitFor();
            throw new IllegalStateException("VendorServer did not start on port " + port);
        }
        process = p;
        // Set only once the server listens, so a failed start leaves the proxy settings untouched.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static synchronized void stop() {
        if (process != null) {
            // Waiting for the exit lets the port be released before a following start binds it
            // again.
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            process = null;
        }
    }
}
