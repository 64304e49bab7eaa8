package com.lanlenix.utils;

import androidx.fragment.app.FragmentActivity;

import permission.PermissionResult;
import rx.Observable;

/**
 * The camera and storage request a dialog makes before it picks a picture (see PermissionUtils).
 */
public class DialogUtils {

    public static Observable<PermissionResult> requestPermissions(FragmentActivity activity) {
        return PermissionUtils.requestPicker(activity);
    }
}
