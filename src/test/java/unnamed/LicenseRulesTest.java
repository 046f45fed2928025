/*
 * Tests the licence data kept per user folder and preference key: moving old-version files into
 * the store, the trial timer, encrypted trial dates, LicenseStore round trips, the offline key
 * layout, where a saved key is read back, and the warning when a licence ends soon. fresh() gives
 * each test a new temporary user folder and new key and data names, so stored state from one test
 * does not reach the next. Calls that block in a dialog run on a daemon thread via Swing.async,
 * and the dialog is then found by its text.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import report.main.OldSignChecker;
import report.main.StartReport;
import testutil.Swing;

public class LicenseRulesTest
{
    /**
     * A Cyrillic name checks that non-ASCII text survives the Base64 lines of the old data file
     * and the store.
     */
    private static final String NAME = "Иван Петров";
    private static final String MAIL = "ivan@example.org";
    private static final byte[] SIGN = {1, 2, 3, 4};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void fresh() throws IOException
    {
        // The nanoTime suffixes make the key and data names unique per test, so preference entries
        // left by earlier tests or runs are not read.
        StartReport.setUserDirectory(tmp.newFolder().getPath());
        StartReport.setKey("t" + System.nanoTime());
        StartReport.setData("d" + System.nanoTime());
    }

    @Test
    public void transferFromOldVersionFillsStore() throws IOException
    {
        File dir = oldVersionFolder();
        // The transfer reads the two files that oldVersionFolder wrote; assertStoreIn then reads
        // the store from that same folder.
        StartReport.transferDataFromOldVersion(dir.getPath());
        assertStoreIn(dir);
    }

    @Test
    public void oldSignatureFailsWithoutVendorKeyAndItsStoreIsSaved() throws IOException
    {
        OldSignChecker checker = new OldSignChecker();
        // A missing folder, an empty folder and a folder holding both old files all fail the check
        // with the same second argument.
        assertFalse(checker.checkRightSignInDir(new File(tmp.getRoot(), "none").getPath(), 110));
        assertFalse(checker.checkRightSignInDir(tmp.newFolder().getPath(), 110));
        File dir = oldVersionFolder();
        assertFalse(checker.checkRightSignInDir(dir.getPath(), 110));
        // Even though the check failed, saveFileStore still builds the store from the folder's
        // files.
        checker.saveFileStore(dir.getPath());
        assertStoreIn(dir);
    }

    @Test
    public void trialManagerStartsExpiresAndRefreshes()
    {
        LicenseManager manager = new LicenseManager();
        assertTrue(manager.isLicensed());
        // 2592000000 ms is 30 × 86 400 000, so a new manager starts a 30-day trial, and its expiry
        // date is formatted by the default date instance.
        assertEquals(DateFormat.getDateInstance().format(new Date(System.currentTimeMillis() + 2592000000L)), manager.getExpiryDate());
        manager.expireTrial();
        // The expired state persists: a fresh manager reads it, and running the refresh listener
        // with a null event leaves the existing manager unlicensed too.
        assertFalse(new LicenseManager().isLicensed());
        new RefreshTimerListener(manager).actionPerformed(null);
        assertFalse(manager.isLicensed());
    }

    @Test
    public void trialDatesAreKeptEncrypted()
    {
        TrialPeriodStore store = new TrialPeriodStore(5000);
        // Before startTrial the store reports -1 remaining and no active trial.
        assertEquals(-1, store.getRemainingMillis());
        assertFalse(store.isTrialActive());
        store.startTrial();
        // The raw preference value under dataKey must hold no '|'; only its decrypted form shows
        // two digit runs, each followed by '|'.
        String saved = Preferences.userRoot().node(ProgramUtil.rootNode).node(ProgramUtil.getPrimaryPrefName()).get(ProgramUtil.dataKey, "");
        assertFalse(saved.contains("|"));
        assertTrue(StringCipher.decrypt(saved).matches("\\d+\\|\\d+\\|"));
        // Checked straight after startTrial, the full 5000 ms length is expected back.
        assertEquals(5000, store.getRemainingMillis());
    }

    @Test
    public void storeKeepsFieldsAndItemsAcrossSaves()
    {
        LicenseStore store = new LicenseStore();
        // A store over empty preferences is unregistered and has no licence bytes.
        assertFalse(store.isRegistered());
        assertNull(store.getLicenseBytes());
        store.setUserInfo(NAME, MAIL);
        store.setExpiryDate("01.02.2030");
        store.addItem("a");
        store.addItem("b");
        store.save();
        // A second store reads what save wrote; addItem on it appends after the saved items,
        // giving a, b, c.
        LicenseStore read = new LicenseStore();
        assertTrue(read.isRegistered());
        assertEquals(NAME, read.getUserName());
        assertEquals("01.02.2030", read.getExpiryDate());
        read.addItem("c");
        assertEquals(Arrays.asList("a", "b", "c"), read.getItems());
    }

    @Test
    public void offlineKeyLayout()
    {
        // The decoded text is '_', a dd.MM.yyyy date, '_' and a non-empty signature; the date
        // 00.00.0000 marks an unlimited key.
        LicenseKey key = new LicenseKey(StringCodec.encode("_01.02.2030_SIG"));
        assertFalse(key.hasErrors());
        assertEquals("01.02.2030", key.getExpiryDate());
        assertEquals("SIG", key.getKey());
        assertFalse(key.isUnlimited());
        assertTrue(new LicenseKey(StringCodec.encode("_00.00.0000_SIG")).isUnlimited());
        // Rejected in turn: text that is not encoded, no leading '_', no signature part, and an
        // empty signature.
        for (String bad : new String[] {"не ключ", StringCodec.encode("01.02.2030_SIG"),
                StringCodec.encode("_01.02.2030"), StringCodec.encode("_01.02.2030_")})
        {
            assertTrue(bad, new LicenseKey(bad).hasErrors());
        }
    }

    @Test
    public void savedKeyStandsWhereLicenceCheckAndInfoDialogReadIt()
    {
        String signature = Base64Util.encode(SIGN);
        // The Base64 signature is stored decoded, so the store gives back the original four bytes.
        new KeyActivator(null, null).saveKeyRecord(signature, "01.02.2030", MAIL);
        assertArrayEquals(SIGN, new LicenseStore().getLicenseBytes());
        // startDialog blocks, so it runs on its own thread; the info dialog is found by the email
        // it shows, and its text area holds key text that LicenseKey parses back to the same
        // signature.
        Swing.async(() -> StartReport.startDialog(null));
        JDialog info = Swing.dialog(MAIL);
        String shown = Swing.onEdt(() -> Swing.find(info, JTextArea.class, x -> true).getText());
        info.dispose();
        assertEquals(signature, new LicenseKey(shown).getKey());
    }

    // Behind the licence check: the end is near
    @Test
    public void licenceEndingSoonWarnsAndClosingTellsHostOnce() throws InterruptedException
    {
        // With 10 days left a warning containing the end date appears; closing it lets onLicensed
        // return, and the host callback receives exactly one null.
        String end = storeExpiry(10);
        List<Object> told = new CopyOnWriteArrayList<>();
        Thread shown = Swing.async(() -> ReportLauncher.create(null, told::add).onLicensed());
        JDialog warning = Swing.dialog(end);
        Swing.onEdt(() -> {
            warning.dispatchEvent(new WindowEvent(warning, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        shown.join(5000);
        assertEquals(Arrays.asList((Object) null), told);
    }

    @Test
    public void licenceEndingLaterTellsHostWithoutWarning() throws InterruptedException
    {
        // With 40 days left no warning blocks, so onLicensed finishes within the join and the host
        // is told once.
        storeExpiry(40);
        List<Object> told = new CopyOnWriteArrayList<>();
        Swing.async(() -> ReportLauncher.create(null, told::add).onLicensed()).join(5000);
        assertEquals(Arrays.asList((Object) null), told);
    }

    private File oldVersionFolder() throws IOException
    {
        File dir = tmp.newFolder();
        Files.write(new File(dir, LicenseFiles.dataFile).toPath(), Arrays.asList(Base64Util.encode(MAIL), Base64Util.encode(NAME)));
        Files.write(new File(dir, LicenseFiles.licenseFile).toPath(), SIGN);
        return dir;
    }

    private static String storeExpiry(int days)
    {
        // Today plus days × 86 400 000 ms as dd.MM.yyyy; 10 days puts the date 864 000 000 ms
        // ahead.
        String end = new SimpleDateFormat("dd.MM.yyyy").format(new Date(System.currentTimeMillis() + days * 86400000L));
        LicenseStore store = new LicenseStore();
        store.setExpiryDate(end);
        store.save();
        return end;
    }

    private static void assertStoreIn(File dir)
    {
        // Switching the user directory is global, so later store reads in the same test use this
        // folder.
        StartReport.setUserDirectory(dir.getPath());
        LicenseStore store = new LicenseStore();
        assertEquals(NAME, store.getUserName());
        assertEquals(MAIL, store.getEmail());
        assertArrayEquals(SIGN, store.getLicenseBytes());
    }
}
