package unnamed;

import javax.swing.JOptionPane;

import report.utilities.RepListener;

/**
 * Result of the licence server's key check: an accepted key is applied, anything else is an
 * error (103).
 */
class KeyCheckCallback implements RepListener
{
    final KeyActivator activator;
    final LicenseKey keyData;

    KeyCheckCallback(KeyActivator activator, LicenseKey keyData)
    {
        this.activator = activator;
        this.keyData = keyData;
    }

    @Override
    public void action(Object arg)
    {
        if (Boolean.TRUE.equals(arg))
        {
            activator.applyKey(keyData);
        }
        else
        {
            JOptionPane.showMessageDialog(activator.owner, Messages.getString("kw"), Messages.getString("attent"), JOptionPane.ERROR_MESSAGE);
            activator.listener.action(103);
        }
    }
}
