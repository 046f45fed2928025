/*
 * Static settings shared across the program, together with a few helpers. It holds service
 * endpoints, encoded names that are decoded on each read, the license-term switches, the output
 * file, the resources path and a cached logo. logMessage and logError print only while debugging
 * is on, and readAllBytes drains a stream into an array. Setters must run before the values they
 * feed are read. For example, TrialPeriodStore reads both preference names as soon as it is
 * constructed.
 */
package unnamed;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class ProgramUtil
{
    /**
     * Kept in encoded form. getUserKey decodes it on every call.
     */
    private static String userKey;
    private static String allsoftUrl = null;
    private static String updateUrl = "http://update.vendor.example/priceResponser.php";
    private static String paymentUrl = "https://payment.vendor.example/programOrderShaper.php";
    private static String registrationUrl = "https://vendor.example/programs/license-registration";
    private static String vendorUrl;
    /**
     * Both values are decoded once, when the class loads. TrialPeriodStore uses rootNode as a
     * Preferences node name and dataKey as the key under which the trial dates are stored.
     */
    public final static String dataKey = StringCipher.decode("|c3lzZCh4ODYp");
    public final static String rootNode = StringCipher.decode("|c3lzdGVtMzI=");
    private static String primaryPrefName;
    private static String secondaryPrefName;
    private static Image logoImage = null;
    private static File outputFile = null;
    /**
     * The four license-term switches default to true. This class only stores them and hands them
     * out.
     */
    private static boolean unlimitedEnabled = true;
    private static boolean oneYearEnabled = true;
    private static boolean twoYearEnabled = true;
    private static boolean threeYearEnabled = true;
    /**
     * Off by default, so logMessage and logError print nothing until setDebugEnabled(true) is
     * called.
     */
    private static boolean debugEnabled = false;
    private static boolean statusEnabled = true;
    private static String resourcesPath = "/report/resources/";
    private static boolean forceFlag = false;
    
    public static void setStatusEnabled(boolean v)
    {
        statusEnabled = v;
    }
    
    public static boolean isStatusEnabled()
    {
        return statusEnabled;
    }
    
    public static String getUpdateUrl()
    {
        return updateUrl;
    }
    
    public static boolean isForceFlag()
    {
        return forceFlag;
    }
    
    public static String getResourcesPath()
    {
        return resourcesPath;
    }
    
    public static void setResourcesPath(String v)
    {
        resourcesPath = v;
    }
    
    public static void setForceFlag(boolean f)
    {
        forceFlag = f;
    }
    
    public static String getPaymentUrl()
    {
        return paymentUrl;
    }
    
    public static String getVendorUrl()
    {
        return vendorUrl;
    }
    
    public static void setVendorUrl(String s)
    {
        vendorUrl = s;
    }
    
    /**
     * Returns every byte left in the stream and leaves the stream open. An empty stream gives a
     * zero-length array.
     */
    public static byte[] readAllBytes(InputStream input) throws IOException
    {
        final int defaultBufferSize = 1024;
        
        byte[] result;
        
        // For a ByteArrayInputStream, available() is the exact number of bytes remaining, so a
        // single read of that size copies them all.
        if (input instanceof ByteArrayInputStream)
        {
            int size = input.available();
            
            result = new byte[size];
            
            input.read(result, 0, size);
        }
        else
        {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[defaultBufferSize];
            int n;
            // A read can return fewer than 1024 bytes, so only the first n bytes of the buffer are
            // written. The loop ends when read returns -1.
            while ((n = input.read(buffer, 0, defaultBufferSize)) != -1)
            {
                output.write(buffer, 0, n);
            }
            result = output.toByteArray();
        }
        
        return result;
    }
    
    public static void setDebugEnabled(boolean flag)
    {
        debugEnabled = flag;
    }
    
    public static File getOutputFile()
    {
        return outputFile;
    }
    
    public static void setOutputFile(String path)
    {
        // Only wraps the path. Nothing checks that the file exists or can be written.
        outputFile = new File(path);
    }
    
    
    public static Image getLogoImage()
    {
        // The logo is loaded lazily on first use. If an IOException occurs, its message is logged
        // and logoImage stays null, so the next call tries again.
        if (logoImage == null)
        {
            try
            {
                logoImage = ImageIO.read(ProgramUtil.class.getResource("/report/key.png"));
            }
            catch (IOException ex)
            {
                logMessage(ex.getMessage());
            }
            
        }
        return logoImage;
    }

    public static String getUserKey()
    {
        // The key is decoded on every call, and the decoded result is not cached.
        return StringCipher.decode(userKey);
    }
    
    public static void setUserKey(String key)
    {
        ProgramUtil.userKey = key;
    }
    
    public static String getAllsoftUrl()
    {
        // Stays null until setAllsoftUrl is called, and then decoding is skipped.
        if (allsoftUrl != null)
        {
            // The value is decoded on each call and stays encoded in the field.
            return StringCipher.decode(allsoftUrl);
        }
        
        return null;
    }
    
    public static void setAllsoftUrl(String url)
    {
        ProgramUtil.allsoftUrl = url;
    }

    public static String getPrimaryPrefName()
    {
        // Both preference names are stored encoded and decoded on each read. TrialPeriodStore uses
        // the primary name as a node and a key, and the secondary name as the marker value.
        return StringCipher.decode(primaryPrefName);
    }

    public static String getSecondaryPrefName()
    {
        return StringCipher.decode(secondaryPrefName);
    }
    
    public static void setPrimaryPrefName(String name)
    {
        primaryPrefName = name;
    }
    
    public static void setSecondaryPrefName(String name)
    {
        secondaryPrefName = name;
    }
    
    public static void logMessage(String message)
    {
        if (debugEnabled)
        {
            System.out.println(message);
        }
    }
    
    public static void logError(Exception e)
    {
        if (debugEnabled)
        {
            // Logged at SEVERE level with a null message and the exception attached, so the logger
            // shows its stack trace.
            Logger.getLogger("ProgrammUtil").log(Level.SEVERE, null, e);
        }
    }

    public static boolean isUnlimitedEnabled()
    {
        return unlimitedEnabled;
    }

    public static void setUnlimitedEnabled(boolean unlimitedEnabled)
    {
        ProgramUtil.unlimitedEnabled = unlimitedEnabled;
    }

    public static boolean isOneYearEnabled()
    {
        return oneYearEnabled;
    }

    public static void setOneYearEnabled(boolean oneYearEnabled)
    {
        ProgramUtil.oneYearEnabled = oneYearEnabled;
    }

    public static boolean isTwoYearEnabled()
    {
        return twoYearEnabled;
    }

    public static void setTwoYearEnabled(boolean twoYearEnabled)
    {
        ProgramUtil.twoYearEnabled = twoYearEnabled;
    }

    public static boolean isThreeYearEnabled()
    {
        return threeYearEnabled;
    }

    public static void setThreeYearEnabled(boolean threeYearEnabled)
    {
        ProgramUtil.threeYearEnabled = threeYearEnabled;
    }
}
