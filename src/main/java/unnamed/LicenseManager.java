/*
 * Decides once, at construction, whether the application may run, using the trial dates kept by
 * TrialPeriodStore. A missing marker starts a new 30-day trial. Otherwise the stored window must
 * have positive length and contain the current time. The 10-minute RefreshTimer starts only when
 * the result is licensed.
 */
package unnamed;

public class LicenseManager
{
    private final long trialPeriod = 2592000000L; // 30 days
    private RefreshTimer refreshTimer;
    boolean licensed = false;
    final TrialPeriodStore trialStore;
    private final int refreshInterval = 60 * 10 * 1000; // 10 min
    
    public LicenseManager()
    {
        trialStore = new TrialPeriodStore(trialPeriod);
        
        if (trialStore.isMarkerAbsent()) // first application start
        {   
            trialStore.startTrial();
            
            licensed = true;
            startRefreshTimer();
        }
        else
        {
            // A value of zero or less covers two cases: no stored dates, which gives -1, and a
            // window collapsed by expireTrial, which gives 0.
            if (trialStore.getRemainingMillis() <= 0)
            {
                licensed = false;
            }
            else
            {
                // A window of positive length still fails here when the current clock lies before
                // its start or after its end.
                if (!trialStore.isTrialActive())
                {
                    licensed = false; // current time outside the trial period, disable application
                }
                else 
                {
                    licensed = true;
                    startRefreshTimer();
                }
            }
        }
    }
    
    public void expireTrial()
    {
        trialStore.expire();
    }
    
    public String getExpiryDate()
    {
        return trialStore.getExpiryText();
    }
    
    public boolean isLicensed()
    {
        return licensed;
    }
    
    private void startRefreshTimer()
    {
        refreshTimer = new RefreshTimer(new RefreshTimerListener(this));
        refreshTimer.start(refreshInterval);
    }
}
