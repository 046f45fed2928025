/*
 * Locates and reads the registration inputs: a two-line text data file and a license file inside a
 * caller-given directory, plus three byte resources bundled under the program's resource path. All
 * file names come from StringCipher.decode when the class loads, so every method relies on those
 * static fields. The readers return null instead of throwing when input is missing, incomplete or
 * unreadable, and they log exceptions through ProgramUtil.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import ru.galrivo.util.ToupleTwo;

public class LicenseFiles {

    //имена ресурсных файлов лицензии зашифрованы
    public static final String primaryResourceFile = StringCipher.decode("|cHVibGljLmtleQ==");
    public static final String secondaryResourceFile = StringCipher.decode("|cHVibGljbi5rZXk=");
    public static final String auxiliaryResourceFile = StringCipher.decode("|ZGlyX2tleS5jcnQ=");
    public static final String dataFile = StringCipher.decode("|cHJkLmRhdA==");
    public static final String licenseFile = StringCipher.decode("|bmlncy5kaG4=");

    /**
     * Returns the first two lines as first and second, or null if the file is absent, reading
     * fails, or either line is missing or empty; a one-line file gives a null second line and so a
     * null result.
     */
    public ToupleTwo readRegistrationData(String directoryPath) {
        if (!new File(directoryPath, dataFile).exists()) {
            return null;
        }

        try {
            BufferedReader bfr = new BufferedReader(new InputStreamReader(new FileInputStream(new File(directoryPath, dataFile)), "UTF-8"));
            ToupleTwo data = new ToupleTwo(bfr.readLine(), bfr.readLine());
            bfr.close();

            if (data.first != null && !((String) data.first).isEmpty()) {
                if (data.second != null && !((String) data.second).isEmpty()) {
                    return data;
                }
            }
        } catch (UnsupportedEncodingException ex) {
            ProgramUtil.logError(ex);
        } catch (IOException ex) {
            ProgramUtil.logError(ex);
        }

        return null;
    }

    public byte[] readAuxiliaryResource() {
        return readResource(getClass().getResource(ProgramUtil.getResourcesPath() + auxiliaryResourceFile));
    }

    public byte[] readPrimaryResource() {
        return readResource(getClass().getResource(ProgramUtil.getResourcesPath() + primaryResourceFile));
    }

    public byte[] readSecondaryResource() {
        return readResource(getClass().getResource(ProgramUtil.getResourcesPath() + secondaryResourceFile));
    }

    /**
     * Reads the whole stream into an array; an IOException is logged and becomes a null result.
     */
    private byte[] readResource(URL url) {
        try {
            return ProgramUtil.readAllBytes(url.openStream());
        } catch (IOException ex) {
            ProgramUtil.logError(ex);
        }

        return null;
    }

    /**
     * Only builds the path; the caller checks existence, as importFromDirectory does.
     */
    public File locateLicenseFile(String directoryPath) {
        return new File(directoryPath, licenseFile);
    }
}
