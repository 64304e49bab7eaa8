/*
 * Answers permission queries for API 33 and above, treating each permission in one of three ways.
 * Permissions added in 33 are checked directly against the system. The legacy storage permissions
 * are mapped onto the 33 media permissions once the SDK level from VersionUtils is at least 33.
 * Everything else, and any case below that level, falls back to BasePermissionHelper. Within this
 * class, a permission counts as permanently denied when it is not granted and no rationale should
 * be shown.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Permission helper for API >= 33
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
public class Api33PermissionHelper extends BasePermissionHelper {

    @Override
    public boolean isPermanentlyDenied(@NonNull Activity activity, @NonNull String permission) {
        // Background body sensors is checked before the SDK level test, as are the media,
        // notification and Wi-Fi permissions below, so their results never come from the base
        // class.
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.BODY_SENSORS_BACKGROUND)) {
            if (!PermissionUtils.isPermissionGranted(activity, Manifest.permission.BODY_SENSORS)) {
                // The background permission depends on the foreground BODY_SENSORS permission,
                // so its denial state is decided by BODY_SENSORS
                return !PermissionUtils.shouldShowRationale(activity, Manifest.permission.BODY_SENSORS);
            }
            return !PermissionUtils.isPermissionGranted(activity, permission)
                    && !PermissionUtils.shouldShowRationale(activity, permission);
        }
        // Each of these depends only on its own state: denied with no rationale to show returns
        // true, and denied with a rationale to show returns false.
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.POST_NOTIFICATIONS)
                || PermissionUtils.isSamePermission(permission, Manifest.permission.NEARBY_WIFI_DEVICES)
                || PermissionUtils.isSamePermission(permission, Manifest.permission.READ_MEDIA_IMAGES)
                || PermissionUtils.isSamePermission(permission, Manifest.permission.READ_MEDIA_VIDEO)
                || PermissionUtils.isSamePermission(permission, Manifest.permission.READ_MEDIA_AUDIO)) {
            return !PermissionUtils.isPermissionGranted(activity, permission)
                    && !PermissionUtils.shouldShowRationale(activity, permission);
        }
        // Below 33 the storage permissions keep their old meaning, so the base class decides them
        // and every remaining permission.
        if (VersionUtils.getSdkInt(activity) < Build.VERSION_CODES.TIRAMISU) {
            return super.isPermanentlyDenied(activity, permission);
        }
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The storage WRITE permission is never reported as permanently denied on 33+
            return false;
        }
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The storage READ permission counts as permanently denied only if
            // READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and READ_MEDIA_AUDIO all are
            return !PermissionUtils.isPermissionGranted(activity, Manifest.permission.READ_MEDIA_IMAGES)
                    && !PermissionUtils.shouldShowRationale(activity, Manifest.permission.READ_MEDIA_IMAGES)
                    && !PermissionUtils.isPermissionGranted(activity, Manifest.permission.READ_MEDIA_VIDEO)
                    && !PermissionUtils.shouldShowRationale(activity, Manifest.permission.READ_MEDIA_VIDEO)
                    && !PermissionUtils.isPermissionGranted(activity, Manifest.permission.READ_MEDIA_AUDIO)
                    && !PermissionUtils.shouldShowRationale(activity, Manifest.permission.READ_MEDIA_AUDIO);
        }
        return super.isPermanentlyDenied(activity, permission);
    }

    @Override
    public boolean isGranted(@NonNull Context context, @NonNull String permission) {
        // Background body sensors counts as granted only when the foreground BODY_SENSORS
        // permission is granted too.
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.BODY_SENSORS_BACKGROUND)) {
            return PermissionUtils.isPermissionGranted(context, Manifest.permission.BODY_SENSORS)
                    && PermissionUtils.isPermissionGranted(context, Manifest.permission.BODY_SENSORS_BACKGROUND);
        }
        // The same five permissions as in isPermanentlyDenied are read straight from the system,
        // whatever the SDK level.
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.POST_NOTIFICATIONS)
                || PermissionUtils.isSamePermission(permission, Manifest.permission.NEARBY_WIFI_DEVICES)
                || PermissionUtils.isSamePermission(permission, Manifest.permission.READ_MEDIA_IMAGES)
                || PermissionUtils.isSamePermission(permission, Manifest.permission.READ_MEDIA_VIDEO)
                || PermissionUtils.isSamePermission(permission, Manifest.permission.READ_MEDIA_AUDIO)) {
            return PermissionUtils.isPermissionGranted(context, permission);
        }
        // This is the same SDK check as in isPermanentlyDenied, so both methods switch to the
        // media mapping at the same level.
        if (VersionUtils.getSdkInt(context) < Build.VERSION_CODES.TIRAMISU) {
            return super.isGranted(context, permission);
        }
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The storage WRITE permission is always treated as granted on 33+
            return true;
        }
        // For example, images and video granted but audio denied makes READ_EXTERNAL_STORAGE
        // report false.
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The storage READ permission counts as granted if and only if
            // READ_MEDIA_AUDIO, READ_MEDIA_VIDEO and READ_MEDIA_IMAGES all are granted
            return PermissionUtils.isPermissionGranted(context, Manifest.permission.READ_MEDIA_IMAGES)
                    && PermissionUtils.isPermissionGranted(context, Manifest.permission.READ_MEDIA_VIDEO)
                    && PermissionUtils.isPermissionGranted(context, Manifest.permission.READ_MEDIA_AUDIO);
        }
        return super.isGranted(context, permission);
    }

    @Override
    public Intent createSettingsIntent(@NonNull Context context, @NonNull String permission) {
        // The notification permission opens the app's notification settings rather than the base
        // class's settings intent.
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.POST_NOTIFICATIONS)) {
            return NotificationIntents.createAppNotificationSettings(context);
        }
        return super.createSettingsIntent(context, permission);
    }
}
