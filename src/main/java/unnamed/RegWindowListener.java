/*
 * When the user closes the registration window from its title bar, restartApplication is called on
 * the owning RegReadyDialog.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RegWindowListener extends WindowAdapter
{
    final RegReadyDialog owner;

    RegWindowListener(RegReadyDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        owner.restartApplication();
    }
}
