// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1 version; not served): a granted permission
// is answered at once; the others are asked of the system (the permission dialog, through the result registry of
// the activity it was made with) on subscribe, and answered with the user's choice.
package com.tbruyelle.rxpermissions;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {

    private static int asked;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One answer: whether every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted);
    }

    /** One answer for each permission: at once when all are granted, else once the user has chosen. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<String> ask = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p)) ask.add(p);
            }
            AsyncSubject<Map<String, Boolean>> choice = AsyncSubject.create();
            if (ask.isEmpty()) {
                choice.onNext(new HashMap<>());
                choice.onCompleted();
            } else {
                List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
                launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register("rxpermissions#" + asked++,
                        new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                            launcher.get(0).unregister();
                            choice.onNext(result);
                            choice.onCompleted();
                        }));
                launcher.get(0).launch(ask.toArray(new String[0]));
            }
            return choice.flatMap(result -> {
                List<Permission> list = new ArrayList<>();
                for (String p : permissions) {
                    boolean granted = result.containsKey(p) ? result.get(p) : isGranted(p);
                    list.add(new Permission(p, granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, p)));
                }
                return Observable.from(list);
            });
        });
    }
}
