package app.calendar;

/**
 * Logging hooks; both methods do nothing.
 */
public final class DebugLog {
    public static void print(String s) {
    }

    /**
     * Callers still build the varargs array and argument strings, although nothing is printed.
     */
    public static void printf(String format, Object... args) {
    }
}
