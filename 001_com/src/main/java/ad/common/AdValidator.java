/*
 * Tells whether an app with a given package name is installed, by asking the package manager for
 * its package info.
 */
package ad.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class AdValidator {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A package that isn't found makes this call throw, and that becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
