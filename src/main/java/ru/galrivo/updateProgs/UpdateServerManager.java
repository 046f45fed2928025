/*
 * Checks for a new version on a background thread and reports the result to the listener on the
 * event thread. An answer with status 205 gives (205, version), and any other non-empty answer
 * gives (209, "").
 */
package ru.galrivo.updateProgs;

import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import report.utilities.RepListener;
import ru.galrivo.util.ToupleTwo;

/**
 * Проверка наличия новой версии программы на сервере
 */
public class UpdateServerManager {

    private final RepListener listener;

    public UpdateServerManager(JFrame frame, RepListener listener) {
        this.listener = listener;
    }

    public void start(String url, String folder, Map<Integer, String> map) {
        new Thread(() -> {
            Map<String, String> answer = MarkerServerManager.answer(url, map);
            if (answer.isEmpty()) return;   // нет ответа - окно не трогаем
            // The status is compared as text; a 205 answer without a version line gives (205,
            // null).
            ToupleTwo<Integer, String> tt = "205".equals(answer.get("status"))
                    ? new ToupleTwo<Integer, String>(205, answer.get("version"))
                    : new ToupleTwo<Integer, String>(209, "");
            SwingUtilities.invokeLater(() -> listener.action(tt));
        }).start();
    }
}
