/*
 * Tests SUtil's message boxes, number and date checks, date arithmetic, main and window capture.
 * box runs a dialog call on another thread, finds its JOptionPane, records title, message type and
 * options, clicks one option and adds the call's return value. The expected texts assume a Russian
 * default locale, for the button labels, the currency sign and the medium date format the date
 * tests parse.
 */
package ru.galrivo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

import org.junit.Test;

import testutil.Swing;

public class SUtilTest {

    static class Shot extends JFrame {
    }

    /**
     * Returns title|messageType|options|result. For example, clicking option 1 of [Да, Нет] under
     * WARNING_MESSAGE (2) titled "Сбой" gives "Сбой|2|[Да, Нет]|1".
     */
    private static String box(Callable<Integer> call, String text, int button) throws Exception {
        FutureTask<Integer> result = new FutureTask<>(call);
        // The call runs off the test thread because a modal dialog blocks its caller until a
        // button is pressed.
        Swing.async(result);
        JDialog d = Swing.dialog(text);
        JOptionPane pane = Swing.find(d, JOptionPane.class, x -> true);
        String seen = d.getTitle() + "|" + pane.getMessageType() + "|" + Arrays.toString(pane.getOptions());
        Swing.click(d, (String) pane.getOptions()[button]);
        return seen + "|" + result.get(15, TimeUnit.SECONDS);
    }

    private static Date date(int y, int m, int d, int h) {
        // Months are zero-based, so date(2020, 0, 31, 0) is 31 January 2020 at midnight and
        // date(2020, 4, 5, 10) is 5 May at 10:00.
        return new GregorianCalendar(y, m, d, h, 0).getTime();
    }

    private static String text(Date d) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(d);
    }

    @Test
    public void messageBoxes() throws Exception { // 19
        String[] yesNo = {"Да", "Нет"};
        // The one-argument Msgbox shows an information message (type 1) with a single OK button,
        // and returns 0 when it is pressed.
        assertEquals("Информация|1|[ОК]|0", box(() -> SUtil.Msgbox("Готово19"), "Готово19", 0));
        assertEquals("Сбой|2|[Да, Нет]|1",
                box(() -> SUtil.Msgbox("Диск19", "Сбой", SUtil.ALARM, yesNo), "Диск19", 1));
        // MsgboxQuestion uses QUESTION_MESSAGE (3), so its type differs from the ALARM box above.
        assertEquals("Внимание|3|[Да, Нет]|1",
                box(() -> SUtil.MsgboxQuestion(null, "Удалить19?", yesNo), "Удалить19?", 1));
    }

    @Test
    public void numbers() { // 20
        // Eight zeros count as a positive integer, while the nine-digit "123456789" and "-1" do
        // not.
        assertTrue(SUtil.isPositiveInteger("00000000"));
        assertFalse(SUtil.isPositiveInteger("123456789"));
        assertFalse(SUtil.isPositiveInteger("-1"));
        assertTrue(SUtil.isDouble("1.5"));
        // Only a dot counts as the decimal separator, and a trailing dot with no digits after it
        // is rejected.
        assertFalse(SUtil.isDouble("1,5"));
        assertFalse(SUtil.isDouble("1."));
        assertTrue(SUtil.isDigit("123456789012"));
        assertFalse(SUtil.isDigit(""));
        // 1234.5 formatted as currency in the default locale has to contain "руб." for the isNum
        // checks below.
        String rub = NumberFormat.getCurrencyInstance().format(1234.5);
        assertTrue(rub.contains("руб."));
        assertTrue(SUtil.isNum(rub));
        // isNum accepts the exact currency text but not the same text with a digit appended, a
        // plain number or an empty string.
        assertFalse(SUtil.isNum(rub + "1"));
        assertFalse(SUtil.isNum("1234.5"));
        assertFalse(SUtil.isNum(""));
    }

    @Test
    public void dates() {
        // Replacing 31 with 32 gives the impossible day "32 January".
        String bad = text(date(2020, 0, 31, 0)).replace("31", "32");
        assertFalse(SUtil.isDate(bad));
        assertTrue(SUtil.isDate(text(date(2020, 0, 31, 0))));
        // isDate rejects the 32nd, yet getStringDate rolls it over to 1 February 2020.
        assertEquals(date(2020, 1, 1, 0), SUtil.getStringDate(bad));
        Date d = date(2020, 4, 5, 10);
        // 36 hours after 5 May 10:00 is 6 May 22:00; 1.5 days give 1 one way and -1 the other.
        Date later = new Date(d.getTime() + 36 * 3600000L);
        assertEquals(1, SUtil.getDaysBetweenDate(d, later));
        assertEquals(-1, SUtil.getDaysBetweenDate(later, d));
        // A null date or an empty string gives 0 days.
        assertEquals(0, SUtil.getDaysBetweenDate(null, d));
        assertEquals(0, SUtil.getDaysBetweenDate("", text(d)));
        assertEquals(0, SUtil.compare("", ""));
        // An empty string sorts before any date, and two empty strings are equal.
        assertEquals(-1, SUtil.compare("", text(d)));
        assertEquals(1, SUtil.compare(text(d), ""));
        assertEquals(-1, SUtil.compare(text(d), text(later)));
        assertEquals(1, SUtil.compare(text(later), text(d)));
        assertEquals(0, SUtil.compare(text(d), text(d)));
        Date evening = date(2020, 4, 5, 18);
        // 10:00 and 18:00 on the same day count as neither before nor after, so these checks
        // compare calendar days.
        assertFalse(SUtil.isFirstDateBefore(d, evening));
        assertFalse(SUtil.isFirstDateAfter(evening, d));
        assertTrue(SUtil.isFirstDateBefore(d, later));
    }

    @Test
    public void mainPrintsTrue() {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // System.out is captured so the printed text of main can be checked, and finally puts the
        // real stream back.
        System.setOut(new PrintStream(bytes, true));
        try {
            SUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("true", bytes.toString().trim());
    }

    @Test
    public void clipScreen() throws Exception { // 21
        // The frame is shown and captured on the event thread, so the capture sees a laid-out
        // window.
        Shot frame = Swing.onEdt(() -> {
            Shot f = new Shot();
            f.setSize(300, 200);
            f.setVisible(true);
            SUtil.clipScreen(f);
            return f;
        });
        try {
            BufferedImage image = (BufferedImage) Toolkit.getDefaultToolkit().getSystemClipboard()
                    .getData(DataFlavor.imageFlavor);
            JRootPane root = frame.getRootPane();
            // The copied image must match the root pane's size, which is the frame's inside
            // without its title bar and borders.
            assertEquals(root.getWidth() + "x" + root.getHeight(), image.getWidth() + "x" + image.getHeight());
        } finally {
            frame.dispose();
        }
    }
}
