package testutil;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import report.main.StartReport;
import unnamed.LicenseManager;

/** Host run in a subprocess by StartReportTest: args marker file, user folder, pref name. Each run
 *  appends a line to the marker; the first closes the registration-required dialog. */
public class RestartHost {

    public static void main(String[] args) throws IOException {
        File marker = new File(args[0]);
        boolean again = marker.exists();
        try (FileWriter w = new FileWriter(marker, true)) {
            w.write("run\n");
        }
        if (again) {
            System.exit(0);
        }
        StartReport.setUserDirectory(args[1]);
        StartReport.setKey(args[2]);
        StartReport.setData(args[2] + "d");
        new LicenseManager().expireTrial();
        Swing.async(() -> {
            JDialog d = Swing.dialog(StartReport.getString("NRegReady"));
            SwingUtilities.invokeLater(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        });
        new StartReport().start(new JFrame(), arg -> { });
    }
}
