/*
 * JUnit tests that drive StartReport's static entry points through the dialogs they open and use
 * the testutil Swing helpers to wait for windows and click buttons. VendorStub is started once for
 * the class, and one test stops it for a while to get the no-connection status. Before each test,
 * a new temporary user folder and unique key and data strings keep stored licence and trial state
 * from carrying over. After each test, every open JDialog and the frame are disposed and the
 * program name is cleared. Many checks match the Russian texts the dialogs show.
 */
package report.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import report.utilities.RepListener;
import testutil.Swing;
import testutil.VendorStub;
import unnamed.LicenseManager;
import unnamed.LicenseStore;

public class StartReportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final JFrame frame = new JFrame();
    /**
     * A listener that ignores its argument, so tests check what the dialogs show and not what the
     * host is told.
     */
    private final RepListener listener = arg -> { };

    @BeforeClass
    public static void server() throws Exception {
        VendorStub.start();
    }

    @Before
    public void fresh() throws Exception {
        // A new folder per test, under the rule's temporary root, keeps state saved by earlier
        // tests out of sight.
        StartReport.setUserDirectory(tmp.newFolder().getPath());
        // nanoTime suffixes make the key and data values differ between tests.
        StartReport.setKey("t" + System.nanoTime());
        StartReport.setData("d" + System.nanoTime());
        StartReport.setProgrammName("demo");
    }

    @After
    public void close() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog) w.dispose();
        }
        frame.dispose();
        // Resetting the static name stops a name set in one test, such as "lite", from reaching
        // the next test.
        StartReport.setProgrammName(null);
    }

    @Test
    public void settersReachTheProgram() {
        StartReport.setProgrammName("lite");
        assertEquals("lite", StartReport.getProgrammName());
        // getString is checked against a known Russian message to show that the message lookup
        // works.
        assertEquals("Соединение с сервером успешно установлено", StartReport.getString("internetYes"));
    }

    @Test
    public void trialNoticeUntilExpiredThenRegistrationRequired() {
        // 2592000000 ms is 30 days, so end is the date 30 days ahead in dd.MM.yyyy form, and the
        // trial notice is found by that text.
        String end = new SimpleDateFormat("dd.MM.yyyy").format(new Date(System.currentTimeMillis() + 2592000000L));
        // Two starts in a row each show the trial notice, so starting again does not end a running
        // trial.
        for (int i = 0; i < 2; i++) {
            Swing.async(() -> new StartReport().start(frame, listener));
            Swing.dialog(end).dispose();
        }
        // Once the trial is expired, the next start takes the registration-required path.
        new LicenseManager().expireTrial();
        Swing.async(() -> new StartReport().start(frame, listener));
        JDialog reg = Swing.dialog(StartReport.getString("nReglblBasic"));
        // The ready button on the registration-required dialog opens the registration dialog,
        // which is then found by its title.
        Swing.click(reg, StartReport.getString("NRegReady"));
        Swing.dialog(StartReport.getString("regLblTitle"));
    }

    // Closing the registration-required dialog restarts the program
    @Test
    public void closingRegistrationRequiredRestarts() throws Exception {
        File marker = new File(tmp.getRoot(), "marker");
        File out = new File(tmp.getRoot(), "out");
        // A separate JVM runs testutil.RestartHost with its own Preferences root, the Russian
        // locale and this classpath. Its arguments are the marker path, a new user folder and a
        // unique key, and its console output goes to out.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.util.prefs.userRoot=" + tmp.newFolder(), "-Duser.language=ru", "-Duser.country=RU",
                "-cp", System.getProperty("java.class.path"), "testutil.RestartHost",
                marker.getPath(), tmp.newFolder().getPath(), "r" + System.nanoTime())
                .redirectErrorStream(true).redirectOutput(out).start();
        try {
            // The loop waits up to 90 seconds until the marker holds at least two lines. If the
            // deadline passes first, the assertion fails and shows the child's output as its
            // message.
            long end = System.currentTimeMillis() + 90000;
            while (!marker.exists() || Files.readAllLines(marker.toPath()).size() < 2) {
                assertTrue(new String(Files.readAllBytes(out.toPath())), System.currentTimeMillis() < end);
                Swing.sleep(200);
            }
        } finally {
            // The child process is killed whether the wait succeeded or failed, so it never
            // outlives the test.
            p.destroy();
        }
    }

    @Test
    public void freeProgramNoticeAfterThreeSeconds() {
        new StartReport().startVolunteer(frame, listener);
        // No free-program notice may appear within 2.5 seconds; the next line then waits for it to
        // appear later.
        assertFalse(Swing.shows("бесплатная", 2500));
        Swing.dialog("бесплатная").dispose();
        // With the notice switched off, nothing may appear within 5 seconds; finally turns the
        // static flag back on for the other tests.
        StartReport.setShowVolunteerSharewareDialog(false);
        try {
            new StartReport().startVolunteer(frame, listener);
            assertFalse(Swing.shows("бесплатная", 5000));
        } finally {
            StartReport.setShowVolunteerSharewareDialog(true);
        }
    }

    @Test
    public void registeredWithoutKeyIsNotLicensed() {
        // A name and email saved without any key must not count as a valid licence.
        store("Иван Петров", "ivan@example.org");
        assertFalse(StartReport.isReportAccording());
    }

    @Test
    public void rawReportDescribesMachine() {
        String raw = StartReport.getRawReport();
        assertTrue(raw.contains(System.getProperty("os.name")) && raw.contains(System.getProperty("user.name")));
    }

    @Test
    public void infoDialogShowsStoredUserAndCopiesField() {
        store("Иван Петров", "ivan@example.org");
        // The clipboard is set to an empty string first, so the later check can only pass through
        // the menu's copy.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
        Swing.async(() -> StartReport.startDialog(frame));
        JDialog d = Swing.dialog("Нет действующей лицензии");
        assertTrue(Swing.text(d).contains("Иван Петров"));
        JTextField mail = Swing.find(d, JTextField.class, f -> f.getText().equals("ivan@example.org"));
        // The popup is shown on the event thread with the mail field as invoker, so the Copy item
        // acts on that field.
        JPopupMenu menu = Swing.onEdt(() -> {
            mail.getComponentPopupMenu().show(mail, 0, 0);
            return mail.getComponentPopupMenu();
        });
        Swing.click(menu, "Копировать");
        // The system clipboard may update late, so it is polled for up to 15 seconds before the
        // final assertion.
        long end = System.currentTimeMillis() + 15000;
        while (!"ivan@example.org".equals(clipboard()) && System.currentTimeMillis() < end) Swing.sleep(100);
        assertEquals("ivan@example.org", clipboard());
    }

    @Test
    public void regDialogShowsServerStatusAndRefreshes() throws Exception {
        // While the stub is stopped, the dialog shows the no-connection status. finally restarts
        // the stub even if that dialog never appears, so the refresh click can then reach it.
        VendorStub.stop();
        Thread t;
        JDialog d;
        try {
            t = Swing.async(() -> StartReport.startRegDialog(frame));
            d = Swing.dialog(StartReport.getString("internetNo"));
        } finally {
            VendorStub.start();
        }
        // After the refresh, the dialog is expected to show the connected status text.
        Swing.click(d, "Обновить");
        Swing.dialog(StartReport.getString("internetYes"));
        d.dispose();
        // After dispose, the starting thread gets up to 15 seconds to finish before the test
        // checks that no registration counts as valid.
        t.join(15000);
        assertFalse(StartReport.isRightReg());
    }

    /**
     * Saves a user name and email through LicenseStore without setting any key.
     */
    private static void store(String name, String email) {
        LicenseStore s = new LicenseStore();
        s.setUserInfo(name, email);
        s.save();
    }

    /**
     * Returns null while the clipboard is busy or holds no string, so the polling loop keeps
     * waiting.
     */
    private static Object clipboard() {
        try {
            return Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return null;
        }
    }
}
