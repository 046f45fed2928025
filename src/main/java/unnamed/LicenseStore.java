/*
 * Keeps license and registration fields in a map keyed by small integers, with each value passed
 * through StringCodec.encode on write and StringCodec.decode on read, and stores it as an
 * encrypted PropertyStore file named bags.jpg. The constructor loads that file from
 * ProgramUtil.getOutputFile(), or writes defaults when it is missing or unreadable, so the output
 * directory should be set before construction. importFromDirectory fills keys 1 to 3 from
 * LicenseFiles and writes the map into the given directory. Keys 7 and up hold a list of items.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.galrivo.util.ToupleTwo;

public class LicenseStore {

    /**
     * Raw map whose keys are Integer values autoboxed from int literals; values are encoded
     * strings, so the getters cast to String.
     */
    private Map licenseData;

    /**
     * 1-user name<br>
     * 2-email<br>
     * 3-license text<br>
     * 4-expiry date<br>
     * 5-license serial<br>
     * 6-activation key
     */
    public LicenseStore() {

        // The map is created before loadSaved, so setDefaults has a map to fill when nothing is
        // saved.
        licenseData = new HashMap();

        loadSaved();
    }

    /**
     * Only keys 1 to 3 get empty values, and keys 4 to 6 stay absent, so their getters pass null
     * to StringCodec.decode. The save call writes the defaults out at once.
     */
    private void setDefaults() {
        licenseData.put(1, "");
        licenseData.put(2, "");
        licenseData.put(3, "");
        save();
    }

    /**
     * Загружет все данные из директории и сохраняет их
     *
     * @param directory
     */
    public void importFromDirectory(String directory) {

        LicenseFiles licenseFiles = new LicenseFiles();

        //регистрационные данные
        ToupleTwo regData = licenseFiles.readRegistrationData(directory);

        if (regData != null) {
            // The second line read from the data file goes to the user name (key 1) and the first
            // line to the email (key 2). Both lines are Base64 text, decoded before StringCodec.
            licenseData.put(1, StringCodec.encode(Base64Util.decodeText((String) regData.second)));
            licenseData.put(2, StringCodec.encode(Base64Util.decodeText((String) regData.first)));
        }

        //файл лицензии
        File licFile = licenseFiles.locateLicenseFile(directory);
        if (licFile.exists()) {
            // The license file's bytes are stored as Base64 text, which getLicenseBytes reverses;
            // a null or empty result leaves any earlier key 3 value untouched.
            String s = Base64Util.encode(FileUtil.readFile(licFile));
            if (s != null && !s.isEmpty()) {
                licenseData.put(3, StringCodec.encode(s));
            }
        }

        // Writes into the import directory, so the copy under ProgramUtil.getOutputFile() is
        // unchanged until save runs.
        PropertyStore propertyStore = new PropertyStore(new File(directory, "bags.jpg"));
        propertyStore.setEncrypted(true);

        try {
            propertyStore.write(licenseData);
        } catch (IOException ex) {
            Logger.getLogger(LicenseStore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Saved data counts only if the file exists and read returns non-null, so an unreadable file
     * makes loadSaved fall back to defaults, and save then overwrites it.
     */
    private boolean hasSavedData() {
        if (new File(ProgramUtil.getOutputFile(), "bags.jpg").exists()) {
            PropertyStore propertyStore = new PropertyStore(new File(ProgramUtil.getOutputFile(), "bags.jpg"));
            propertyStore.setEncrypted(true);

            return propertyStore.read() != null;
        }

        return false;
    }

    private void loadSaved() {

        if (!hasSavedData()) {
            setDefaults();
            return;
        }

        try {
            PropertyStore store = new PropertyStore(new File(ProgramUtil.getOutputFile(), "bags.jpg"));
            store.setEncrypted(true);

            // If read throws here, the exception is logged and licenseData keeps the empty map
            // from the constructor, with no defaults set.
            licenseData = (Map) store.read();

        } catch (Exception ex) {
            Logger.getLogger(LicenseStore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void save() {
        // With no output directory nothing is written, and the map exists only in memory.
        if (ProgramUtil.getOutputFile() == null) {

            System.out.println("Не задан юзерский каталог StartReport.setUserDirectory() перед transferDataFromOldVersion в updater");
            return;
        }

        try {
            if (!ProgramUtil.getOutputFile().exists())
                ProgramUtil.getOutputFile().mkdirs();

            PropertyStore store = new PropertyStore(new File(ProgramUtil.getOutputFile(), "bags.jpg"));
            store.setEncrypted(true);
            store.write(licenseData);
            
        } catch (IOException ex) {
            Logger.getLogger(LicenseStore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String getActivationKey() {
        return StringCodec.decode((String) (licenseData.get(6)));
    }

    public String getExpiryDate() {
        return StringCodec.decode((String) (licenseData.get(4)));
    }

    public String getSerial() {
        return StringCodec.decode((String) (licenseData.get(5)));
    }

    public String getUserName() {
        return StringCodec.decode((String) (licenseData.get(1)));
    }

    public String getEmail() {
        return StringCodec.decode((String) (licenseData.get(2)));
    }

    public String getLicenseText() {
        return StringCodec.decode((String) (licenseData.get(3)));
    }

    public void setLicenseText(String s) {
        licenseData.put(3, StringCodec.encode(s));
    }

    public void setExpiryDate(String s) {
        licenseData.put(4, StringCodec.encode(s));
    }

    public void setActivationKey(String s) {
        licenseData.put(6, StringCodec.encode(s));
    }

    public void setSerial(String s) {
        licenseData.put(5, StringCodec.encode(s));
    }

    public void setEmail(String email) {
        licenseData.put(2, StringCodec.encode(email));
    }

    public void setUserInfo(String name, String email) {
        licenseData.put(1, StringCodec.encode(name));
        licenseData.put(2, StringCodec.encode(email));
    }

    /**
     * Tests the stored encoded values for keys 1 and 2, so the raw empty strings written by
     * setDefaults make it false.
     */
    public boolean isRegistered() {
        return !(licenseData.get(1) == null || ((String) licenseData.get(1)).isEmpty())
                && !(licenseData.get(2) == null || ((String) licenseData.get(2)).isEmpty());
    }

    /**
     * Возвращает массив байт файла лицензии декодированный из Base64 или null
     *
     * @return
     */
    public byte[] getLicenseBytes() {
        String s = StringCodec.decode((String) licenseData.get(3));
        if (s == null || s.isEmpty())
            return null;
        return Base64Util.decode(s);
    }

    /**
     * Scans consecutive keys from 7 and stops at the first missing one; with keys 7, 8 and 10
     * present it returns two items and never reaches key 10.
     */
    public List getItems() {
        List items = new ArrayList();

        int i = 7;
        while (licenseData.get(i) != null) {
            items.add(StringCodec.decode((String) licenseData.get(i)));
            i++;
        }

        return items;
    }

    /**
     * Uses the item count to find the next key: with items at 7 and 8, the new one goes to 9. Like
     * the other setters it does not call save.
     */
    public void addItem(String s) {
        int i = 7;
        i += getItems().size();

        licenseData.put(i, StringCodec.encode(s));
    }
}
