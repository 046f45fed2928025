package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the clicked link of the panel in the browser.
 */
class LinkOpenListener implements ActionListener
{
    final LicenseMethodPanel panel;

    LinkOpenListener(LicenseMethodPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        BrowserLauncher.open(e.getActionCommand());
    }
}
