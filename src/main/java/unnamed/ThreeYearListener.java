/*
 * Forwards the choice of the three-year option to LicenseMethodPanel.onThreeYearChosen, passing
 * the action event through.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThreeYearListener implements ActionListener
{
    final LicenseMethodPanel owner;

    ThreeYearListener(LicenseMethodPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.onThreeYearChosen(e);
    }
}
