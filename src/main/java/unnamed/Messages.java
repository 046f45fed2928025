package unnamed;

import java.util.ResourceBundle;

/**
 * Texts and addresses of the module, from unnamed/messages.properties.
 */
public class Messages
{
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("unnamed.messages");

    public static String getString(String key)
    {
        return BUNDLE.getString(key);
    }

    /**
     * True when the address answers a HEAD request with 200.
     */
    public static boolean isAvailable(String url)
    {
        return CommonUtils.isServerReachable(url);
    }
}
