/*
 * Overrides the base helper's rationale, grant and settings-intent answers for background body
 * sensors, five Android 13 runtime permissions, and legacy storage, falling back to super for
 * everything else. The first two methods check the same cases in the same order:
 * BODY_SENSORS_BACKGROUND, then the five permissions judged on their own state, then storage only
 * when the app targets API 33 or higher.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Permission checks for permissions whose handling depends on Android 13 (API 33).
 */
public class ModernPermissionHelper extends PermissionHelper {
    /**
     * For the cases handled here, the result is true only when the permission is not granted and
     * shouldShowRequestPermissionRationale returns false for it.
     */
    @Override
    public boolean shouldShowRationale(Activity activity, String permission) {
        if (PermissionUtils.equalsPermission(permission, Manifest.permission.BODY_SENSORS_BACKGROUND)) {
            // While foreground BODY_SENSORS is not granted, the answer depends only on the
            // foreground permission's rationale flag, not on the background permission at all.
            if (!PermissionUtils.isGranted(activity,
                    Manifest.permission.BODY_SENSORS)) {
                return !PermissionUtils.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.BODY_SENSORS);
            } else {
                return !(PermissionUtils.isGranted(activity,
                        permission) ||
                        PermissionUtils.shouldShowRequestPermissionRationale(activity, permission));
            }
        }

        if (PermissionUtils.equalsPermission(permission, Manifest.permission.POST_NOTIFICATIONS) ||
                PermissionUtils.equalsPermission(permission, Manifest.permission.NEARBY_WIFI_DEVICES) ||
                PermissionUtils.equalsPermission(permission, Manifest.permission.READ_MEDIA_IMAGES) ||
                PermissionUtils.equalsPermission(permission, Manifest.permission.READ_MEDIA_VIDEO) ||
                PermissionUtils.equalsPermission(permission, Manifest.permission.READ_MEDIA_AUDIO)) {
            return !(PermissionUtils.isGranted(activity,
                    permission) ||
                    PermissionUtils.shouldShowRequestPermissionRationale(activity, permission));
        }

        if (AndroidVersion.getTargetSdkVersion(activity) >= Build.VERSION_CODES.TIRAMISU) {
            // At target 33 or higher, WRITE_EXTERNAL_STORAGE never asks for rationale and
            // isPermissionGranted reports it granted. READ_EXTERNAL_STORAGE is judged on the three
            // media permissions, returning false as soon as any one is granted or has a rationale.
            if (PermissionUtils.equalsPermission(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return false;
            }
            if (PermissionUtils.equalsPermission(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return !(PermissionUtils.isGranted(activity, Manifest.permission.READ_MEDIA_IMAGES) ||
                        PermissionUtils.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_IMAGES) ||
                        PermissionUtils.isGranted(activity, Manifest.permission.READ_MEDIA_VIDEO) ||
                        PermissionUtils.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_VIDEO) ||
                        PermissionUtils.isGranted(activity, Manifest.permission.READ_MEDIA_AUDIO) ||
                        PermissionUtils.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_AUDIO));
            }
        }

        return super.shouldShowRationale(activity, permission);
    }

    @Override
    public boolean isPermissionGranted(Context context, String permission) {
        if (PermissionUtils.equalsPermission(permission, Manifest.permission.BODY_SENSORS_BACKGROUND)) {
            // Background sensors count as granted only when the foreground permission is granted
            // as well.
            return PermissionUtils.isGranted(context,
                    Manifest.permission.BODY_SENSORS) &&
                    PermissionUtils.isGranted(context,
                            Manifest.permission.BODY_SENSORS_BACKGROUND);
        }

        if (PermissionUtils.equalsPermission(permission, Manifest.permission.POST_NOTIFICATIONS) ||
                PermissionUtils.equalsPermission(permission, Manifest.permission.NEARBY_WIFI_DEVICES) ||
                PermissionUtils.equalsPermission(permission, Manifest.permission.READ_MEDIA_IMAGES) ||
                PermissionUtils.equalsPermission(permission, Manifest.permission.READ_MEDIA_VIDEO) ||
                PermissionUtils.equalsPermission(permission, Manifest.permission.READ_MEDIA_AUDIO)) {
            return PermissionUtils.isGranted(context,
                    permission);
        }

        if (AndroidVersion.getTargetSdkVersion(context) >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.equalsPermission(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return true;
            }
            if (PermissionUtils.equalsPermission(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Here all three media permissions must be granted, while shouldShowRationale
                // gives up on any one. With images granted and video not, this returns false and
                // shouldShowRationale also returns false.
                return PermissionUtils.isGranted(context, Manifest.permission.READ_MEDIA_IMAGES) &&
                        PermissionUtils.isGranted(context, Manifest.permission.READ_MEDIA_VIDEO) &&
                        PermissionUtils.isGranted(context, Manifest.permission.READ_MEDIA_AUDIO);
            }
        }

        return super.isPermissionGranted(context, permission);
    }

    @Override
    public Intent getPermissionIntent(Context context, String permission) {
        // Notifications open the notification settings screen built by NotificationIntents. Every
        // other permission uses the base intent.
        if (PermissionUtils.equalsPermission(permission, Manifest.permission.POST_NOTIFICATIONS))
            return NotificationIntents.getNotificationSettingsIntent(context);
        else
            return super.getPermissionIntent(context, permission);
    }
}
