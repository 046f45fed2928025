/*
 * Decodes the key text with StringCodec and splits it at the second underscore into an expiry and
 * a licence text. hasErrors stays true unless exactly that shape is found.
 */
package unnamed;

/**
 * Offline activation key, as LicenseInfoDialog shows it: StringCodec.encode("_" + expiry + "_" +
 * licence text). An expiry of 00.00.0000 marks an unlimited licence.
 */
public class LicenseKey
{
    private String expiryDate;
    private String key;
    /**
     * Starts true; only a well-formed text clears it.
     */
    private boolean errors = true;

    public LicenseKey(String text)
    {
        try
        {
            String value = StringCodec.decode(text);
            // Searching from index 1 skips the leading underscore: "_01.02.2030_ABC" gives split
            // 11, expiry "01.02.2030" and key "ABC".
            int split = value.indexOf('_', 1);
            // Rejects an empty expiry ("__x") and an empty key (underscore as the last character).
            if (value.startsWith("_") && split > 1 && split < value.length() - 1)
            {
                expiryDate = value.substring(1, split);
                key = value.substring(split + 1);
                errors = false;
            }
        }
        catch (IllegalArgumentException ex)
        {
            ProgramUtil.logError(ex);
        }
    }

    public boolean hasErrors()
    {
        return errors;
    }

    public String getKey()
    {
        return key;
    }

    public String getExpiryDate()
    {
        return expiryDate;
    }

    public boolean isUnlimited()
    {
        return "00.00.0000".equals(expiryDate);
    }
}
