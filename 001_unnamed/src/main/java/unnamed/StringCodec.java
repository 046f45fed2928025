package unnamed;

/**
 * Reversible encoding of the values kept in LicenseStore and of the offline activation key.
 * null gives null, so getters of absent keys return null.
 */
public class StringCodec
{
    public static String encode(String value)
    {
        return Base64Util.encode(value);
    }

    public static String decode(String value)
    {
        return Base64Util.decodeText(value);
    }
}
