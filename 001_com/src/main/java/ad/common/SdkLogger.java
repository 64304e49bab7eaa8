package ad.common;

/** The ad loader's log points (their messages are not kept). */
public class SdkLogger {

    public static void debug() {
    }

    public static void info() {
    }
}
