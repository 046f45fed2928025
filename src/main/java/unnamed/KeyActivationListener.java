package unnamed;

import report.utilities.RepListener;

/**
 * Hands each result code of KeyActivator on to the dialog's listener and closes the dialog after
 * a successful activation (100).
 */
class KeyActivationListener implements RepListener
{
    final ActivationDialog owner;

    KeyActivationListener(ActivationDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void action(Object arg)
    {
        owner.listener.action(arg);
        if (Integer.valueOf(100).equals(arg))
        {
            owner.dispose();
        }
    }
}
