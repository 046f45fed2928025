package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Turns the X.509-encoded bytes of a public key file into a PublicKey.
 */
public class KeyDecoder
{
    public PublicKey decode(byte[] encodedKey) throws GeneralSecurityException
    {
        return KeyFactory.getInstance("DSA").generatePublic(new X509EncodedKeySpec(encodedKey));
    }
}
