package com.lanlenix.found.activity.live;

/**
 * Posted to the list so selection 0 applies after the new rows are laid out.
 */
public class ScrollToTopTask implements Runnable {

    private final LiveHistoryActivity activity;

    public ScrollToTopTask(LiveHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(0);
    }
}
