// Stand-in for the vendor's update/licence server (http://update.vendor.example/...).
// The program reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
// Run from the repo root: java stubs/VendorServer.java PORT
// Answers the table in the vendor server protocol from stubs/vendor-data.properties;
// the licence endpoints always refuse.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Answers HTTP requests on the loopback address from key/value data that main loads from the stubs
 * folder before the server starts; handlers only read that shared Properties. handle closes each
 * exchange after routing it: HEAD gets an empty 200, and the price, update-check and file paths
 * look up keys prefixed by a product id, taken from the programm query field or form field 1204.
 * form decodes both query strings and POST bodies, and text sends a UTF-8 reply with its exact
 * byte length. Unknown routes, and unknown ids for prices or files, get 404.
 */
public class VendorServer {

    static final Path DIR = Path.of("stubs");
    static final Properties data = new Properties();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        try (Reader in = Files.newBufferedReader(DIR.resolve("vendor-data.properties"), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", VendorServer::handle);
        server.start();
        System.out.println("VendorServer listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (method.equals("HEAD")) {
                ex.sendResponseHeaders(200, -1);
            } else if (method.equals("GET") && path.equals("/priceResponser.php")) {
                prices(ex, form(ex.getRequestURI().getRawQuery()).get("programm"));
            } else if (method.equals("POST")) {
                post(ex, path, form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    static void prices(HttpExchange ex, String id) throws IOException {
        if (id == null || data.getProperty(id + ".name") == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        StringBuilder sb = new StringBuilder("programm=" + data.getProperty(id + ".name") + "\n");
        for (String kind : new String[] {"price_", "price_asf_"}) {
            for (String n : new String[] {"1", "2", "3", "0"}) {
                String value = data.getProperty(id + "." + kind + n);
                if (value != null) {
                    sb.append(kind).append(n).append('=').append(value).append('\n');
                }
            }
        }
        text(ex, sb.toString());
    }

    static void post(HttpExchange ex, String path, Map<String, String> form) throws IOException {
        String id = form.getOrDefault("1204", "");
        String newest = data.getProperty(id + ".version");
        switch (path) {
            case "/keyCheck.php":
                text(ex, "status=refused\n");
                break;
            case "/autoKey.php":
                text(ex, "error=Ключ не принят сервером\n");
                break;
            case "/index_2019.php":
                String code = form.getOrDefault("1201", "");
                if (code.isEmpty() || code.equals("0")) {
                    code = String.valueOf(10000000 + random.nextInt(90000000));
                }
                text(ex, "code=" + code + "\n");
                break;
            case "/updateProg_2.php":
                if (newest != null && compare(newest, form.getOrDefault("1200", "")) > 0) {
                    text(ex, "status=205\nversion=" + newest + "\n");
                } else {
                    text(ex, "status=209\n");
                }
                break;
            case "/updateProg_3.php":
                String file = data.getProperty(id + ".file");
                if (file == null) {
                    ex.sendResponseHeaders(404, -1);
                    break;
                }
                Path f = DIR.resolve(file);
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, Files.size(f));
                try (OutputStream out = ex.getResponseBody()) {
                    Files.copy(f, out);
                }
                break;
            default:
                ex.sendResponseHeaders(404, -1);
        }
    }

    /** Dotted versions compared part by part as numbers; a missing or non-numeric part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static void text(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
