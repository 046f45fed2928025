/*
 * Downloads a file by POSTing the map to url and saving the response in folder, while a
 * ProgressDialog shows progress and can stop it. start registers a windowOpened handler before
 * showing the dialog. That handler starts a thread that runs download and then disposes the dialog
 * on the event thread. When setVisible returns, start shows result[0]. download writes to a .part
 * file and renames it only after a complete, uncancelled read.
 */
package ru.galrivo.updateProgs;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import ru.galrivo.dialog.ProgressDialog;
import ru.galrivo.util.SUtil;

/**
 * Загрузка новой версии программы в папку пользователя
 */
public class ForceUpdateServerManager {

    private final Window parent;

    public ForceUpdateServerManager(Window parent) {
        this.parent = parent;
    }

    public void start(String url, String folder, Map<Integer, String> map) {
        ProgressDialog progress = new ProgressDialog(parent);
        // Only the last name part of entry 1216 is used, e.g. "dist/demo-1.3.jar" gives
        // folder/demo-1.3.jar, so 1216 must be present.
        File file = new File(folder, new File(map.get(1216)).getName());
        // A one-element array lets the thread's lambda hand back the message, since a local
        // variable cannot be reassigned from a lambda.
        String[] result = new String[1];
        // Загрузка начинается, когда окно уже открыто, иначе закрыть его было бы нечем
        progress.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                new Thread(() -> {
                    result[0] = download(url, map, file, progress);
                    // Runs after result[0] is set, and dispose is done on the event thread.
                    SwingUtilities.invokeLater(progress::dispose);
                }).start();
            }
        });
        progress.setVisible(true);
        SUtil.Msgbox(parent, result[0]);
    }

    private static String download(String url, Map<Integer, String> map, File file, ProgressDialog progress) {
        // The existing file under the final name stays untouched while the download runs.
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection con = MarkerServerManager.post(url, map);
            // -1 means the length is unknown; the completeness check below is then skipped.
            int max = con.getContentLength();
            SwingUtilities.invokeLater(() -> progress.setMax(max));
            try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int done = 0;
                // Stops on cancel, on end of stream (-1), or on a zero-byte read; isStop is
                // checked before each read.
                for (int n; !progress.isStop() && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // The running total is copied to an effectively final local for the lambda:
                    // three full reads report 8192, 16384 and 24576.
                    int value = done;
                    SwingUtilities.invokeLater(() -> progress.next(value));
                }
                // Example: max 10000 and done 8192 throws, and the catch deletes the part file; a
                // cancelled download is not treated as short.
                if (!progress.isStop() && max >= 0 && done < max) throw new IOException("Файл получен не полностью");
            }
            // Checked after the try has closed the stream, so the part file can be deleted.
            if (progress.isStop()) {
                part.delete();
                return "Загрузка отменена";
            }
            // REPLACE_EXISTING overwrites an older file of the same name in one move.
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return "Новая версия программы сохранена: " + file.getPath();
        } catch (IOException e) {
            Logger.getLogger(ForceUpdateServerManager.class.getName()).log(Level.WARNING, null, e);
            part.delete();
            return "Не удалось загрузить новую версию программы";
        }
    }
}
