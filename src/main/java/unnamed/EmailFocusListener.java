/*
 * Passes focus-lost events to the panel's onEmailFocusLost; focus-gained uses FocusAdapter's empty
 * default.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EmailFocusListener extends FocusAdapter
{
    final LicenseMethodPanel owner;

    EmailFocusListener(LicenseMethodPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        owner.onEmailFocusLost(e);
    }
}
