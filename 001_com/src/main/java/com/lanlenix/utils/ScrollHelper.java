package com.lanlenix.utils;

/**
 * Scrolling that hides the screen's bars and brings them back.
 */
public class ScrollHelper {

    /** Told when the bars should show again or hide, with the scrolled offset. */
    public interface InsetsCallback {
        void onShow(int offset);

        void onHide(int offset);
    }
}
