/*
 * Runnable that selects the first row once it runs. It acts on `LiveHistoryActivity`'s `listView`,
 * or on `LiveActivity`'s `messageList` when built from that activity, where the newest message is
 * first.
 */
package com.lanlenix.found.activity.live;

public class ScrollToTopTask implements Runnable {

    private final LiveHistoryActivity activity;
    public LiveActivity liveActivity;

    public ScrollToTopTask(LiveHistoryActivity activity) {
        this.activity = activity;
    }

    /** In the live room the newest message sits at index 0. */
    public ScrollToTopTask(LiveActivity activity) {
        this((LiveHistoryActivity) null);
        this.liveActivity = activity;
    }

    @Override
    public void run() {
        if (liveActivity != null) {
            this.liveActivity.messageList.setSelection(0);
            return;
        }
        activity.listView.setSelection(0);
    }
}
