package com.lanlenix.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches an activity's content for the soft keyboard: pads the content by the system insets the
 * screen passes in and tells its listener when the keyboard shows or hides (with its height).
 */
public class PaddingHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Keyboard callbacks; a listener overrides the pair it needs. */
    public interface Listener {
        default void onKeyboardShown(int keyboardHeight) {
        }

        default void onKeyboardHidden(int keyboardHeight) {
        }

        /** The keyboard came up: the newest message should be in sight. */
        default void onNewMessage(int keyboardHeight) {
        }

        default void onIdle(int keyboardHeight) {
        }
    }

    public interface PaddingListener {
        void onShow(int paddingBottom);

        void onHide(int paddingBottom);
    }

    public interface OnInsetListener {
        void onInset(int inset);
    }

    private static final Map<View, WeakReference<PaddingHelper>> HELPERS = new WeakHashMap<>();

    private final View content;
    private int keyboardHeight;
    private int inset;
    private Listener listener;
    private PaddingListener paddingListener;

    private PaddingHelper(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        WeakReference<PaddingHelper> previousRef = HELPERS.get(content);
        PaddingHelper previous = previousRef != null ? previousRef.get() : null;
        if (previous != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(previous);
        }
        HELPERS.put(content, new WeakReference<>(this));
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static PaddingHelper getInstance(Activity activity) {
        return new PaddingHelper(activity);
    }

    public static PaddingHelper from(Activity activity) {
        return new PaddingHelper(activity);
    }

    public static PaddingHelper with(Activity activity) {
        return new PaddingHelper(activity);
    }

    public PaddingHelper setBottomPadding(int bottom) {
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), bottom);
        return this;
    }

    /** Pads the content below the status bar. */
    public PaddingHelper setTopInset(int top) {
        inset = top;
        content.setPadding(content.getPaddingLeft(), top, content.getPaddingRight(), content.getPaddingBottom());
        return this;
    }

    /** Keeps the inset for an OnInsetListener, which pads its own view. */
    public PaddingHelper setInset(int top) {
        inset = top;
        return this;
    }

    public PaddingHelper setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public PaddingHelper setListener(PaddingListener listener) {
        this.paddingListener = listener;
        return this;
    }

    public PaddingHelper setListener(OnInsetListener listener) {
        listener.onInset(inset);
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = content.getRootView().getHeight() - visible.bottom;
        // Less than a sixth of the screen is taken for the navigation bar, not a keyboard.
        boolean shown = height > content.getRootView().getHeight() / 6;
        int newHeight = shown ? height : 0;
        if (newHeight == keyboardHeight) {
            return;
        }
        keyboardHeight = newHeight;
        if (shown) {
            if (listener != null) {
                listener.onKeyboardShown(height);
                listener.onNewMessage(height);
            }
            if (paddingListener != null) {
                paddingListener.onShow(height);
            }
        } else {
            if (listener != null) {
                listener.onKeyboardHidden(0);
                listener.onIdle(0);
            }
            if (paddingListener != null) {
                paddingListener.onHide(0);
            }
        }
    }
}
