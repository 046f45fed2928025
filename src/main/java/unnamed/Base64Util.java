/*
 * Converts bytes or UTF-8 text to and from standard Base64 with the JDK encoder and decoder, and
 * null passes through unchanged.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 for bytes and UTF-8 text. null gives null.
 */
public class Base64Util
{
    public static String encode(byte[] data)
    {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    public static String encode(String text)
    {
        // Example: "Ab" gives bytes 0x41 0x62, encoded as "QWI=".
        return text == null ? null : encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decode(String value)
    {
        // The basic decoder throws IllegalArgumentException on characters outside its alphabet.
        return value == null ? null : Base64.getDecoder().decode(value);
    }

    public static String decodeText(String value)
    {
        return value == null ? null : new String(decode(value), StandardCharsets.UTF_8);
    }
}
