package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The one-year choice has no handler of its own in the panel.
 */
class OneYearListener implements ActionListener
{
    final LicenseMethodPanel owner;

    OneYearListener(LicenseMethodPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        //none
    }
}
