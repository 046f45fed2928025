/*
 * Forwards each click, with its event, to LicenseMethodPanel.copySiteUrl, so the panel keeps the
 * action's logic.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllsoftCopyListener implements ActionListener
{
    final LicenseMethodPanel owner;

    AllsoftCopyListener(LicenseMethodPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.copySiteUrl(e);
    }
}
