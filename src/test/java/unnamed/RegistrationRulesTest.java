/*
 * Checks rules that need no server: which addresses count as valid or admin, how key dates are
 * normalized, that checkKey refuses without a usable key, and when the price dialog shows its
 * second Allsoft column.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import report.main.StartReport;
import testutil.Swing;

public class RegistrationRulesTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void emailRules()
    {
        assertTrue(CommonUtils.isValidEmail("ivan.petrov+1@mail-1.example.ru"));
        // Refused: a capital in the domain, no dot, a trailing dot, an empty local part, a space,
        // a label starting with '-', and a double '@'.
        for (String bad : new String[] {"ivan@Mail.example", "ivan@mail", "ivan@mail.example.", "@mail.example",
                "ivan petrov@mail.example", "ivan@-mail.example", "ivan@@mail.example"})
        {
            assertFalse(bad, CommonUtils.isValidEmail(bad));
        }
        // The admin check ignores case but needs the whole address to match, so a longer domain or
        // another local part fails.
        assertTrue(CommonUtils.isAdminEmail("SUPPORT@Vendor.Example"));
        assertFalse(CommonUtils.isAdminEmail("support@vendor.example.ru"));
        assertFalse(CommonUtils.isAdminEmail("ivan@vendor.example"));
    }

    @Test
    public void keyDates()
    {
        KeyActivator activator = new KeyActivator(null, null);
        // yyyyMMdd and yyyy-MM-dd become dd.MM.yyyy, dd.MM.yyyy stays, and forms such as slashes
        // or seven digits come back unchanged.
        assertEquals("15.01.2030", activator.formatKeyDate("20300115"));
        assertEquals("15.01.2030", activator.formatKeyDate("2030-01-15"));
        assertEquals("15.01.2030", activator.formatKeyDate("15.01.2030"));
        assertEquals("2030/01/15", activator.formatKeyDate("2030/01/15"));
        assertEquals("2030115", activator.formatKeyDate("2030115"));
    }

    @Test
    public void keyCheckRefusesWithoutValidKey()
    {
        StartReport.setUserDirectory(tmp.getRoot().getPath());
        KeyActivator activator = new KeyActivator(null, null);
        String id = new HardwareId().getId();
        // With no expiry date the answer is 'kw'; with the key store path set to a missing folder
        // the dated check gives 'kw' too.
        assertEquals(Messages.getString("kw"), activator.checkKey("c2lnbmF0dXJl", "", id));
        StartReport.setKeyStorePath("/nowhere/");
        try
        {
            assertEquals(Messages.getString("kw"), activator.checkKey("c2lnbmF0dXJl", "01.01.2030", id));
        }
        finally
        {
            // The path is static state, so finally restores it for other tests.
            StartReport.setKeyStorePath("/report/resources/");
        }
    }

    @Test
    public void secondPriceColumnAndBlankPrices()
    {
        Map<String, String> prices = new HashMap<>();
        prices.put("programm", "Программа");
        prices.put("price_1", "1500");
        // A blank Allsoft price for row 1 alone shows no Allsoft column; adding price_asf_0 brings
        // its heading in.
        prices.put("price_asf_1", "");
        StartReport.setRefAllSoftLicension("https://allsoft.example/p");
        try
        {
            assertFalse(shown(prices).contains("Allsoft"));
            prices.put("price_asf_0", "5400");
            assertTrue(shown(prices).contains("Цена в Allsoft"));
        }
        finally
        {
            StartReport.setRefAllSoftLicension(null);
        }
        // formatCurrency gives an empty string for both empty and null input.
        assertEquals("", CommonUtils.formatCurrency(""));
        assertEquals("", CommonUtils.formatCurrency(null));
    }

    private static String shown(Map<String, String> prices)
    {
        // The dialog is built and filled on the event thread without being shown; its text is then
        // read from its editor pane.
        PriceDialog dialog = Swing.onEdt(() -> {
            PriceDialog d = new PriceDialog(null);
            d.showPrices(prices);
            return d;
        });
        return RegistrationDialogTest.html(dialog);
    }
}
