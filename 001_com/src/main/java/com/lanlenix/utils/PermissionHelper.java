/*
 * Every method delegates to PermissionUtils. The request names return its observable for camera
 * plus storage (requestPicker) or storage alone. All the show names open the same denial dialog.
 * storagePermission, cameraPermission and of wrap the observable in a Request, so callers hand
 * over a callback instead of subscribing. The system request starts when these methods are called,
 * not when a callback is attached.
 */
package com.lanlenix.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import permission.PermissionResult;
import rx.Observable;
import rx.functions.Action1;

/**
 * The permission requests under the names some screens use; PermissionUtils asks the system.
 */
public class PermissionHelper {

    /** Camera and storage, for taking or picking a picture. */
    public static Observable<PermissionResult> request(FragmentActivity activity) {
        return PermissionUtils.requestPicker(activity);
    }

    public static Observable<PermissionResult> requestPermissions(FragmentActivity activity) {
        return PermissionUtils.requestPicker(activity);
    }

    public static Observable<PermissionResult> requestImagePermission(FragmentActivity activity) {
        return PermissionUtils.requestPicker(activity);
    }

    public static Observable<PermissionResult> requestPhotoPermissions(FragmentActivity activity) {
        return PermissionUtils.requestPicker(activity);
    }

    public static Observable<PermissionResult> requestPickImagePermission(FragmentActivity activity) {
        return PermissionUtils.requestPicker(activity);
    }

    public static Observable<PermissionResult> requestStoragePermission(FragmentActivity activity) {
        return PermissionUtils.requestStorage(activity);
    }

    public static Observable<PermissionResult> requestStoragePermissions(FragmentActivity activity) {
        return PermissionUtils.requestStorage(activity);
    }

    public static Request storagePermission(FragmentActivity activity) {
        return new Request(PermissionUtils.requestStorage(activity));
    }

    public static Request cameraPermission(FragmentActivity activity) {
        // Asks for camera and storage together, through requestPicker.
        return new Request(PermissionUtils.requestPicker(activity));
    }

    public static Request of(FragmentActivity activity) {
        return new Request(PermissionUtils.requestPicker(activity));
    }

    /** Tells that the label permission (e.g. "存储") is off and offers the settings page. */
    public static void showPermissionDenied(Context context, String label) {
        PermissionUtils.showPermissionDenied(context, label);
    }

    public static void showPermissionSettings(Context context, String label) {
        PermissionUtils.showPermissionDenied(context, label);
    }

    public static void showPermissionTip(Context context, String label) {
        PermissionUtils.showPermissionDenied(context, label);
    }

    public static void showPermissionRationale(Context context, String label) {
        PermissionUtils.showPermissionDenied(context, label);
    }

    public static void showDeniedDialog(Context context, String label) {
        PermissionUtils.showPermissionDenied(context, label);
    }

    public static void showPermissionDeniedTip(Context context, String label) {
        PermissionUtils.showPermissionDenied(context, label);
    }

    /** A request whose one result goes to a callback. */
    public static class Request {
        /**
         * Already under way: the permission check ran when the wrapper was built.
         */
        private final Observable<PermissionResult> result;

        Request(Observable<PermissionResult> result) {
            this.result = result;
        }

        public void onResult(Action1<PermissionResult> callback) {
            // The subject keeps its result after completing, so a callback attached after the
            // answer still receives it. Errors are only printed.
            result.subscribe(callback, Throwable::printStackTrace);
        }

        public void request(Action1<PermissionResult> callback) {
            // Same as onResult.
            onResult(callback);
        }
    }
}
