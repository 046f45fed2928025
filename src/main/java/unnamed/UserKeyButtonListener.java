/*
 * Forwards each click on the user-key button to LicenseMethodPanel.orderLicense, passing the
 * action event through unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserKeyButtonListener implements ActionListener
{
    final LicenseMethodPanel owner;

    UserKeyButtonListener(LicenseMethodPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.orderLicense(e);
    }
}
