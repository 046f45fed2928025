/*
 * Serializes a copy of the given map into memory, then writes those bytes to the file, XOR-masked
 * through StringCipher.mask when setEncrypted(true) was called; read reverses the same steps.
 * Because mask is applied on both sides, the flag must be set the same way for write and read.
 * With a mismatch, ObjectInputStream meets masked bytes it cannot parse, and read logs the error
 * and returns null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a map in a file, serialized and, when encrypted, masked with StringCipher's key.
 */
public class PropertyStore
{
    private final File file;
    private boolean encrypted = false;

    public PropertyStore(File file)
    {
        this.file = file;
    }

    public void setEncrypted(boolean encrypted)
    {
        this.encrypted = encrypted;
    }

    public void write(Map map) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the object stream here flushes its buffer, so the later toByteArray holds the
        // complete serialized map.
        try (ObjectOutputStream output = new ObjectOutputStream(bytes))
        {
            // Copying into a HashMap fixes the stored class whatever map the caller passes; a key
            // or value that is not Serializable makes writeObject throw, and no file is written.
            output.writeObject(new HashMap(map));
        }

        byte[] data = bytes.toByteArray();
        // FileOutputStream replaces any earlier content of the file, so each write stores only the
        // latest map.
        try (OutputStream output = new FileOutputStream(file))
        {
            output.write(encrypted ? StringCipher.mask(data) : data);
        }
    }

    /**
     * A missing or unreadable file gives null.
     */
    public Map read()
    {
        byte[] data = file.exists() ? FileUtil.readFile(file) : null;
        if (data == null)
        {
            return null;
        }

        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(encrypted ? StringCipher.mask(data) : data)))
        {
            return (Map) input.readObject();
        }
        catch (Exception ex)
        {
            ProgramUtil.logError(ex);
        }

        return null;
    }
}
