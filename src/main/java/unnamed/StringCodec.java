package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible, deterministic encoding of the values kept in LicenseStore and of the offline
 * activation key: AES with a fixed key, as Base64 text. An empty value encodes to a non-empty
 * text, so LicenseStore.isRegistered sees it as present. null gives null, so getters of absent
 * keys return null, and the raw "" that LicenseStore.setDefaults writes decodes to "".
 */
public class StringCodec
{
    private static final SecretKeySpec KEY =
            new SecretKeySpec("unnamed.LicStore".getBytes(StandardCharsets.US_ASCII), "AES");

    public static String encode(String value)
    {
        return value == null ? null
                : Base64Util.encode(apply(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decode(String value)
    {
        if (value == null || value.isEmpty())
            return value;
        return new String(apply(Cipher.DECRYPT_MODE, Base64Util.decode(value)), StandardCharsets.UTF_8);
    }

    /**
     * Text that is not an encoded value gives IllegalArgumentException, as bad Base64 does.
     */
    private static byte[] apply(int mode, byte[] data)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(data);
        }
        catch (GeneralSecurityException ex)
        {
            throw new IllegalArgumentException(ex);
        }
    }
}
