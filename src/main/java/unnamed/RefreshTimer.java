/*
 * Each start call makes and starts a new repeating Swing Timer that fires the stored listener
 * every interval milliseconds.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Repeating timer of LicenseManager.
 */
class RefreshTimer
{
    private final ActionListener listener;

    RefreshTimer(ActionListener listener)
    {
        this.listener = listener;
    }

    void start(int interval)
    {
        new Timer(interval, listener).start();
    }
}
