package unnamed;

import report.utilities.RepListener;

/**
 * Marks the registration dialog registered and closes it after a successful activation (100).
 */
class ActivationListener implements RepListener
{
    final LicenseDialog owner;

    ActivationListener(LicenseDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void action(Object arg)
    {
        if (Integer.valueOf(100).equals(arg))
        {
            owner.registered = true;
            owner.dispose();
        }
    }
}
