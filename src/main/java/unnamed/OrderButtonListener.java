/*
 * Forwards each click it receives to LicenseMethodPanel.requestKey, passing the action event
 * through, so the panel handles the order button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderButtonListener implements ActionListener
{
    final LicenseMethodPanel owner;

    OrderButtonListener(LicenseMethodPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.requestKey(e);
    }
}
