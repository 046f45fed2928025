package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Re-reads the trial state on every tick of the refresh timer.
 */
class RefreshTimerListener implements ActionListener
{
    final LicenseManager manager;

    RefreshTimerListener(LicenseManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        manager.licensed = manager.trialStore.isTrialActive();
    }
}
