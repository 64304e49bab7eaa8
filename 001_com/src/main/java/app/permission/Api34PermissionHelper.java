/*
 * Extends the API 33 rules for API 34, where READ_MEDIA_VISUAL_USER_SELECTED grants partial photo
 * and video access. That permission is checked on its own. It also makes READ_MEDIA_IMAGES or
 * READ_MEDIA_VIDEO report granted when the full permission is not. Other cases go to
 * Api33PermissionHelper.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
public class Api34PermissionHelper extends Api33PermissionHelper {
    @Override
    public boolean isPermanentlyDenied(@NonNull Activity activity, @NonNull String permission) {
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            return !PermissionUtils.isPermissionGranted(activity, permission)
                    && !PermissionUtils.shouldShowRationale(activity, permission);
        }
        return super.isPermanentlyDenied(activity, permission);
    }

    @Override
    public boolean isGranted(@NonNull Context context, @NonNull String permission) {
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            return PermissionUtils.isPermissionGranted(context, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        }
        // For example, READ_MEDIA_IMAGES denied with the user-selected permission granted returns
        // true. Api33's READ_EXTERNAL_STORAGE check reads the media permissions from
        // PermissionUtils directly, so this fallback does not apply there.
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.READ_MEDIA_IMAGES)
                && !PermissionUtils.isPermissionGranted(context, android.Manifest.permission.READ_MEDIA_IMAGES)) {
            return PermissionUtils.isPermissionGranted(context, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        }
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.READ_MEDIA_VIDEO)
                && !PermissionUtils.isPermissionGranted(context, android.Manifest.permission.READ_MEDIA_VIDEO)) {
            return PermissionUtils.isPermissionGranted(context, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        }
        return super.isGranted(context, permission);
    }
}
