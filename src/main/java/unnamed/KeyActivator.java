/*
 * Handles a license key typed into a dialog. submitKey either starts automatic activation through
 * a remote script, or runs local checks and then hands the key to a remote check whose result
 * arrives later through a callback. The callbacks receive this instance, which offers applyKey,
 * checkKey and saveKeyRecord at package level. Every rejection shows an error box on the owner and
 * reports 103 to the listener, and acceptance in applyKey reports 100. Key matching uses this
 * machine's hardware identifier against the primary key resource, and against the secondary one
 * only when the force flag is set.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import report.utilities.RepListener;

public class KeyActivator
{
    /**
     * Parent window for every message box shown here.
     */
    final JDialog owner;
    /**
     * Receives result codes: 103 after each rejection here and 100 after applyKey accepts a key.
     */
    final RepListener listener;

    public KeyActivator(JDialog owner, RepListener listener)
    {
        this.owner    = owner;
        this.listener = listener;
    }

    /**
     * Checks run in this order: empty text, the auto-key prefix, whether the store is registered,
     * then the key's own format; each failure stops with code 103. A key that passes all of them
     * goes to RemoteKeyCheck, so this method returns before the key is accepted or saved. A null
     * key throws NullPointerException at the first check.
     */
    public void submitKey(String licenseKey)
    {
        if(licenseKey.isEmpty())
        {
            JOptionPane.showMessageDialog(owner, Messages.getString("ka"), Messages.getString("attent"), JOptionPane.ERROR_MESSAGE);
            listener.action(103); return;
        }

        // Автоматическое получение ключа
        if(licenseKey.startsWith(Messages.getString("autoKeyIndex")))
        {
           runAutoKeyActivation(licenseKey);
           return;
        }

        // Проверить ключ
        LicenseStore keyInfo = new LicenseStore();
        boolean registered   = keyInfo.isRegistered();

        if(registered == false)
        {
            JOptionPane.showMessageDialog(owner, Messages.getString("erA5"), Messages.getString("attent"), JOptionPane.ERROR_MESSAGE);
            listener.action(103); return;
        }

        LicenseKey keyData = new LicenseKey(licenseKey);
        boolean errors     = keyData.hasErrors();
        if(errors == true)
        {                                   
            JOptionPane.showMessageDialog(owner, Messages.getString("kw_kw"), Messages.getString("attent"), JOptionPane.ERROR_MESSAGE);
            listener.action(103); return;
        }

         KeyCheckCallback callback   = new KeyCheckCallback(this, keyData);
         RemoteKeyCheck remoteChecker = new RemoteKeyCheck(callback);
         remoteChecker.check(keyData.getKey());
    }

    /**
     * The script URL must be available first. configureAutoKey then writes the auto user details
     * to the store before the runner starts, so the store changes even if the script later fails.
     */
    private void runAutoKeyActivation(String autoKey)
    {
         if(!isAutoKeyScriptAvailable())
         {
             JOptionPane.showMessageDialog(owner, Messages.getString("erA4"));
             listener.action(103); return;
         }

         String hardwareId       = configureAutoKey();
         String autoKeyScriptUrl = Messages.getString("urlAutoKeyScript");

         // The same hardware identifier goes to the callback and to the runner, so the result is
         // handled against the machine it was requested for.
         AutoKeyScriptRunner keyRunner = new AutoKeyScriptRunner(autoKeyScriptUrl, new AutoKeyCallback(this, hardwareId));
         keyRunner.setParameters(ProgramUtil.getUserKey(), autoKey, hardwareId);
         keyRunner.execute();
    }
    
    private String configureAutoKey()
    {
      // Установка свойств автоматического ключа
      String autoRegMail = Messages.getString("autoMail");
      String autoProps   = Messages.getString("autoUser");
      LicenseStore keyInfo  = new LicenseStore();
      keyInfo.setUserInfo(autoProps, autoRegMail);
      keyInfo.save();

      // Иденфикатор аппаратной платформы
      HardwareId hid = new HardwareId();
      String hardwareId = hid.getId();

      return hardwareId;
    }

    /**
     * validateKey returns null for acceptance and a message otherwise. Only an accepted key is
     * saved.
     */
    void applyKey(LicenseKey licenseKey)
    {
        String message = validateKey(licenseKey);
        if(message == null)
        {
            saveKeyData(licenseKey);
            JOptionPane.showMessageDialog(owner, Messages.getString("ur"), Messages.getString("in"), JOptionPane.INFORMATION_MESSAGE);
            listener.action(100);
         }
        else
        {
            JOptionPane.showMessageDialog(owner, message, Messages.getString("attent"), JOptionPane.ERROR_MESSAGE);
            listener.action(103);
        }
    }

    /**
     * Null means accepted: the key must match this machine's hardware identifier and either be
     * unlimited or expire after now. An expired key gets its own message. A mismatch, or any
     * exception such as an unparsable date, gets the generic message.
     */
    private String validateKey(LicenseKey licenseKey)
    {
        try
        {
            HardwareId hwd = new HardwareId();
            String hardwareId = hwd.getId();
            boolean result = matchesKey(licenseKey.getKey(), hardwareId);

            if(result == true)
            {
                 if(licenseKey.isUnlimited() == true)
                     return null;
                 else
                 {
                     // The expiry text must be in the default locale's medium date form, or
                     // parseDate throws and the catch below returns the generic message.
                     Date expiryDate = CommonUtils.parseDate(licenseKey.getExpiryDate());
                     Date curDate = new Date();
                     if(expiryDate.after(curDate))
                           return null;
                     else
                         return Messages.getString("kw_kw_s");
                 }
            }
        }
        catch(Exception ex)
        {
            ProgramUtil.logError(ex);
            return Messages.getString("kw");
        }

        return Messages.getString("kw");
    }

    /**
     * Unlimited keys store the fixed placeholder date. The serial field records today's date in
     * medium form.
     */
    private void saveKeyData(LicenseKey licenseKey)
    {
        LicenseStore keyInfo = new LicenseStore();
        keyInfo.setLicenseText(licenseKey.getKey());

        if(licenseKey.isUnlimited() == false)
            keyInfo.setExpiryDate(licenseKey.getExpiryDate());
        else
            keyInfo.setExpiryDate("00.00.0000");

        keyInfo.setSerial(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()));
        keyInfo.save();
    }

    /**
     * Same rule as validateKey, but the expiry arrives as text and a null or empty expiry counts
     * as unlimited.
     */
    final String checkKey(String licenseKey, String expiryDate, String hardwareId)
    {
         try
         {
             boolean result = matchesKey(licenseKey, hardwareId);

             if(result == true)
             {
                 if(expiryDate != null && expiryDate.isEmpty() == false)
                 {
                        Date eDate = CommonUtils.parseDate(expiryDate);
                        Date curDate = new Date();
                        if(eDate.after(curDate))
                              return null;
                        else
                            return Messages.getString("kw_kw_s");
                 }
                 return null;
             }
         }
        catch(Exception ex)
        {
            ProgramUtil.logError(ex);
            return Messages.getString("kw");
        }

        return Messages.getString("kw");
    }

    /**
     * The primary resource is tried first. The secondary resource is tried only when the force
     * flag is set and that resource is non-null, and its result is final.
     */
    public static boolean matchesKey(String signature, String userId)
    {
        boolean result = false;
        LicenseFiles keyFile = new LicenseFiles();       
        byte[] keyFileContents = keyFile.readPrimaryResource();

        result = LicenseVerifier.verifyKeyForUser(signature, userId, keyFileContents);
        if(result == true)
            return true;

        if(ProgramUtil.isForceFlag() && keyFile.readSecondaryResource() != null)
        {
           result = LicenseVerifier.verifyKeyForUser(signature, userId, keyFile.readSecondaryResource());
           return result;
        }

        return false;
    }

    final void saveKeyRecord(String signature, String expiryDate, String email)
    {
        LicenseStore agk = new LicenseStore();
        agk.setLicenseText(signature);
        agk.setEmail(email);

        // A missing expiry is stored as the same placeholder that saveKeyData uses for unlimited
        // keys.
        if(expiryDate == null || expiryDate.isEmpty() == true)
            agk.setExpiryDate("00.00.0000");
        else
            agk.setExpiryDate(expiryDate);

        agk.setSerial(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()));
        agk.save();
    }

    private boolean isAutoKeyScriptAvailable()
    {
        String url = Messages.getString("urlAutoKeyScript");
        return Messages.isAvailable(url);
    }

    /**
     * Reorders year, month and day into day.month.year: compact "12345678" becomes "78.56.1234",
     * and dashed "1234-56-78" becomes "78.56.1234". Any other text comes back unchanged.
     */
    final String formatKeyDate(String dateData)
    {
        String resultValue = dateData;

        if(KeyActivator.isCompactDate(dateData))
            resultValue = dateData.substring(6, 8) + "." + dateData.substring(4, 6) + "." + dateData.substring(0, 4);
        else if(isDashDate(dateData))
            resultValue = dateData.substring(8, 10) + "." + dateData.substring(5, 7) + "." + dateData.substring(0, 4);
        return resultValue;
    }

    /**
     * Checks only the shape of four digits, two digits and two digits joined by dashes; month and
     * day ranges are not checked. Null throws NullPointerException.
     */
    public static boolean isDashDate(String value)
    {
        String emailRegex = "^[0-9]{4}\\-[0-9]{2}\\-[0-9]{2}$";

        Pattern emailPattern = Pattern.compile(emailRegex);
        Matcher matcher = emailPattern.matcher(value);

        return matcher.matches();
    }
    
    /**
     * Exactly eight digits; value ranges are not checked.
     */
    public static boolean isCompactDate(String value)
    {
        String emailRegex = "^[0-9]{8}$";

        Pattern emailPattern = Pattern.compile(emailRegex);
        Matcher matcher = emailPattern.matcher(value);

        return matcher.matches();
    }
}
