package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * decode is a stand-in: the code hides some of its own names as "|" + encoded text, and this
 * project decodes none of them, so decode returns its argument unchanged and such names are used
 * as they stand. encrypt and decrypt are the real, reversible encoding of the trial dates kept in
 * Preferences.
 */
public class StringCipher
{
    private static final byte[] KEY = "report.main".getBytes(StandardCharsets.UTF_8);

    public static String decode(String value)
    {
        return value;
    }

    public static String encrypt(String value)
    {
        return Base64Util.encode(mask(value.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String value)
    {
        return new String(mask(Base64Util.decode(value)), StandardCharsets.UTF_8);
    }

    /**
     * XOR with a fixed key; applied twice it gives the bytes back.
     */
    static byte[] mask(byte[] data)
    {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++)
        {
            result[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return result;
    }
}
