/*
 * Forwards the choice of the two-year option to LicenseMethodPanel.onTwoYearChosen, passing the
 * action event through.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TwoYearListener implements ActionListener
{
    final LicenseMethodPanel owner;

    TwoYearListener(LicenseMethodPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.onTwoYearChosen(e);
    }
}
