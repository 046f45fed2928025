/*
 * Checks a signature over registration data read from a directory. checkRightSignInDir fills
 * dataMap with two metadata fields and the signature file's bytes, then getDataString joins those
 * fields with three environment values, and a SignatureVerifier checks the result. The public key
 * comes from one of two resources, chosen by version. dataMap is state shared by every method, so
 * saveFileStore only writes what the most recent checkRightSignInDir call loaded.
 */
package report.main;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.galrivo.util.ToupleTwo;
import unnamed.LicenseStore;
import unnamed.StringCodec;
import unnamed.LicenseFiles;
import unnamed.PropertyStore;
import unnamed.KeyDecoder;
import unnamed.StringCipher;
import unnamed.FileUtil;
import unnamed.Base64Util;
import unnamed.ProgramUtil;
import unnamed.SignatureVerifier;

public class OldSignChecker {

    /**
     * Key 1 and key 2 hold the two metadata fields and key 3 holds the signature. Every value goes
     * in through StringCodec.encode and comes out through StringCodec.decode.
     */
    private Map dataMap = new HashMap();
    private static final String IDENT = "=";
    public static final int STANDART_VERSION = 110;
    public static final int NETWORK_VERSION = 115;

    /**
     * Writes dataMap, with encryption switched on, to a file named bags.jpg under path. A write
     * failure is logged and not thrown, so the caller cannot tell that the save failed.
     */
    public void saveFileStore(String path){
        PropertyStore tmp = new PropertyStore(new File(path,"bags.jpg"));
        tmp.setEncrypted(true);
        try {
            tmp.write(dataMap);
        } catch (IOException ex) {
            Logger.getLogger(LicenseStore.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Returns false when path does not exist, when readRegistrationData returns null, or when
     * building the verifier throws. Otherwise it returns the verifier's answer.
     */
    public boolean checkRightSignInDir(String path, int version){
        File f = new File(path);
        if(f.exists()){
            LicenseFiles vc = new LicenseFiles();
            ToupleTwo ms = vc.readRegistrationData(path);
            if(ms != null){
                // ms.second goes under key 1 and ms.first under key 2. getDataString appends key 2
                // first, so the signed text begins with ms.first.
                dataMap.put(1, StringCodec.encode(Base64Util.decodeText((String)ms.second)));
                dataMap.put(2, StringCodec.encode(Base64Util.decodeText((String)ms.first)));

                File ffh = vc.locateLicenseFile(path);
                String sign;
                // When the sign file is missing, key 3 is not set by this call and keeps any value
                // from an earlier call on this instance.
                if(ffh.exists()){
                    // The raw sign-file bytes are text-encoded here, and getSign turns them back
                    // into bytes with Base64Util.decode.
                    sign = Base64Util.encode(FileUtil.readFile(ffh));
                    if(sign != null && !sign.isEmpty())dataMap.put(3, StringCodec.encode(sign));
                }

                SignatureVerifier rp = null;
                String dataStr;

                try{
                    KeyDecoder oz = new KeyDecoder();
                    // Verification runs on the StringCodec-encoded data string, not the plain one,
                    // so the signer must have signed that same form.
                    dataStr = StringCodec.encode(getDataString());
                    // The literals 110 and 115 match STANDART_VERSION and NETWORK_VERSION, which
                    // pick the primary and secondary key resources respectively.
                    if(version == 110)
                        rp = new SignatureVerifier(getSign(dataMap),oz.decode(vc.readPrimaryResource()));
                    else if(version == 115)
                        rp = new SignatureVerifier(getSign(dataMap),oz.decode(vc.readSecondaryResource()));
                }catch (Exception ex){
                    ex.printStackTrace();
                    ProgramUtil.logError(ex);
                    return false;
                }


                return rp.verify(dataStr);

            }
        }
        return false;
    }

    /**
     * Reverses the storing done above: key 3 is StringCodec-decoded back to Base64 text and then
     * to bytes. Returns null when the decoded text is null or empty.
     */
    public byte[] getSign(Map _dataMap){
        String singStr = StringCodec.decode((String)_dataMap.get(3));
        if(singStr != null && !singStr.isEmpty())
            return Base64Util.decode(singStr);
        else return null;
    }

    /**
     * Joins five values with "=": key 2, key 1, then three environment variables whose names come
     * from StringCipher.decode. It Base64-encodes the whole text. For fields "A" and "B" and
     * environment values "x", "y" and "z", the text is "A=B=x=y=z". An unset variable is appended
     * as the text "null".
     */
    private String getDataString(){
        Map envMap = System.getenv();
        StringBuilder listBuilder = new StringBuilder();
        listBuilder.append(StringCodec.decode((String)dataMap.get(2))).append(IDENT);
        listBuilder.append(StringCodec.decode((String)dataMap.get(1))).append(IDENT);
        listBuilder.append((String)envMap.get(StringCipher.decode("|VVNFUk5BTUU="))).append(IDENT);
        listBuilder.append((String)envMap.get(StringCipher.decode("|UFJPQ0VTU09SX0lERU5USUZJRVI="))).append(IDENT);
        listBuilder.append((String)envMap.get(StringCipher.decode("|UFJPQ0VTU09SX1JFVklTSU9O")));
        return Base64Util.encode(listBuilder.toString());
    }
}
