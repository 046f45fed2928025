package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Finds the windows an action opens, presses their buttons and reads what they show. */
public final class Swing {

    /** Runs an action that blocks in a modal dialog on a thread of its own. */
    public static Thread async(Runnable action) {
        Thread t = new Thread(action);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Waits up to 15 s for a showing dialog whose text contains the given part. */
    public static JDialog dialog(String part) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && text(w).contains(part)) {
                    return (JDialog) w;
                }
            }
            sleep(100);
        }
        throw new AssertionError("no dialog showing " + part);
    }

    /** True when a dialog with this text shows within the given time. */
    public static boolean shows(String part, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && text(w).contains(part)) {
                    return true;
                }
            }
            sleep(100);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The texts of the visible labels, buttons, fields and option panes, joined by new lines. */
    public static String text(Container root) {
        StringBuilder sb = new StringBuilder();
        for (Component c : all(root, Component.class, x -> x.isVisible())) {
            if (c instanceof JLabel) sb.append(((JLabel) c).getText()).append('\n');
            if (c instanceof AbstractButton) sb.append(((AbstractButton) c).getText()).append('\n');
            if (c instanceof JTextComponent) sb.append(((JTextComponent) c).getText()).append('\n');
            if (c instanceof JOptionPane) sb.append(((JOptionPane) c).getMessage()).append('\n');
        }
        return sb.toString();
    }

    public static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> which) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && which.test(type.cast(c))) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(all((Container) c, type, which));
        }
        return found;
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> which) {
        List<T> found = all(root, type, which);
        if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName() + " found");
        return found.get(0);
    }

    /** Presses the visible button with this text (or tool tip) on the event thread, without
     *  waiting: the press may open a modal dialog. */
    public static void click(Container root, String text) {
        AbstractButton b = find(root, AbstractButton.class,
                x -> x.isShowing() && (text.equals(x.getText()) || text.equals(x.getToolTipText())));
        later(b, b::doClick);
    }

    /** Closes a message box by its first button and gives its message. */
    public static String answer(String part) {
        JDialog d = dialog(part);
        String message = text(d);
        later(d, find(d, AbstractButton.class, x -> true)::doClick);
        return message;
    }

    /** Queued under the tree lock, so after the events of a window just shown (an option pane
     *  that got its click before its shown event would answer -1). */
    private static void later(Component c, Runnable press) {
        synchronized (c.getTreeLock()) {
            SwingUtilities.invokeLater(press);
        }
    }

    /** Runs a call that opens no modal dialog on the event thread and gives its result. */
    public static <T> T onEdt(Callable<T> call) {
        List<T> result = new ArrayList<>();
        SwingUtilities.invokeLater(() -> {
            try {
                result.add(call.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (result.isEmpty() && System.currentTimeMillis() < end) sleep(20);
        return result.isEmpty() ? null : result.get(0);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
