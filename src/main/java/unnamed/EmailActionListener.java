/*
 * Forwards each action event, with the event, to LicenseMethodPanel.onEmailActionPerformed, so the
 * panel does the handling.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmailActionListener implements ActionListener
{
    final LicenseMethodPanel owner;

    EmailActionListener(LicenseMethodPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.onEmailActionPerformed(e);
    }
}
