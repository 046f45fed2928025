/*
 * Forwards each click, with its event, to ActivationDialog.onActivateClicked, so the dialog keeps
 * the handling.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivateButtonListener implements ActionListener
{
    final ActivationDialog owner;

    ActivateButtonListener(ActivationDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.onActivateClicked(e);
    }
}
