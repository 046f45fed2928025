package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Identifier of this machine, the value a licence is signed for.
 */
public class HardwareId
{
    public String getRawValue()
    {
        return System.getProperty("os.name") + "; " + System.getProperty("os.version") + "; "
                + System.getProperty("os.arch") + "; " + System.getProperty("user.name") + "; "
                + System.getProperty("user.home");
    }

    /**
     * The first 16 bytes of the SHA-256 digest of the raw value, in upper-case hex.
     */
    public String getId()
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(getRawValue().getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 16; i++)
            {
                id.append(String.format("%02X", digest[i]));
            }
            return id.toString();
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
