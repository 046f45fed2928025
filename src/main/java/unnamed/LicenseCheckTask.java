/*
 * Runnable that checks the license: a valid license calls the launcher's onLicensed. Otherwise,
 * when status notices are enabled, it waits three seconds and then shows the trial notice. With
 * neither, it does nothing.
 */
package unnamed;

/**
 *  Сервис, выполняющий проверку лицензии
 */

class LicenseCheckTask implements Runnable
{
    final ReportLauncher parent;

    LicenseCheckTask(ReportLauncher parent)
    {
        this.parent = parent;
    }

    @Override
    public void run()
    {
        if(LicenseVerifier.hasValidLicense())
             parent.onLicensed();
        else if(ProgramUtil.isStatusEnabled())
        {
             LicenseNoticeDialog notice = new LicenseNoticeDialog(parent.window, parent.listener);
             try
             {
                 Thread.sleep(3000);
             }
             catch(InterruptedException e)
             {
                 ProgramUtil.logError(e);
             }

             notice.showTrialNotice();
        }
    }

}
