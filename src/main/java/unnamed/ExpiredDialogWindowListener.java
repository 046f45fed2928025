/*
 * Closing the window disposes the dialog first and then calls the dialog's listener with null, so
 * the listener runs after the window is gone.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExpiredDialogWindowListener extends WindowAdapter
{
    final ExpiredLicenseDialog owner;

    ExpiredDialogWindowListener(ExpiredLicenseDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        owner.dispose();
        owner.listener.action(null);
    }
}
