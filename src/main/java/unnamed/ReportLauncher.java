package unnamed;

import java.util.Date;

import javax.swing.JFrame;

import report.utilities.RepListener;

/**
 * Start check of the host program: licence, trial or registration.
 */
public class ReportLauncher
{
    /**
     * A licence whose end is at most this near brings up the expiry warning.
     */
    private static final long WARNING_PERIOD = 30L * 24 * 60 * 60 * 1000;

    final JFrame window;
    final RepListener listener;

    private ReportLauncher(JFrame window, RepListener listener)
    {
        this.window = window;
        this.listener = listener;
    }

    public static ReportLauncher create(JFrame window, RepListener listener)
    {
        return new ReportLauncher(window, listener);
    }

    /**
     * Paid program: a valid licence tells the host; otherwise the trial notice while the trial
     * runs, and the registration-required dialog once it is over.
     */
    public void start()
    {
        if (LicenseVerifier.hasValidLicense())
        {
            onLicensed();
            return;
        }

        LicenseManager manager = new LicenseManager();
        if (manager.isLicensed())
        {
            new LicenseNoticeDialog(window, listener).showExpiryNotice(manager.getExpiryDate());
        }
        else
        {
            new RegReadyDialog(window, listener).setVisible(true);
        }
    }

    /**
     * Free program: the check runs on its own thread.
     */
    public void startVolunteer()
    {
        new Thread(new LicenseCheckTask(this)).start();
    }

    void onLicensed()
    {
        String expiryDate = new LicenseStore().getExpiryDate();
        if (expiryDate != null && !expiryDate.isEmpty() && !expiryDate.equals("00.00.0000"))
        {
            Date end = CommonUtils.parseDate(expiryDate);
            if (end.getTime() - System.currentTimeMillis() <= WARNING_PERIOD)
            {
                // The dialog tells the listener itself, on renewal or when its title bar closes it.
                new ExpiredLicenseDialog(window, listener).showExpiryMessage(expiryDate);
                return;
            }
        }

        listener.action(null);
    }
}
