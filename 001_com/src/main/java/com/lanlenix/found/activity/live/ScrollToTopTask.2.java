package com.lanlenix.found.activity.live;

/**
 * Moves the list to index 0, where the newest message sits.
 */
public class ScrollToTopTask implements Runnable {
    public final LiveActivity liveActivity;

    public ScrollToTopTask(LiveActivity activity) {
        this.liveActivity = activity;
    }

    @Override
    public void run() {
        this.liveActivity.messageList.setSelection(0);
    }
}
