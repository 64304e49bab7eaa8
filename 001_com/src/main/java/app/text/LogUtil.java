/*
 * Discards every message passed to log; its body is empty.
 */
package app.text;

public class LogUtil {

    public static void log(String msg) {
        // No-op.
    }

}
