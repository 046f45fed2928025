/*
 * Forwards each click, with its event, to LicenseDialog.openKeyDialog, so the dialog does the
 * opening.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenKeyListener implements ActionListener
{
    final LicenseDialog owner;

    OpenKeyListener(LicenseDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.openKeyDialog(e);
    }
}
