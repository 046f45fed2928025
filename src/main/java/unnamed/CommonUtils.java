/*
 * Static helpers for the licensing code: date parsing in the default locale's medium style, e-mail
 * pattern checks, an HTTP HEAD reachability probe and currency formatting. The methods share no
 * state. parseDate logs a failure and then rethrows it, while isServerReachable logs a failure and
 * reports false.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils
{
  /**
   * Accepted text depends on the machine's default locale. A parse failure, including null input,
   * is logged and rethrown wrapped in RuntimeException, so this never returns null.
   */
  public static Date parseDate(String value)
  {
      Date date = null;
      DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
      try
      {
        date = df.parse(value);
      }
      catch(Exception ex)
      {
          ProgramUtil.logError(ex);
          throw new RuntimeException(ex);
      }

      return date;
  }

    public static boolean isValidEmail(String value)
    {
        // The domain part accepts only lowercase labels, so an address whose domain has capital
        // letters does not match.
        String emailRegex =
          "^[A-Za-z0-9!#$%&'*+/?^_`{|}~-]+"
        + "(?:\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
        + "@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+"
        + "[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";

        Pattern emailPattern = Pattern.compile(emailRegex);
        Matcher matcher = emailPattern.matcher(value);

        return matcher.matches();
    }

    /**
     * Lowercases the input and compares it with a fixed list of lowercase addresses. A null input
     * throws NullPointerException.
     */
    public static boolean isAdminEmail(String email)
    {
        List<String> emails = new ArrayList();
        emails.add("owner@vendor.example");
        emails.add("admin@vendor.example");
        emails.add("info@vendor.example");
        emails.add("support@vendor.example");
        emails.add("developer@mail1.example");
        emails.add("developer@mail2.example");
        emails.add("developer@mail3.example");
        emails.add("vendor@mail1.example");
        
        
        for(String emailEntry: emails)
        {
            if(email.toLowerCase().equals(emailEntry))
                return true;
        }

        return false;
    }

    public static boolean isServerReachable()
    {
        return isServerReachable(ProgramUtil.getUpdateUrl());
    }

    /**
     * Only status 200 counts as reachable, so a redirect or 204 gives false. Any exception is
     * logged and also gives false, and an opened connection is always disconnected.
     */
    public static boolean isServerReachable(String serverAddress)
    {
        boolean checkPassed = false;

        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(serverAddress).openConnection();
            connection.setRequestMethod("HEAD");
            int serverCode = connection.getResponseCode();
            checkPassed = serverCode == 200;

        }
        catch(Exception e)
        {
            ProgramUtil.logError(e);
        }
        finally
        {
            if(connection != null)
            {
                try
                {
                    connection.disconnect();
                }
                catch(Exception e)
                {
                    ProgramUtil.logError(e);
                }
            }
        }

        return checkPassed;
    }
    
    /**
     * Null or empty gives an empty string. Other text must parse as a double or
     * NumberFormatException propagates; "1500" becomes 1500 in the default locale's currency
     * format.
     */
    public static String formatCurrency(String value)
    {
        if(value == null || value.isEmpty())
            return "";
  
        return NumberFormat.getCurrencyInstance().format(Double.parseDouble(value));
    }
}
