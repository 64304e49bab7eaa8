package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

/**
 * Forwards fragment lifecycle events to lifecycleListener. setLifecycleListener must be called
 * before the fragment starts, because every callback dereferences it without a null check.
 */
public class V4ListenerFragment extends Fragment {
    a_2 lifecycleListener;

    public void setLifecycleListener(a_2 lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        b.b.a.a.b.a_2.a("onDestroy: ");
        this.lifecycleListener.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.lifecycleListener.c();
    }

    @Override
    public void onStart() {
        super.onStart();
        b.b.a.a.b.a_2.a("onStart: ");
        this.lifecycleListener.a();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifecycleListener.b();
    }

}
