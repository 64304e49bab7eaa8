/*
 * Starts an Intent for a result through a headless ResultDispatcherFragment kept in the activity's
 * support FragmentManager under a fixed tag. The constructor reuses any fragment already holding
 * that tag, so helpers built for one activity share one dispatcher and its callback map.
 */
package activity.result;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class ActivityResultHelper {
    public ResultDispatcherFragment dispatcher;

    public ActivityResultHelper(FragmentActivity activity) {
        dispatcher = getOrCreateDispatcher(activity);
    }

    public final ResultDispatcherFragment findDispatcher(FragmentManager fm) {
        // Returns null when no fragment holds this tag, which must match the one added below.
        return (ResultDispatcherFragment) fm.findFragmentByTag("on_act_result_event_dispatcher");
    }

    public final ResultDispatcherFragment getOrCreateDispatcher(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        ResultDispatcherFragment dispatcher = findDispatcher(fm);
        if (dispatcher == null) {
            dispatcher = new ResultDispatcherFragment();
            fm.beginTransaction().add(dispatcher, "on_act_result_event_dispatcher").commitAllowingStateLoss();
        }
        return dispatcher;
    }

    public void startForResult(Intent intent, ResultCallback callback) {
        // The add was committed asynchronously, and flushing it attaches the fragment before it
        // starts an activity.
        if (!dispatcher.isAdded()) {
            dispatcher.getParentFragmentManager().executePendingTransactions();
        }
        dispatcher.startWithCallback(intent, callback);
    }

    public static abstract class ResultCallback {
        public int requestCode;

        public ResultCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        public abstract void onResult(int resultCode, Intent data);
    }
}
