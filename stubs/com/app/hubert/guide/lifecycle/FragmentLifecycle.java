// Stand-in for NewbieGuide's fragment lifecycle listener (what V4ListenerFragment forwards to).
package com.app.hubert.guide.lifecycle;

public interface FragmentLifecycle {

    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
