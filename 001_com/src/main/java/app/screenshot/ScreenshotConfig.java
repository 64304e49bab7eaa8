/*
 * Holds one shared, mutable pixel offset that starts at 50.
 */
package app.screenshot;

public class ScreenshotConfig {

    public static int translateOffset = 50;
}
