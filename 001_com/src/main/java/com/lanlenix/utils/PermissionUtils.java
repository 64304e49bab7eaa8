/*
 * Decides which permissions to ask for and relays the answer. request checks each permission and
 * answers at once only when all are granted. Otherwise RequestFragment asks the system in
 * onCreate. On the answer it pushes one PermissionResult into an AsyncSubject, completes it and
 * removes itself. The picker and storage lists depend on the SDK level, and showPermissionDenied
 * is meant for when the system will no longer prompt.
 */
package com.lanlenix.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import permission.PermissionResult;
import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Runtime permission requests as one-shot observables, and the dialog shown after a permanent
 * denial.
 */
public class PermissionUtils {

    /**
     * Storage, for saving and sharing pictures.
     */
    public static Observable<PermissionResult> requestStorage(FragmentActivity activity) {
        return request(activity, storagePermissions());
    }

    public static Observable<PermissionResult> requestCamera(FragmentActivity activity) {
        return request(activity, Manifest.permission.CAMERA);
    }

    /**
     * Camera and storage, for picking or taking a photo.
     */
    public static Observable<PermissionResult> requestPicker(FragmentActivity activity) {
        String[] storage = storagePermissions();
        // Camera goes first, then the storage entries; on API 33+ this is [CAMERA,
        // READ_MEDIA_IMAGES], below it [CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE].
        String[] all = new String[storage.length + 1];
        all[0] = Manifest.permission.CAMERA;
        System.arraycopy(storage, 0, all, 1, storage.length);
        return request(activity, all);
    }

    /**
     * Tells that the label permission (e.g. "存储") is off and offers the app's settings page.
     */
    public static void showPermissionDenied(Context context, String label) {
        // The positive button opens this app's system details page through a package: URI; the
        // negative one only dismisses.
        new AlertDialog.Builder(context)
                .setMessage("需要" + label + "权限才能继续，请在设置中开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> context.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null))))
                .show();
    }

    private static String[] storagePermissions() {
        // From Android 13 the broad storage permissions no longer govern reading images, so
        // READ_MEDIA_IMAGES is asked instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Emits one result and completes. Already granted permissions answer at once; otherwise a
     * headless fragment asks the system and relays its answer.
     */
    public static Observable<PermissionResult> request(FragmentActivity activity, String... permissions) {
        // Starts true, so an empty list counts as granted; one ungranted entry sends the whole set
        // to the system.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // Granted, and no rationale to show.
            return Observable.just(new PermissionResult(true, false));
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        // commitAllowingStateLoss lets the add go through after the state is saved; the fragment's
        // onCreate runs when the transaction executes, after this method has returned the subject.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
        return fragment.result;
    }

    public static class RequestFragment extends Fragment {
        static final String TAG = "permission_request";
        /**
         * Holds back the value until completion, then gives it to current and later subscribers.
         */
        final AsyncSubject<PermissionResult> result = AsyncSubject.create();
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system after the request was lost; nothing to relay.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is not checked in the result callback.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grants) {
            // An empty grants array, as when the request is interrupted, counts as not granted.
            boolean granted = grants.length > 0;
            boolean rationale = false;
            for (int i = 0; i < grants.length; i++) {
                if (grants[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // True when any denied permission may still be explained; false for every
                    // denied one usually means the system will not prompt again.
                    rationale |= shouldShowRequestPermissionRationale(names[i]);
                }
            }
            result.onNext(new PermissionResult(granted, rationale));
            // The subject emits only on completion, so without this call subscribers would never
            // get the result.
            result.onCompleted();
            // The fragment removes itself once it has answered.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
