/*
 * Fetches the program's prices over HTTP on a background thread and hands the parsed answer to a
 * RepListener on the Swing event thread. check builds a GET URL carrying the URL-encoded program
 * id, passes it to request and, only for a non-null answer, to deliver. encode, deliver and
 * request are static, and RemoteKeyCheck uses them for its form POST. request turns every failure
 * into null, so callers only need to test for null.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import report.utilities.RepListener;

/**
 * Asks the vendor's server for the program's prices. The answer's key=value lines reach the
 * listener as a Map on the event thread; without an answer the listener is not called.
 */
class ServerChecker
{
    final RepListener listener;

    ServerChecker(RepListener listener)
    {
        this.listener = listener;
    }

    /**
     * Returns at once; the request runs on a new thread so the caller, often the event thread, is
     * not held up by the network.
     */
    void check(final String url, final String programId)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Map answer = request(url + "?programm=" + encode(programId), null);
                if (answer != null)
                {
                    deliver(listener, answer);
                }
            }
        }).start();
    }

    /**
     * UTF-8 is always available, so the catch branch covers unexpected failures only; they are
     * rethrown unchecked, so callers need no try block.
     */
    static String encode(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (Exception ex)
        {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * invokeLater queues the call, so the listener runs on the event thread, where it may touch
     * Swing components, while the worker thread goes on.
     */
    static void deliver(final RepListener listener, final Object answer)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                listener.action(answer);
            }
        });
    }

    /**
     * GET, or a form POST when form is not null. Gives the answer's key=value lines, or null when
     * the server does not answer with 200.
     */
    static Map request(String url, String form)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The body is written before getResponseCode, which is the call that sends the request
            // and waits for the status.
            if (form != null)
            {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream output = connection.getOutputStream())
                {
                    output.write(form.getBytes("UTF-8"));
                }
            }
            // Any status other than 200 returns null without reading the body.
            if (connection.getResponseCode() != 200)
            {
                return null;
            }

            Map answer = new HashMap();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8")))
            {
                String line;
                while ((line = reader.readLine()) != null)
                {
                    int split = line.indexOf('=');
                    // split > 0 skips lines with no '=' and lines that start with '=', so no key
                    // is empty. Only the first '=' splits: "a=b=c" gives key "a" and value "b=c".
                    // If a key repeats, the later line wins.
                    if (split > 0)
                    {
                        answer.put(line.substring(0, split), line.substring(split + 1));
                    }
                }
            }
            return answer;
        }
        catch (Exception ex)
        {
            // Connection, I/O and parse errors are logged, and the method falls through to return
            // null.
            ProgramUtil.logError(ex);
        }
        finally
        {
            // finally also runs after the return of the answer, so each connection is released on
            // every path.
            if (connection != null)
            {
                connection.disconnect();
            }
        }

        return null;
    }
}
