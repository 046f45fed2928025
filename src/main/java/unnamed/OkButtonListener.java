/*
 * Forwards each click, with its event, to UserKeyDialog.closeDialog, so the dialog does the
 * closing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener
{
    final UserKeyDialog owner;

    OkButtonListener(UserKeyDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.closeDialog(e);
    }
}
