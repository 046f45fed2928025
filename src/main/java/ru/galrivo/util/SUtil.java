/*
 * Static helpers for a Swing application: string checks (regular expressions for digits and
 * decimals, locale-based parsing for dates and money), date conversion and comparison by calendar
 * day, system and Java description strings, window centering, and a family of message-box
 * overloads. Date strings pass through getStringDate, which uses the default locale's MEDIUM date
 * format; compare, the String form of getDaysBetweenDate and getDateAsCalendar all rely on it. A
 * failed parse there is logged and rethrown as a RuntimeException. The Msgbox overloads only fill
 * in defaults (a fresh JFrame parent, a title, the INFO image, an "ОК" button) and pass everything
 * to SOptionPane.msgbox.
 */
package ru.galrivo.util;

import java.awt.Toolkit;
import java.awt.Window;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Сервисные функции общего назначения
 * в основном для проверки данных
 * 
 */
public class SUtil {
    
    /**
     * Image codes passed as titleImage to SOptionPane; ALARM, ALERT and BURN share the value 1, so
     * the receiving code gets the same number for all three.
     */
    public static final int INFO = 5;
    public static final int ALARM = 1;
    public static final int ALERT = 1;
    public static final int BURN = 1;
    public static final int QUESTION = 4;
    
    /**
     * Центрирование окна на экране
     * @param frame
     */
    public static void setCenter(Window frame) {
        // Only JFrame and JDialog are moved, and the window's size must already be set: on a
        // 1920x1080 screen an 800x600 frame goes to (560, 240).
        if (frame instanceof JFrame || frame instanceof JDialog) {
            Toolkit t = Toolkit.getDefaultToolkit();
            int width = t.getScreenSize().width;
            int height = t.getScreenSize().height;
            frame.setLocation((width - frame.getWidth()) / 2, (height - frame.getHeight()) / 2);
        }
    }
    
    /**
     * Запуск ClipboardScreen, если приложение запущено не из jar/exe
     * @param parent
     */
    public static void clipScreen(JFrame parent) {
        
        // Path of the jar or class directory that loaded the parent's class; ClipboardScreen
        // starts only when that path ends in neither ".jar" nor ".exe".
        String fileName = parent.getClass().getProtectionDomain().getCodeSource().getLocation().getFile();
        if(!fileName.endsWith(".jar") && !fileName.endsWith(".exe")) new ClipboardScreen(parent).start();
    }
    
    /**
     * Проверка целочисленности - целые числа от 0 до 99999999 или любые другие символы - возвращает False
     * @param st
     * @return
     */
    public static boolean isPositiveInteger(String st) {

        // matches() needs the whole string to fit, so "0" and "99999999" pass while "123456789",
        // "-1", "1.0" and "" fail.
        String regex = "([0-9]{1,8})"; 

        Pattern p = Pattern.compile(regex); 
        return p.matcher(st).matches();
    }    
    
    public static int getDaysBetweenDate(Date date1, Date date2) {
        
        int range = 0;
        // A null on either side gives 0, the same result as two equal dates.
        if(date1 != null && date2 != null) {
            
            Calendar cal1 = new GregorianCalendar();
            cal1.setTime(date1);
            Calendar cal2 = new GregorianCalendar();
            cal2.setTime(date2);
            // date2 minus date1 in milliseconds, so the result is negative when date2 is earlier.
            Long sec = cal2.getTimeInMillis() - cal1.getTimeInMillis();
            // Integer division truncates toward zero: 36 hours gives 1 and minus 36 hours gives
            // -1.
            range = (int)(sec / (1000*60*60*24));
        }
        
        return range;
    }
    
    public static int getDaysBetweenDate(String date1, String date2) {
        
        int range = 0;
        // Empty strings give 0; a string that doesn't parse makes getStringDate throw.
        if(!date1.isEmpty() && !date2.isEmpty()) {
            
            Date dDate1 = getStringDate(date1);
            Date dDate2 = getStringDate(date2);
            range = getDaysBetweenDate(dDate1, dDate2);
        }
        
        return range;
    }   
    
    /*
     * Получение даты из String
     */        
    public static Date getStringDate(String date) {
        
        Date d = null;
        
        // Default locale, lenient by default, so an impossible day rolls into the next month
        // instead of failing as it does in isDate; parse(String) ignores text after the date.
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
        
        try {
            
            d = formatter.parse(date);
            
        } catch(Exception e) {
            Logger.getLogger(SUtil.class.getName()).log(Level.SEVERE, null, e);
            // Callers such as compare and getDateAsCalendar get this unchecked exception rather
            // than a null date.
            throw new RuntimeException(e);
        }
        
        return d;
    }
    
    /*
     * Преобразование строки в дату
     */
    public static Date stringToDate(String date) {
        return getStringDate(date);
    }
    
    /**
     * Возвращает информацию о системе
     */
    public static String getSystemInfo() {
        
        // A property that isn't set is appended as "null"; the result reads "os.name версия
        // os.version запущена на os.arch; encoding; country_language".
        Properties prop = System.getProperties();
        StringBuilder info = new StringBuilder();               
        info.append(prop.get("os.name"));
        info.append(" версия ");
        info.append(prop.get("os.version"));
        info.append(" запущена на "); 
        info.append(prop.get("os.arch"));
        info.append("; ");        
        info.append(prop.get("sun.jnu.encoding"));       
        info.append("; ");        
        info.append(prop.get("user.country"));
        info.append("_");    
	info.append(prop.get("user.language"));
               
        return info.toString();      
    }
    
    /**
     * Возвращает информацию о версии Java
     */
    public static String getJavaInfo() {
        
        Properties prop = System.getProperties();
        StringBuilder info = new StringBuilder();               
        // Gives "java.version; java.vm.name".
        info.append(prop.get("java.version"));
        info.append("; ");        
        info.append(prop.get("java.vm.name"));
               
        return info.toString();      
    }     
    
    /**
     * Является ли строка денежной суммой в формате текущей локали
     * @param st
     * @return
     */
    public static boolean isNum(String st) {
          
        boolean flag = true;
       
        // Once false the flag is never set back to true, so an empty string stays rejected
        // whatever the parse reports.
        if(st.equals("")) flag=false;
       
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        ParsePosition pos = new ParsePosition(0);
        // Parsing with a ParsePosition throws nothing; it stops at the first character that
        // doesn't fit the default locale's currency format and records where, which the check
        // below uses.
        formatter.parse(st, pos);        
        // строка должна быть разобрана целиком
        if(pos.getErrorIndex() != -1 || pos.getIndex() < st.length()) flag=false;
        return flag;               
    }           
    
    /**
     * Проверка дробного числа - числа от 0 до 99999999 или любые другие символы - возвращает False<br>
     * Допустимо использование разделителя целой и дробной частей<br>
     * Дробная часть может отсутствовать вместе с десятичной точкой
     * @param st
     * @return
     */
    public static boolean isDouble(String st) {

        // The first branch needs digits on both sides of the point: "12.5" and "1143" pass, "12.",
        // ".5" and "12,5" fail.
        String regex = "([0-9]{1,8}[.]{1}[0-9]{1,8})|([0-9]{1,8})";
        Pattern p = Pattern.compile(regex); 
        return p.matcher(st).matches();
    }    
    
    /***
     * Проверка даты
     * @param date
     * @return
     */
    public static boolean isDate(String date) {
        
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
        // Strict mode rejects dates such as day 32 that getStringDate would accept, but text after
        // a valid date is still ignored.
        formatter.setLenient(false);
        
        try {
            
            formatter.parse(date);
            
        } catch(Exception e) {
            
            return false;
        }
        
        return true;
    }   
    
    /**
     * Простая проверка целого числа
     * @param st
     * @return
     */
    public static boolean isDigit(String st) {

        // One or more digits with no length limit, so a passing string can still be too long for
        // an int; "" fails.
        String regex = "([0-9]+)"; 

        Pattern p = Pattern.compile(regex); 
        return p.matcher(st).matches();
    }
    
    public static int Msgbox(String message) {
        
        return SOptionPane.msgbox(message);
    }
    
    public static int Msgbox(String message, int titleImage) {
        
        // A new JFrame serves only as the dialog's parent.
        return SOptionPane.msgbox(new JFrame(),message, "Информация", titleImage, "ОК");
    }    
    
    public static int Msgbox(Window parent, String message, int titleImage) {
        
        return SOptionPane.msgbox(parent,message, "Информация", titleImage, "ОК");
    } 
    
    public static int compare (String date1, String date2) {
        // An empty string sorts before any date and two empty strings are equal; otherwise the
        // strings are compared by calendar day and give 1, -1 or 0.
        if(date1.equals("") && date2.equals("")) {
            return 0;
        }else if (date1.equals("") && !date2.equals("")) {
            return -1;
        }else if (!date1.equals("") && date2.equals("")) {
            return 1;
        }else {
            // Each string is parsed once for each comparison made, so an unparseable one throws
            // here.
            if (isFirstDateAfter(getStringDate(date1), getStringDate(date2))) {
                return 1;
            }else if (isFirstDateBefore(getStringDate(date1),getStringDate(date2))) {
                return -1;
            }else {
                return 0;
            }
        }
    }
    
    public static boolean isFirstDateBefore(Date d1, Date d2) {
        // Both dates are set to 23:59 of their own day, so 10:00 and 18:00 on the same date are
        // neither before nor after each other.
        ToupleTwo<Date, Date> twoDates = getDateAsCalendar(d1, d2);
        return twoDates.first.before(twoDates.second);
    }
    
    public static boolean isFirstDateAfter(Date d1, Date d2) {
        ToupleTwo<Date, Date> twoDates = getDateAsCalendar(d1, d2);
        return twoDates.first.after(twoDates.second);
    }
    
    private static ToupleTwo<Date, Date> getDateAsCalendar(Date d1, Date d2) {
        // The default style equals MEDIUM, so formatting and parsing back through getStringDate
        // drops the time of day.
        DateFormat df = DateFormat.getDateInstance();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(getStringDate(df.format(d1)));
        // Fixes hour, minute and second; milliseconds stay 0 from the parsed midnight.
        cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH), 23, 59, 0);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(getStringDate(df.format(d2)));
        cal2.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH), 23, 59, 0);
        
        return new ToupleTwo<Date, Date>(cal1.getTime(), cal2.getTime());
    }
    
    public static int Msgbox(Window parent, String message) {
        
        // Same as Msgbox(parent, message, INFO) with a single "ОК" button.
        return SOptionPane.msgbox(parent, message, "Информация", SUtil.INFO, "ОК");
    }   
    
    public static int MsgboxQuestion(Window parent,String message, String[] btnType) {
        
        // The only overload titled "Внимание"; it uses the QUESTION image and the caller's
        // buttons.
        return SOptionPane.msgbox(parent,message, "Внимание", SUtil.QUESTION, btnType);
    }    
    
    public static int Msgbox(String message, String[] btnType) {
        
        return SOptionPane.msgbox(new JFrame(),message, "Информация", SUtil.INFO, btnType);
    }
    
    public static int Msgbox(Window parent, String message, String[] btnType){
        
        return SOptionPane.msgbox(parent,message, "Информация", SUtil.INFO, btnType);
    }
    
    public static int Msgbox(Window parent, String message, String title, String[] btnType){
        
        return SOptionPane.msgbox(parent,message, title, SUtil.INFO, btnType);
    }    
    
    public static int Msgbox(String message, String title, String[] btnType) {
        
        return SOptionPane.msgbox(new JFrame(),message, title, SUtil.INFO, btnType);
    }    
    
    public static int Msgbox(Window parent, String message, String title, int titleImage,  String[] btnType) {
        
        // Passes every argument through unchanged; the overloads above choose defaults for some of
        // these.
        return SOptionPane.msgbox(parent, message, title, titleImage, btnType);                       
    }    

    public static int Msgbox(String message, String title, int titleImage, String[] btnType) {
        
        return SOptionPane.msgbox(new JFrame(), message, title, titleImage, btnType);                       
    }
    
    public static void main(String[] args) {
        
        // Prints true, because "1143" fits the integer branch of the pattern.
        System.out.println(SUtil.isDouble("1143"));
    }
}
