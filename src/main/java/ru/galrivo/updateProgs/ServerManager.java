/*
 * Runs a two-stage exchange with an update server. start checks required entries in a shared
 * number-keyed map and sends them to a marker request. The marker listener may save a code
 * returned by the server, then starts the update request with the same map, whose listener shows
 * or hides an available version on the basic frame. startServerForceUpdate is a separate entry
 * point, and both update paths are skipped under NETBEANS_DIR unless setTestMode was called first.
 */
package ru.galrivo.updateProgs;

import java.awt.Dialog;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import report.utilities.RepListener;
import ru.galrivo.util.SUtil;
import ru.galrivo.util.ToupleTwo;

public class ServerManager {
    
    public static final String URL_UPDATE_PROG = "http://update.vendor.example/updateProg_2.php";
    public static final String URL_FORCE_UPDATE_PROG = "http://update.vendor.example/updateProg_3.php";
    public static final String URL = "http://update.vendor.example/index_2.php";
    public static final String URL_2019 = "http://update.vendor.example/index_2019.php";
    public static final String NETBEANS_DIR = "D:\\Cloud_mail\\HTML\\workspace";
    public static final String REGISTRATION_TRUE = "1";
    public static final String REGISTRATION_FALSE = "0";
    /**
     * Parameters sent to the servers; the constructor fills 1216 and callers add the rest through
     * putData before start.
     */
    private Map<Integer, String> map = new HashMap<>();
    final private ProgramProperties progProp;
    private FrameVersion basicFrame = null;
    private boolean testMode = false;
    private Dialog dialogParent = null;
    private JFrame frameParent = null;
    
    public ServerManager(FrameVersion basicFrame, ProgramProperties progProp)
    {
        this.progProp = progProp;
        this.basicFrame = basicFrame;
        this.testMode = false;
        // When this code-source path does not start with "//", its first character is dropped, so
        // "/C:/dir/app.jar" becomes "C:/dir/app.jar".
        String fileName = progProp.getClass().getProtectionDomain().getCodeSource().getLocation().getFile();
        if (!fileName.startsWith("//")) {
            fileName = fileName.substring(1, fileName.length());
        }
        map.put(1216, fileName);
    }
    
    public void putData(Integer key, String value) {
        map.put(key, value);
    }

    public void setFrameParent(Dialog parent) {
        this.dialogParent = parent;
    }

    public void setFrameParent(JFrame parent) {
        this.frameParent = parent;
    }
    
    public void start()
    {
        // start throws before any request if a required key is missing; the messages name 1200 as
        // version, 1201 as code, 1204 as programmName and 1206 as adress.
        if (map.get(1200) == null) {
            throw new RuntimeException("The value of the variable \"version\" is not entered");
        }
        if (map.get(1201) == null) {
            throw new RuntimeException("The value of the variable \"code\" is not entered");
        }
        if (map.get(1204) == null) {
            throw new RuntimeException("The value of the variable \"programmName\" is not entered");
        }
        if (map.get(1206) == null) {
            throw new RuntimeException("The value of the variable \"adress\" is not entered");
        }
        startServerMarker(URL_2019);
    }

    
    /**
     * Must be called before an update method for that method to ignore the NETBEANS_DIR check.
     */
    public void setTestMode()
    {
        this.testMode = true;
    }

    
    private void startServerMarker(String url) {
        MarkerServerManager serverManager = new MarkerServerManager(new ConnectMarkerObserver());
        serverManager.start(url, map);
    }

    
    class ConnectMarkerObserver implements RepListener {
        public void action(Object arg) {
            ToupleTwo<Integer, String> tt = (ToupleTwo) arg;
            // Only a 207 reply carries a code, which is saved to the CODE user property when it
            // differs from entry 1201; the update starts whatever the reply was.
            if(tt.first == 207) {    // Сервер прислал код клиента
                String newCode = tt.second;
                if(!map.get(1201).equals(newCode)) {
                    progProp.getUserProperties().put("CODE", newCode);
                    progProp.updateUserProperties();
                }
            }
            // Запускаем обновление
            startServerUpdate();
        }
    }
    
    public void startServerUpdate() {
        UpdateServerManager serverManager = new UpdateServerManager(basicFrame.getJFrame(), new ServerUpdateObserver());
        String userDir = System.getProperty("user.dir");
        // The update request runs unless the working directory starts with NETBEANS_DIR, and test
        // mode overrides that check.
        if(!userDir.startsWith(NETBEANS_DIR) || this.testMode) {
            serverManager.start(URL_UPDATE_PROG, progProp.getUserFolder(), map);
        }
    }


    public void startServerForceUpdate() {
        ForceUpdateServerManager serverManager;
        // The dialog parent wins over the frame parent; with neither set, a new JFrame is used.
        if(dialogParent != null)
            serverManager = new ForceUpdateServerManager(dialogParent);
        else if(frameParent != null)
            serverManager = new ForceUpdateServerManager(frameParent);
        else serverManager = new ForceUpdateServerManager(new JFrame());
        String userDir = System.getProperty("user.dir");
        // Inside NETBEANS_DIR without test mode, only a message is shown, using the same parent
        // order, and no request is made.
        if(userDir.startsWith(NETBEANS_DIR) && !this.testMode) {
            if(dialogParent != null)
                SUtil.Msgbox(dialogParent, "Попытка обновить программу в режиме разработки");
            else if(frameParent != null)
                SUtil.Msgbox(frameParent, "Попытка обновить программу в режиме разработки");
            else SUtil.Msgbox(new JFrame(), "Попытка обновить программу в режиме разработки");
        }
        else serverManager.start(URL_FORCE_UPDATE_PROG, progProp.getUserFolder(), map);
    }
    

    class ServerUpdateObserver implements RepListener {
        public void action(Object arg) {
            ToupleTwo<Integer, String> tt = (ToupleTwo) arg;
            // 205 shows the version text from the reply, 209 hides it, and any other code leaves
            // the frame unchanged.
            if(tt.first == 205) {    // Показываем доступную версию
                basicFrame.setVisibleVersion(true, "Версия " + tt.second);
            }
            else if(tt.first == 209) { // Скрываем версию
                basicFrame.setVisibleVersion(false, "");
            }
        }
    }
    
    
}
