/*
 * Turns an already-created activity translucent by invoking hidden platform methods through
 * reflection, passing along the activity's current options.
 */
package app.translucent;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

public class ActivityTranslucentHelper {
    public static void makeTranslucent(Activity activity) {
        makeActivityTranslucent(activity);
    }

    // Calls the hidden Activity.convertToTranslucent through reflection
    @SuppressWarnings("unchecked")
    public static void makeActivityTranslucent(Activity activity) {
        try {
            // The activity's own ActivityOptions, read through the hidden getActivityOptions, are
            // forwarded to the conversion call.
            Method method = Activity.class.getDeclaredMethod("getActivityOptions");
            method.setAccessible(true);
            Object options = method.invoke(activity);

            Class translucentConversionListener = null;

            Class[] classes = Activity.class.getDeclaredClasses();
            for (Class clazz : classes) {
                // The listener type is nested and not public, so it is found by its simple name;
                // if none matches it stays null and the method lookup below throws, which the
                // catch swallows.
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListener = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListener, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // A null listener is passed, so no conversion callback is registered here.
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
            // ignore
        }
    }
}
