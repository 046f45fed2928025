/*
 * Tests ServerManager's version check and forced update against VendorStub, with Host as the
 * program. Host collects each version label shown in a queue, counts updateUserProperties calls,
 * keeps properties in memory and uses the temporary folder as the user folder. manager fills
 * ServerManager's numbered data slots with a version, a code, the program name and a city. The
 * cancel test swaps http.proxyPort to a local server that holds each request on a latch, then sets
 * the port back to the one VendorStub.start returns.
 */
package ru.galrivo.updateProgs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import testutil.Swing;
import testutil.VendorStub;

public class ServerManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Host host;

    class Host extends JFrame implements FrameVersion, ProgramProperties {
        final Properties props = new Properties();
        /**
         * A blocking queue lets the test wait, with a timeout, for the label that ServerManager
         * reports from its own thread.
         */
        final BlockingQueue<String> shown = new LinkedBlockingQueue<>();
        int updates;

        public JFrame getJFrame() {
            return this;
        }

        public void setVisibleVersion(boolean visible, String text) {
            shown.add(visible + " " + text);
        }

        public Properties getUserProperties() {
            return props;
        }

        public void updateUserProperties() {
            updates++;
        }

        public String getUserFolder() {
            return tmp.getRoot().getPath();
        }
    }

    @Before
    public void setUp() throws Exception {
        VendorStub.start();
        host = new Host();
    }

    @After
    public void tearDown() {
        host.dispose();
    }

    private ServerManager manager(String version, String code) {
        ServerManager sm = new ServerManager(host, host);
        sm.putData(1200, version);
        sm.putData(1201, code);
        sm.putData(1204, "demo");
        sm.putData(1206, "Москва");
        sm.setFrameParent(host);
        return sm;
    }

    @Test
    public void start() throws Exception { // 17
        // Version 1.2 with code "0" is expected to show the visible label "Версия 1.3.0".
        manager("1.2", "0").start();
        assertEquals("true Версия 1.3.0", host.shown.poll(15, TimeUnit.SECONDS));
        String code = host.props.getProperty("CODE");
        // start saves an eight-digit CODE in the host's properties and calls updateUserProperties
        // exactly once.
        assertTrue(code, code.matches("\\d{8}"));
        assertEquals(1, host.updates);
        // Running again with version 1.3.0 and the stored code hides the label with empty text and
        // calls updateUserProperties no further time.
        manager("1.3.0", code).start();
        assertEquals("false ", host.shown.poll(15, TimeUnit.SECONDS));
        assertEquals(1, host.updates);
        try {
            // With no data put at all, start throws RuntimeException with the exact message
            // checked below.
            new ServerManager(host, host).start();
            fail();
        } catch (RuntimeException e) {
            assertEquals("The value of the variable \"version\" is not entered", e.getMessage());
        }
    }

    private File target() {
        // The downloaded file is expected in the temporary folder, named after the file or folder
        // that Host's classes were loaded from.
        String location = Host.class.getProtectionDomain().getCodeSource().getLocation().getFile();
        return new File(tmp.getRoot(), new File(location).getName());
    }

    @Test
    public void forceUpdate() throws Exception { // 18
        Swing.async(manager("1.2", "1")::startServerForceUpdate);
        assertTrue(Swing.answer("Новая версия программы сохранена").contains(target().getPath()));
        // The saved file must be byte-for-byte the same as stubs/updates/demo.jar.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/updates/demo.jar")), Files.readAllBytes(target().toPath()));
    }

    @Test
    public void forceUpdateCancel() throws Exception {
        CountDownLatch go = new CountDownLatch(1);
        // Port 0 takes any free loopback port; the handler blocks each request until the latch
        // opens.
        HttpServer held = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        held.createContext("/", ex -> {
            try {
                go.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Once released, the handler answers with a one-byte body.
            ex.sendResponseHeaders(200, 1);
            ex.getResponseBody().write(1);
            ex.close();
        });
        held.start();
        // Requests now reach the held server instead of VendorStub, so the download stays pending
        // while the progress dialog is open.
        System.setProperty("http.proxyPort", String.valueOf(held.getAddress().getPort()));
        try {
            Swing.async(manager("1.2", "1")::startServerForceUpdate);
            Swing.click(Swing.dialog("Ожидайте окончания операции"), "Отменить");
            // A round trip through the event thread makes the cancel click finish before the held
            // request is released.
            Swing.onEdt(() -> go.getCount());
            go.countDown();
            Swing.answer("Загрузка отменена");
            // After a cancelled download, nothing may be left in the temporary folder.
            assertEquals(0, tmp.getRoot().list().length);
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(VendorStub.start()));
            held.stop(0);
        }
    }
}
