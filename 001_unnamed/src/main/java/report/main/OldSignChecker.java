package report.main;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.LicenseStore;
import unnamed.ValueCodec;
import unnamed.SignStorage;
import unnamed.ValuePair;
import unnamed.MapFileWriter;
import unnamed.PublicKeyLoader;
import unnamed.StringDecoder;
import unnamed.FileUtil;
import unnamed.TextCodec;
import unnamed.ProgramUtil;
import unnamed.SignatureVerifier;

/**
 * Rebuilds a signed record from a directory's metadata and sign file and checks the signature
 * against it. The fields are kept encoded in dataMap, which saveFileStore can write out
 * afterwards.
 */
public class OldSignChecker {

    /**
     * Key 1 and key 2 hold the two metadata fields and key 3 holds the signature. Every value goes
     * in through ValueCodec.encode and comes out through ValueCodec.decode.
     */
    private Map dataMap = new HashMap();
    private static final String IDENT = "=";
    public static final int STANDART_VERSION = 110;
    public static final int NETWORK_VERSION = 115;

    /**
     * Writes whatever dataMap holds at call time, so call it after checkRightSignInDir has filled
     * the map. An IOException is only logged, so the caller cannot tell the write failed.
     */
    public void saveFileStore(String path){
        MapFileWriter tmp = new MapFileWriter(new File(path,"bags.jpg"));
        tmp.setOverwrite(true);
        try {
            tmp.write(dataMap);
        } catch (IOException ex) {
            Logger.getLogger(LicenseStore.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Returns false if the path does not exist, if the metadata is null, or if building the
     * verifier throws. The version picks the key: 110 uses the standard key and 115 the network
     * key.
     */
    public boolean checkRightSignInDir(String path, int version){
        File f = new File(path);
        if(f.exists()){
            SignStorage vc = new SignStorage();
            ValuePair ms = vc.readMetadata(path);
            if(ms != null){
                // The second metadata field goes under key 1 and the first under key 2.
                // getDataString emits key 2 first, so the signed text starts with ms.first.
                dataMap.put(1, ValueCodec.encode(TextCodec.decodeText((String)ms.second)));
                dataMap.put(2, ValueCodec.encode(TextCodec.decodeText((String)ms.first)));

                File ffh = vc.getSignFile(path);
                String sign;
                if(ffh.exists()){
                    // The raw sign-file bytes are text-encoded here, and getSign turns them back
                    // into bytes with TextCodec.decodeBytes.
                    sign = TextCodec.encode(FileUtil.readFile(ffh));
                    if(sign != null && !sign.isEmpty())dataMap.put(3, ValueCodec.encode(sign));
                }

                SignatureVerifier rp = null;
                String dataStr;

                try{
                    PublicKeyLoader oz = new PublicKeyLoader();
                    // Verification runs on the ValueCodec-encoded data string, not the plain one,
                    // so the signer must have signed that same form.
                    dataStr = ValueCodec.encode(getDataString());
                    if(version == 110)
                        rp = new SignatureVerifier(getSign(dataMap),oz.load(vc.getStandardKey()));
                    else if(version == 115)
                        rp = new SignatureVerifier(getSign(dataMap),oz.load(vc.getNetworkKey()));
                }catch (Exception ex){
                    ex.printStackTrace();
                    ProgramUtil.handleException(ex);
                    return false;
                }


                return rp.verify(dataStr);

            }
        }
        return false;
    }

    /**
     * Returns null when key 3 is absent or decodes to an empty string.
     */
    public byte[] getSign(Map _dataMap){
        String singStr = ValueCodec.decode((String)_dataMap.get(3));
        if(singStr != null && !singStr.isEmpty())
            return TextCodec.decodeBytes(singStr);
        else return null;
    }

    /**
     * Builds the signed text as five fields joined by "=". The field order and the separator must
     * match what was signed, or every existing signature fails. A missing environment variable is
     * appended as the text "null".
     */
    private String getDataString(){
        Map envMap = System.getenv();
        StringBuilder listBuilder = new StringBuilder();
        listBuilder.append(ValueCodec.decode((String)dataMap.get(2))).append(IDENT);
        listBuilder.append(ValueCodec.decode((String)dataMap.get(1))).append(IDENT);
        listBuilder.append((String)envMap.get(StringDecoder.decode("|VVNFUk5BTUU="))).append(IDENT);
        listBuilder.append((String)envMap.get(StringDecoder.decode("|UFJPQ0VTU09SX0lERU5USUZJRVI="))).append(IDENT);
        listBuilder.append((String)envMap.get(StringDecoder.decode("|UFJPQ0VTU09SX1JFVklTSU9O")));
        return TextCodec.encode(listBuilder.toString());
    }
}
