/*
 * Drives the registration, price and activation dialogs as a user would, against the vendor stub
 * that setUp starts and points the HTTP proxy at. Each blocking dialog is opened on a daemon
 * thread by Swing.async and found by its text; buttons are pressed and message boxes answered
 * through Swing, and opened URLs are looked for in the file named by the BROWSER_LOG environment
 * variable. setUp gives each test a fresh user folder, key and data names; tearDown clears the
 * Allsoft link and disposes every showing window, so no dialog carries over into the next test.
 * Conditions are awaited by polling every 100 ms for up to 150 tries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import report.main.StartReport;
import testutil.Swing;
import testutil.VendorStub;

public class RegistrationDialogTest
{
    /**
     * Has the encoded '_date_signature' layout that LicenseKey accepts; activating it is answered
     * with the 'kw' message.
     */
    private static final String WELL_FORMED_KEY = StringCodec.encode("_01.01.2030_" + Base64Util.encode("signature"));

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception
    {
        // start returns at once while the stub runs, so only the first test launches the process.
        VendorStub.start();
        StartReport.setUserDirectory(tmp.getRoot().getPath());
        StartReport.setKey("t" + System.nanoTime());
        StartReport.setData("d" + System.nanoTime());
        StartReport.setProgrammName("demo");
        StartReport.setRefRegistration("https://vendor.example/programs/demo");
    }

    @After
    public void tearDown()
    {
        // The Allsoft link is static state; left set, it would add the second price column in
        // later tests.
        StartReport.setRefAllSoftLicension(null);
        closeAll();
    }

    @Test
    public void priceList()
    {
        // Prices are compared as formatted by the default locale's currency instance.
        NumberFormat money = NumberFormat.getCurrencyInstance();
        // Prices 1500 to 5000 appear with or without the Allsoft link, while 1600 to 5400 and the
        // 'Цена в Allsoft' heading appear only with it; an unknown program name gives the message
        // that prices could not be fetched.
        String both = prices("demo", "https://allsoft.example/demo");
        String one = prices("demo", null);
        assertTrue(both.contains("Демо-программа"));
        for (float price : new float[] {1500, 2500, 3300, 5000})
        {
            assertTrue(both.contains(money.format(price)) && one.contains(money.format(price)));
        }
        for (float price : new float[] {1600, 2700, 3500, 5400})
        {
            assertTrue(both.contains(money.format(price)));
            assertFalse(one.contains(money.format(price)));
        }
        assertTrue(both.contains("Цена в Allsoft"));
        assertFalse(one.contains("Цена в Allsoft"));
        assertTrue(prices("nosuch", null).contains("Не удалось получить данные о ценах с сервера"));
    }

    @Test
    public void orderOpensPaymentPage()
    {
        JDialog reg = reg();
        // An address without a dotted domain is answered with 'we', an admin address with 'we2'; a
        // new address after choosing '2 года' opens the payment page with licen=2 and that
        // address.
        order(reg, "ivan@mail");
        Swing.answer(Messages.getString("we"));
        order(reg, "Admin@vendor.example");
        Swing.answer(Messages.getString("we2"));
        // The nanoTime suffix keeps the browser log check from matching a line left by an earlier
        // run.
        String mail = "u" + System.nanoTime() + "@mail.example";
        Swing.click(reg, "2 года");
        order(reg, mail);
        browsed(ProgramUtil.getPaymentUrl() + "?programm=demo&licen=2&mail=" + mail);
        activate(activationDialog(reg, new CopyOnWriteArrayList<>()), WELL_FORMED_KEY);
        Swing.answer(Messages.getString("kw"));
    }

    @Test
    public void userKey() throws Exception
    {
        JDialog reg = reg();
        Swing.click(reg, "3 года");
        email(reg, "ivan@mail.example");
        Swing.click(reg, "Пользовательский ключ");
        JDialog dialog = Swing.dialog("отправляется при отсутствии интернета");
        String key = Swing.onEdt(() -> Swing.find(dialog, JTextArea.class, x -> true).getText());
        // Expected layout: Base64 of the program name, '|', the hardware id, '_', then Base64 of
        // '|', the chosen term 3 and the value of an environment variable whose name
        // StringCipher.decode gives.
        assertEquals(Base64Util.encode("demo") + "|" + new HardwareId().getId() + "_"
                + Base64Util.encode("|3" + System.getenv(StringCipher.decode("|UFJPQ0VTU09SX1JFVklTSU9O"))), key);
        // Making the user key also saves the store with the user name 'user' and the entered
        // address.
        LicenseStore store = new LicenseStore();
        assertEquals("user", store.getUserName());
        assertEquals("ivan@mail.example", store.getEmail());
        Swing.click(dialog, "Копировать");
        Swing.answer("скопирован");
        assertEquals(key, clipboard());
    }

    @Test
    public void purchaseLinks() throws Exception
    {
        String vendor = "https://vendor.example/p" + System.nanoTime();
        String site = "https://allsoft.example/p" + System.nanoTime();
        StartReport.setRefRegistration(vendor);
        StartReport.setRefAllSoftLicension(site);
        JDialog reg = reg();
        for (String url : new String[] {vendor, site})
        {
            // Each link label shows its URL; a synthetic mouse click must log that URL as opened.
            LinkLabel link = Swing.find(reg, LinkLabel.class, x -> x.isShowing() && url.equals(x.getText()));
            Swing.onEdt(() -> {
                link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
                return null;
            });
            browsed(url);
        }
        closeAll();
        // With the stub stopped the new dialog shows each URL in a text field with a copy button;
        // each button must put its field's text on the clipboard.
        VendorStub.stop();
        try
        {
            JDialog offline = reg();
            Set<String> copied = new HashSet<>();
            for (AbstractButton copy : Swing.all(offline, AbstractButton.class,
                    x -> x.isShowing() && "Копировать".equals(x.getToolTipText())))
            {
                String field = Swing.find(copy.getParent(), JTextField.class, Component::isShowing).getText();
                SwingUtilities.invokeLater(copy::doClick);
                Swing.answer("скопирован");
                // An empty round trip on the event thread lets events queued before it run before
                // the clipboard is read.
                Swing.onEdt(() -> null);
                assertEquals(field, clipboard());
                copied.add(field);
            }
            assertEquals(new HashSet<>(Arrays.asList(vendor, site)), copied);
        }
        finally
        {
            // Restarting in finally keeps the stub, on the same port, for the tests that follow.
            VendorStub.start();
        }
    }

    @Test
    public void keyActivation()
    {
        LicenseDialog reg = reg();
        // The activation button opens an ActivationDialog; it is closed and a new one opened that
        // reports its codes to the test.
        Swing.click(reg, Messages.getString("btnLicenseActivation"));
        JDialog opened = Swing.dialog(Messages.getString("lblTitle"));
        assertTrue(opened instanceof ActivationDialog);
        Swing.onEdt(() -> {
            opened.dispose();
            return null;
        });
        List<Object> codes = new CopyOnWriteArrayList<>();
        JDialog act = activationDialog(reg, codes);
        // An empty key gives 'ka'; a bad key gives 'erA5' while no user data is stored and 'kw_kw'
        // once it is; the well-formed key gives 'kw'.
        activate(act, "");
        Swing.answer(Messages.getString("ka"));
        activate(act, "not a key");
        Swing.answer(Messages.getString("erA5"));
        LicenseStore store = new LicenseStore();
        store.setUserInfo("Иван", "ivan@mail.example");
        store.save();
        activate(act, "not a key");
        Swing.answer(Messages.getString("kw_kw"));
        activate(act, WELL_FORMED_KEY);
        Swing.answer(Messages.getString("kw"));
        // Each of the four presses reports 103, and registration still does not count as right
        // afterwards.
        await(() -> codes.size() == 4);
        assertEquals(Arrays.asList(103, 103, 103, 103), codes);
        closeAll();
        assertFalse(StartReport.isRightReg());
    }

    @Test
    public void automaticKey() throws Exception
    {
        List<Object> codes = new CopyOnWriteArrayList<>();
        JDialog act = activationDialog(null, codes);
        // An automatic key is the autoKeyIndex prefix plus digits; with the stub stopped the
        // request ends in 'erA4', with it running the server refuses the key.
        String key = Messages.getString("autoKeyIndex") + "12345";
        VendorStub.stop();
        try
        {
            activate(act, key);
            Swing.answer(Messages.getString("erA4"));
        }
        finally
        {
            VendorStub.start();
        }
        activate(act, key);
        Swing.answer("Ключ не принят сервером");
        await(() -> codes.size() == 2);
        assertEquals(Arrays.asList(103, 103), codes);
    }

    /**
     * Reads the plain text of the first editor pane's document on the event thread;
     * RegistrationRulesTest uses it as well.
     */
    static String html(Container root)
    {
        return Swing.onEdt(() -> {
            Document doc = Swing.find(root, JEditorPane.class, x -> true).getDocument();
            return doc.getText(0, doc.getLength());
        });
    }

    private static void closeAll()
    {
        Swing.onEdt(() -> {
            for (Window w : Window.getWindows())
            {
                if (w.isShowing())
                {
                    w.dispose();
                }
            }
            return null;
        });
    }

    private static LicenseDialog reg()
    {
        // startRegDialog blocks, so it runs on its own thread; the dialog is found by its price
        // button text.
        Swing.async(() -> StartReport.startRegDialog(null));
        return (LicenseDialog) Swing.dialog("Стоимость лицензий");
    }

    private static String prices(String program, String site)
    {
        StartReport.setProgrammName(program);
        StartReport.setRefAllSoftLicension(site);
        LicenseDialog reg = reg();
        // For demo the wait lasts until the dialog's params field is set from the stub; for other
        // names nothing marks the end, so a fixed 2 s pause is used.
        if (program.equals("demo"))
        {
            await(() -> Swing.onEdt(() -> reg.params) != null);
        }
        else
        {
            Swing.sleep(2000);
        }
        Swing.click(reg, "Стоимость лицензий");
        String text = html(Swing.dialog("Стоимость вариантов лицензий"));
        closeAll();
        return text;
    }

    private static void email(JDialog reg, String mail)
    {
        Swing.onEdt(() -> {
            // The first editable text field found is taken as the email field.
            Swing.find(reg, JTextField.class, JTextField::isEditable).setText(mail);
            return null;
        });
    }

    private static void order(JDialog reg, String mail)
    {
        email(reg, mail);
        Swing.click(reg, Messages.getString("btnOrder"));
    }

    private static JDialog activationDialog(Window owner, List<Object> codes)
    {
        // codes::add collects every code the dialog reports, for the test to count afterwards.
        Swing.async(() -> new ActivationDialog(owner, codes::add).setVisible(true));
        return Swing.dialog(Messages.getString("lblTitle"));
    }

    private static void activate(JDialog act, String key)
    {
        Swing.onEdt(() -> {
            Swing.find(act, JTextArea.class, x -> true).setText(key);
            return null;
        });
        Swing.click(act, Messages.getString("ActDiagReady"));
    }

    private static void browsed(String url)
    {
        assertTrue(url, await(() -> {
            try
            {
                // A missing or unreadable log counts as not opened yet, so polling goes on.
                return Files.readAllLines(Paths.get(System.getenv("BROWSER_LOG"))).contains(url);
            }
            catch (IOException e)
            {
                return false;
            }
        }));
    }

    private static String clipboard() throws Exception
    {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    private static boolean await(BooleanSupplier done)
    {
        // At most 150 × 100 ms, 15 s; the condition is read once more after the loop, so the
        // result shows its last state.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++)
        {
            Swing.sleep(100);
        }
        return done.getAsBoolean();
    }
}
