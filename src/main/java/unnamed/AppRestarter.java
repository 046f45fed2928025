package unnamed;

import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts this program again, with the same java, options, class path and main class (or jar),
 * then ends this one through the dialog's frame, whose close operation exits.
 */
class AppRestarter implements Runnable
{
    final RegReadyDialog dialog;

    AppRestarter(RegReadyDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        String[] mainCommand = System.getProperty("sun.java.command").split(" ");
        // A program started with java -jar names its jar where the main class would stand.
        if (mainCommand[0].endsWith(".jar"))
            command.add("-jar");
        command.addAll(Arrays.asList(mainCommand));

        try
        {
            new ProcessBuilder(command).inheritIO().start();
        }
        catch (Exception ex)
        {
            ProgramUtil.logError(ex);
        }

        dialog.frame.dispatchEvent(new WindowEvent(dialog.frame, WindowEvent.WINDOW_CLOSING));
    }
}
