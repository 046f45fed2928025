/*
 * Verifies license signatures against decoded key resources. It checks either the stored license
 * bytes against the hardware identifier, or a Base64 signature passed in against a user
 * identifier. Both paths return false when the store is not registered or when decoding throws.
 * hasValidLicense tries the primary resource before the secondary one, and uses the secondary only
 * under the force flag.
 */
package unnamed;

/**
 * Класс для проверки наличия лицензии / секретного ключа
 */

public class LicenseVerifier
{
    /**
     * True when the stored license verifies against this machine's hardware identifier, from
     * either resource.
     */
    public static boolean hasValidLicense()
    {
        HardwareId hid = new HardwareId();
        String hardwareId = hid.getId();
        LicenseFiles kf = new LicenseFiles();

       byte[] keyFileContents = kf.readPrimaryResource();
       boolean checkPassed = verifyKey(hardwareId, keyFileContents);

       if(checkPassed == true)
           return true;
       else if(ProgramUtil.isForceFlag() && kf.readSecondaryResource() != null)
       {
           // readSecondaryResource is called twice: once for the null test and once for verification.
           checkPassed = verifyKey(hardwareId, kf.readSecondaryResource());
           return checkPassed;
       }

       return false;
    }

    /**
     * False if the store is not registered or if decoding fails. Otherwise returns
     * SignatureVerifier's result for the given identifier.
     */
    public static boolean verifyKey(String hardwareId, byte[] keyFileContents)
    {
        LicenseStore agk = new LicenseStore();
        boolean registered = agk.isRegistered();

        if(registered == false)
           return false;

        SignatureVerifier hv = null;

        try
        { 
            KeyDecoder kd = new KeyDecoder();
            // Произвести декодирование байтов ключа
            hv = new SignatureVerifier(agk.getLicenseBytes(), kd.decode(keyFileContents));
        }
        catch(Exception e)
        {
            ProgramUtil.logError(e);
            return false;
        }

        boolean checkPassed = hv.verify(hardwareId);

        return checkPassed;
    }

    public static boolean verifyKeyForUser(String signature, String userId, byte[] keyFileContents)
    {
        LicenseStore agk = new LicenseStore();
        boolean registered = agk.isRegistered();

        if(registered == false)
           return false;

        SignatureVerifier hv = null;

        try
        {
            KeyDecoder kd = new KeyDecoder();
            // The signature must be Base64 text. A bad encoding throws, is logged and gives false.
            hv = new SignatureVerifier(Base64Util.decode(signature), kd.decode(keyFileContents));
        }
        catch(Exception e)
        {
            ProgramUtil.logError(e);
            return false;
        }

        boolean checkPassed = hv.verify(userId);

        return checkPassed;
    }
}
