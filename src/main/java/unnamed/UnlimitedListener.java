/*
 * Forwards the choice of the unlimited option to LicenseMethodPanel.onUnlimitedChosen, passing the
 * action event through.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnlimitedListener implements ActionListener
{
    final LicenseMethodPanel owner;

    UnlimitedListener(LicenseMethodPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.onUnlimitedChosen(e);
    }
}
