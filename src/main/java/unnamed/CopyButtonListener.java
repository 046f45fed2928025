/*
 * Forwards each click, with its event, to UserKeyDialog.copyKeyToClipboard, so the dialog does the
 * copying.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyButtonListener implements ActionListener
{
    final UserKeyDialog owner;

    CopyButtonListener(UserKeyDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.copyKeyToClipboard(e);
    }
}
