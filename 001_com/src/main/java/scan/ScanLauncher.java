package scan;

import android.app.Activity;
import android.content.Intent;

import com.lanlenix.utils.ActivityNavigator;

/**
 * Opens the code scanner (named by class, as the navigator names it) for a result.
 */
public class ScanLauncher {

    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent().setClassName(activity, ActivityNavigator.SCAN_ACTIVITY), requestCode);
    }
}
