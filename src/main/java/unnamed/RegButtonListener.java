/*
 * Forwards each click on the registration button to RegReadyDialog.onRegButtonClicked, passing the
 * action event through unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegButtonListener implements ActionListener
{
    final RegReadyDialog owner;

    RegButtonListener(RegReadyDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.onRegButtonClicked(e);
    }
}
