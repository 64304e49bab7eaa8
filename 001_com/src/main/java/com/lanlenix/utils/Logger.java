/*
 * A static logging front-end over android.util.Log at the debug, info, warn and error levels.
 * Every method stays silent until enabled is set to true, and all of them share the prefix held in
 * tag.
 */
package com.lanlenix.utils;

public class Logger {
    /**
     * Defaults to false, so nothing is logged until a caller turns it on.
     */
    public static boolean enabled;

    public static String classNameOf(Object object) {
        if (object == null) {
            return "nullObject";
        } else {
            return object.getClass().getSimpleName();
        }
    }

    /**
     * A mutable shared prefix; changing it renames the tag for every later call.
     */
    public static String tag = "smm_debug";

    public static void debug(String msg) {
        debugTagged(null, msg);
    }

    public static void debugTagged(String tag, String msg) {
        if (enabled) {
            // The parameter shadows the field, hence Logger.tag. Tag "Net" yields
            // "smm_debug[Net]", while null yields just the prefix.
            android.util.Log.d(Logger.tag + (tag == null ? "" : "[" + tag + "]"), msg);
        }
    }

    public static void error(String msg) {
        errorWithCause(null, msg, null);
    }

    public static void errorTagged(String tag, String msg) {
        errorWithCause(tag, msg, null);
    }

    public static void errorWithCause(String tag, String msg, Throwable thr) {
        if (enabled) {
            android.util.Log.e(Logger.tag + (tag == null ? "" : "[" + tag + "]"), msg, thr);
        }
    }

    public static void errorWithThrowable(String tag, Throwable thr) {
        errorWithCause(tag, null, thr);
    }

    public static void errorThrowable(Throwable thr) {
        errorWithCause(null, null, thr);
    }

    public static void info(String msg) {
        infoTagged(null, msg);
    }

    public static void infoTagged(String tag, String msg) {
        if (enabled) {
            android.util.Log.i(Logger.tag + (tag == null ? "" : "[" + tag + "]"), msg);
        }
    }

    public static void warn(Object object, String msg) {
        if (enabled) {
            // The bracketed suffix is the object's simple class name rather than a string tag.
            android.util.Log.w(Logger.tag + (object == null ? "" : "[" + classNameOf(object) + "]"), msg);
        }
    }
}
