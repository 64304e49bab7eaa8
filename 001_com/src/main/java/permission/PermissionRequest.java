package permission;

import androidx.fragment.app.FragmentActivity;

import com.lanlenix.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * A runtime permission request of one screen: name the permissions, then ask (through
 * PermissionUtils) and receive one result for all of them.
 */
public class PermissionRequest {
    public final FragmentActivity activity;
    public final List<String> permissions = new ArrayList<>();

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    /** Asks for the named permissions. */
    public Observable<PermissionResult> request() {
        return PermissionUtils.request(activity, permissions.toArray(new String[0]));
    }

    /** Asks for the given permissions; true when all are granted. */
    public Observable<Boolean> request(String... names) {
        return PermissionUtils.request(activity, names).map(result -> result.granted);
    }

    public Subscription subscribe(Action1<PermissionResult> onResult) {
        return request().subscribe(onResult);
    }
}
