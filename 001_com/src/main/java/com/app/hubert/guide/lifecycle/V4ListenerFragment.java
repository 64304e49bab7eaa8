/*
 * Fragment that forwards its start, stop, destroy-view and destroy callbacks to a
 * FragmentLifecycle listener, and logs on start and destroy.
 */
package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

public class V4ListenerFragment extends Fragment {
    FragmentLifecycle lifecycleListener;

    /**
     * Must be called before the fragment reaches onStart, because each forwarding method calls the
     * listener without a null check.
     */
    public void setLifecycleListener(FragmentLifecycle lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        android.util.Log.i("V4ListenerFragment", "onDestroy: ");
        this.lifecycleListener.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.lifecycleListener.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        android.util.Log.i("V4ListenerFragment", "onStart: ");
        this.lifecycleListener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifecycleListener.onStop();
    }

}
