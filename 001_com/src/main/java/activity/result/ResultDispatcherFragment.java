/*
 * Keeps callbacks keyed by request code and starts each Intent from this fragment, and a result
 * removes and invokes its callback once. Retaining the instance keeps the map across activity
 * recreation.
 */
package activity.result;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

public class ResultDispatcherFragment extends Fragment {
    public SparseArray<ActivityResultHelper.ResultCallback> callbacks = new SparseArray<>();

    public void startWithCallback(Intent intent, ActivityResultHelper.ResultCallback callback) {
        callbacks.put(callback.requestCode,callback);
        startActivityForResult(intent,callback.requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHelper.ResultCallback callback = callbacks.get(requestCode);
        // Removing before invoking lets a callback register the same code again without losing its
        // new entry.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);//标记fragment在被activity重建的时候应该被保留
    }
}
