package unnamed;

import java.util.Map;

import report.utilities.RepListener;

/**
 * Puts the server's price answer into the registration dialog.
 */
class ServerCheckListener implements RepListener
{
    final LicenseDialog owner;

    ServerCheckListener(LicenseDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void action(Object arg)
    {
        owner.params = (Map) arg;
    }
}
