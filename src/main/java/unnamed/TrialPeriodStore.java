/*
 * Keeps the trial window in the user tree of Java Preferences, under rootNode and then the primary
 * preference name. That node holds two entries: a marker, where prefKey maps to prefValue, and the
 * encrypted dates, where dataKey maps to the text "start|end|". saveDates and readDates are the
 * only methods that touch the dates, and every other method builds on them. startTrial writes both
 * entries, getRemainingMillis and isTrialActive check the window, and setStartDate and expire
 * rewrite it.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

public class TrialPeriodStore
{
    private final long trialLength;
    /**
     * Both names are read from ProgramUtil when the store is constructed, so they must be set
     * there first.
     */
    public String prefKey = ProgramUtil.getPrimaryPrefName();
    public String prefValue = ProgramUtil.getSecondaryPrefName();
    
    private final Preferences prefs = Preferences.userRoot().node(ProgramUtil.rootNode).node(prefKey);

    public TrialPeriodStore(long trialLength)
    {
        this.trialLength = trialLength;
    }

    public boolean isMarkerAbsent()
    {
        // The marker counts as absent when no value is stored, in which case the default "" is
        // returned, or when the stored value differs from prefValue.
        return !(prefs.get(prefKey, "").equals(prefValue));
    }

    public void startTrial()
    {
        prefs.put(prefKey, prefValue);

        Date startDate = new Date();
        Date endDate = new Date(startDate.getTime() + trialLength);
        
        saveDates(startDate, endDate);
    }
    
    public long getRemainingMillis()
    {
        Date[] dates = readDates();
        
        if (dates == null)
        {
            return -1;
        }
        
        // The result is the stored end minus the stored start, not a time measured from now. Right
        // after startTrial it equals trialLength, for example 2592000000. After expire it is 0,
        // and it is -1 when no dates are stored.
        return dates[1].getTime() - dates[0].getTime();
    }

    public boolean isTrialActive()
    {
        Date[] dates = readDates();
        
        if (dates == null)
        {
            return false;
        }
        
        long time = (new Date()).getTime();

        // Both bounds are strict, so a current time exactly equal to the start or the end counts
        // as inactive.
        if (time < dates[1].getTime() && time > dates[0].getTime())
        {
            return true;
        }
        
        return false;
    }
    
    public void setStartDate(Date startDate)
    {
        // Replaces only the start and keeps the stored end.
        saveDates(startDate, readDates()[1]);
    }
    
    // stored encrypted as "start|end|" in milliseconds
    private void saveDates(Date startDate, Date endDate)
    {
        String startDaterepr = Long.toString(startDate.getTime());
        String endDaterepr = Long.toString(endDate.getTime());
        
        String prefKey = ProgramUtil.getPrimaryPrefName();
        
        String dateStr = startDaterepr + "|" + endDaterepr + "|";
        
        Preferences
                .userRoot()
                .node(ProgramUtil.rootNode)
                    .node(prefKey)
                        .put(ProgramUtil.dataKey, 
                                StringCipher.encrypt(dateStr));
    }
    
    private Date[] readDates()
    {
        String prefKey = ProgramUtil.getPrimaryPrefName();
        String str = Preferences
                .userRoot()
                .node(ProgramUtil.rootNode)
                    .node(prefKey)
                        .get(ProgramUtil.dataKey, "");

        if (str.equals(""))
        {
            return null;
        }

        str = StringCipher.decrypt(str);

        // Tokens are split on "|". For example, "1000|2000|" gives 1000 as the start and 2000 as
        // the end, and the trailing separator adds no extra token.
        StringTokenizer tok = new StringTokenizer(str);
        
        Date[] dates = new Date[2];
        dates[0] = new Date(Long.parseLong(tok.nextToken("|")));
        dates[1] = new Date(Long.parseLong(tok.nextToken("|")));

        return dates;
    }
    
    public String getExpiryText()
    {
        Date[] dates = readDates();
        
        // The end date is formatted with the default locale's standard date style.
        return DateFormat.getDateInstance().format(dates[1]);
    }

    public void expire()
    {
        Date[] dates = readDates();
        
        // Moves the start onto the end so the window has zero length. getRemainingMillis then
        // returns 0, and LicenseManager treats the application as unlicensed.
        saveDates(dates[1], dates[1]);
    }
}
