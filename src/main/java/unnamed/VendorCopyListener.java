/*
 * Forwards each click on the vendor copy button to LicenseMethodPanel.onVendorCopyClicked, passing
 * the action event through unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VendorCopyListener implements ActionListener
{
    final LicenseMethodPanel owner;

    VendorCopyListener(LicenseMethodPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.onVendorCopyClicked(e);
    }
}
