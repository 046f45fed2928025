package unnamed;

import java.util.Map;

import javax.swing.JOptionPane;

import report.utilities.RepListener;

/**
 * Answer of the automatic key script: a key with signature, expiry and e-mail is checked against
 * this machine and saved (100); a refusal, a key that does not fit or no answer is an error (103).
 */
class AutoKeyCallback implements RepListener
{
    final KeyActivator activator;
    final String hardwareId;

    AutoKeyCallback(KeyActivator activator, String hardwareId)
    {
        this.activator = activator;
        this.hardwareId = hardwareId;
    }

    @Override
    public void action(Object arg)
    {
        Map answer = (Map) arg;
        String message;
        if (answer == null)
        {
            message = Messages.getString("erA4");
        }
        else if (answer.get("sign") == null)
        {
            message = (String) answer.get("error");
        }
        else
        {
            String sign = (String) answer.get("sign");
            String expiryDate = answer.get("expiry") == null ? "" : activator.formatKeyDate((String) answer.get("expiry"));
            message = activator.checkKey(sign, expiryDate, hardwareId);
            if (message == null)
            {
                activator.saveKeyRecord(sign, expiryDate, (String) answer.get("email"));
                JOptionPane.showMessageDialog(activator.owner, Messages.getString("ur"), Messages.getString("in"), JOptionPane.INFORMATION_MESSAGE);
                activator.listener.action(100);
                return;
            }
        }

        JOptionPane.showMessageDialog(activator.owner, message, Messages.getString("attent"), JOptionPane.ERROR_MESSAGE);
        activator.listener.action(103);
    }
}
