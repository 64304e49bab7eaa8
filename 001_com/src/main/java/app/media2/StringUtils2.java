package app.media2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class StringUtils2 {


    /**
     * SimpleDateFormat is not thread-safe, so this shared instance must not be used from several
     * threads at once.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);


    /**
     * Checks if a String is empty (""), null or "null".
     */
    public static boolean isEmpty(String string) {
        // "null" in any case, such as "NULL", counts as empty. Whitespace-only strings do not.
        return string == null || string.length() == 0 || string.equalsIgnoreCase("null");
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * NonNull string.
     *
     * @param in the in
     * @return the string
     */
    public static String trimOrEmpty(String in) {
        return null == in ? "" : in.trim();
    }
}
