/*
 * Opens an address through java.awt.Desktop when browsing is supported, and otherwise runs
 * xdg-open.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens an address in the user's browser.
 */
public class BrowserLauncher
{
    public static void open(String url)
    {
        try
        {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
            {
                Desktop.getDesktop().browse(new URI(url));
            }
            else
            {
                // The process shares this program's console and is not waited for.
                new ProcessBuilder("xdg-open", url).inheritIO().start();
            }
        }
        catch (Exception ex)
        {
            ProgramUtil.logError(ex);
        }
    }
}
