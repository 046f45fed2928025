/*
 * Forwards each click on the refresh button to LicenseDialog.onRefreshClicked with the same action
 * event, leaving the handling to the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener
{
    final LicenseDialog owner;

    RefreshButtonListener(LicenseDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.onRefreshClicked(e);
    }
}
