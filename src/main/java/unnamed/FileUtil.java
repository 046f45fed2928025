/*
 * Reads a whole file into memory through ProgramUtil.readAllBytes; try-with-resources closes the
 * stream on success and on failure.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil
{
    /**
     * A failed read is logged and gives null.
     */
    public static byte[] readFile(File file)
    {
        // A missing file throws FileNotFoundException here, an IOException, so it also gives null.
        try (InputStream input = new FileInputStream(file))
        {
            return ProgramUtil.readAllBytes(input);
        }
        catch (IOException ex)
        {
            ProgramUtil.logError(ex);
        }

        return null;
    }
}
