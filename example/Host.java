/*
 * Starts a demo window for the licensing library. It first sets the StartReport settings: the user
 * folder, key names, program name, registration and shop addresses, and all four licence terms.
 * These are all set before the frame is built and before either start call. The frame has buttons
 * that open the licence and registration dialogs, and buttons that check for or force an update
 * through a new ServerManager. FileProperties loads user.properties from the user folder once and
 * writes it back on updateUserProperties. As FrameVersion, the frame returns itself and shows the
 * offered version in a label.
 */
package example;

import java.awt.FlowLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import report.main.StartReport;
import report.utilities.RepListener;
import ru.galrivo.updateProgs.FrameVersion;
import ru.galrivo.updateProgs.ProgramProperties;
import ru.galrivo.updateProgs.ServerManager;

/**
 * Example host program: does the host's part for the licensing library and no more.
 * Start it with example/run.sh (add --volunteer for the free-program check).
 */
public class Host extends JFrame implements FrameVersion {

    /**
     * Starts empty and stays so until setVisibleVersion gives it text.
     */
    private final JLabel versionLabel = new JLabel();

    public static void main(String[] args) {
        // The relative path is resolved against the working directory, and the one absolute path
        // is given to both StartReport and FileProperties.
        String folder = new File("target/example-user").getAbsolutePath();
        StartReport.setUserDirectory(folder);
        StartReport.setKey("exampleTrial");
        StartReport.setData("exampleStarted");
        StartReport.setProgrammName("demo");
        StartReport.setRefRegistration("https://vendor.example/programs/demo");
        StartReport.setRefAllSoftLicension("https://allsoft.example/programs/demo");
        StartReport.setYear1Licension(true);
        StartReport.setYear2Licension(true);
        StartReport.setYear3Licension(true);
        StartReport.setUnlimitedLicension(true);

        // The properties are read from the folder here, before any button can use them.
        Host frame = new Host(new FileProperties(new File(folder)));
        frame.setVisible(true);
        RepListener listener = new RepListener() {
            public void action(Object arg) {
                System.out.println("host listener: " + arg);
            }
        };
        // Only the first argument is checked: "--volunteer" picks startVolunteer, and no arguments
        // or any other first argument picks start.
        if (args.length > 0 && args[0].equals("--volunteer")) {
            new StartReport().startVolunteer(frame, listener);
        } else {
            new StartReport().start(frame, listener);
        }
    }

    /**
     * The same properties object is passed to every ServerManager the update buttons build.
     */
    Host(final ProgramProperties properties) {
        super("Пример программы");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setLayout(new FlowLayout());
        JButton info = new JButton("Сведения о лицензии");
        // Inside the lambda, this is the Host frame, not the button.
        info.addActionListener(e -> StartReport.startDialog(this));
        JButton reg = new JButton("Регистрация");
        reg.addActionListener(e -> {
            StartReport.startRegDialog(this);
            // isRightReg is read only after startRegDialog has returned.
            System.out.println("isRightReg: " + StartReport.isRightReg());
        });
        JButton update = new JButton("Проверить обновление");
        // Each click builds a new manager, so the CODE value is read from the properties at click
        // time.
        update.addActionListener(e -> serverManager(properties).start());
        JButton force = new JButton("Обновить принудительно");
        force.addActionListener(e -> serverManager(properties).startServerForceUpdate());
        add(info);
        add(reg);
        add(update);
        add(force);
        add(versionLabel);
        setSize(700, 150);
        setLocationRelativeTo(null);
    }

    private ServerManager serverManager(ProgramProperties properties) {
        ServerManager manager = new ServerManager(this, properties);
        manager.setFrameParent(this);
        manager.putData(1200, "1.2");
        // CODE comes from the user properties, with "0" when it is absent.
        manager.putData(1201, properties.getUserProperties().getProperty("CODE", "0"));
        manager.putData(1204, "demo");
        manager.putData(1206, "user@example.org");
        return manager;
    }

    public JFrame getJFrame() {
        return this;
    }

    /**
     * Visibility and text are set together, so hiding the label also replaces its text.
     */
    public void setVisibleVersion(boolean visible, String text) {
        versionLabel.setVisible(visible);
        versionLabel.setText(text);
    }

    /** User properties kept in user.properties of the user folder. */
    static class FileProperties implements ProgramProperties {
        /**
         * Kept for writing the file back and for getUserFolder.
         */
        private final File folder;
        private final Properties properties = new Properties();

        /**
         * A missing file leaves the properties empty; a read error is printed and construction
         * still completes.
         */
        FileProperties(File folder) {
            this.folder = folder;
            File file = new File(folder, "user.properties");
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    properties.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public Properties getUserProperties() {
            return properties;
        }

        public void updateUserProperties() {
            // mkdirs lets store work before the folder exists; store rewrites the whole file from
            // the current properties, with no comment line.
            folder.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(folder, "user.properties"))) {
                properties.store(out, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public String getUserFolder() {
            return folder.getPath();
        }
    }
}
