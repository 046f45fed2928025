/*
 * Forwards each click, with its event, to LicenseDialog.openPurchaseDialog, so the dialog keeps
 * the handling.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenPurchaseListener implements ActionListener
{
    final LicenseDialog owner;

    OpenPurchaseListener(LicenseDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.openPurchaseDialog(e);
    }
}
