/*
 * Sends program data to a server as a form POST and reads back key=value lines. post writes the
 * body and returns the open connection for the caller to read. answer reads that connection into a
 * map and returns whatever was read if an I/O error occurs. start runs answer on a new thread and
 * reports the code line. ForceUpdateServerManager and UpdateServerManager reuse post and answer.
 */
package ru.galrivo.updateProgs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import report.utilities.RepListener;
import ru.galrivo.util.ToupleTwo;

/**
 * Отправка данных программы на сервер и получение кода клиента
 */
public class MarkerServerManager {

    private final RepListener listener;

    public MarkerServerManager(RepListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called on the background thread, not the event thread.
     */
    public void start(String url, Map<Integer, String> map) {
        new Thread(() -> {
            // Без кода в ответе первое значение не 207: код не сохраняется, обновление всё равно проверяется
            String code = answer(url, map).get("code");
            // Example: a line code=123 gives (207, "123"); without it the pair is (0, null).
            listener.action(new ToupleTwo<Integer, String>(code != null ? 207 : 0, code));
        }).start();
    }

    /** POST карты на сервер, каждая запись как ключ=значение */
    static HttpURLConnection post(String url, Map<Integer, String> map) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<Integer, String> e : map.entrySet()) {
            // Entries are joined with & in the map's iteration order; keys go unencoded, and
            // values are URL-encoded as UTF-8, e.g. 1206=user%40example.org.
            if (body.length() > 0) body.append('&');
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        // With doOutput set, HttpURLConnection sends the request as POST once the output stream is
        // used.
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Closing the stream ends the body; the response is read later through the returned
        // connection.
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return con;
    }

    /** Строки ответа вида ключ=значение; нет ответа - пустая карта */
    static Map<String, String> answer(String url, Map<Integer, String> map) {
        Map<String, String> lines = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(post(url, map).getInputStream(), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                int i = line.indexOf('=');
                // A line is split at its first =, so "a=b=c" gives key a and value "b=c"; lines
                // without = or starting with it are skipped, and a repeated key keeps the later
                // value.
                if (i > 0) lines.put(line.substring(0, i), line.substring(i + 1));
            }
        } catch (IOException e) {
            // On an error mid-read the map keeps the lines already read.
            Logger.getLogger(MarkerServerManager.class.getName()).log(Level.WARNING, null, e);
        }
        return lines;
    }
}
