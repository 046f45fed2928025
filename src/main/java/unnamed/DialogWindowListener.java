/*
 * Disposes the LicenseNoticeDialog when its window is closed from the title bar, and does nothing
 * else.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter
{
    final LicenseNoticeDialog owner;

    DialogWindowListener(LicenseNoticeDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        owner.dispose();
    }
}
