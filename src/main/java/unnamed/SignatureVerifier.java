package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Checks a signature of text against a public key.
 */
public class SignatureVerifier
{
    private final byte[] signature;
    private final PublicKey key;

    public SignatureVerifier(byte[] signature, PublicKey key)
    {
        this.signature = signature;
        this.key = key;
    }

    /**
     * Any failure, a missing signature included, gives false.
     */
    public boolean verify(String data)
    {
        try
        {
            Signature verifier = Signature.getInstance("SHA1withDSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(signature);
        }
        catch (Exception ex)
        {
            ProgramUtil.logError(ex);
        }

        return false;
    }
}
