package com.lanlenix.utils;

import android.app.Activity;

/**
 * KeyboardHelper with the listener named as the chat screen uses it.
 */
public class KeyboardWatcher extends KeyboardHelper {

    public interface OnKeyboardChangeListener {
        void onKeyboardChange(boolean isVisible, int keyboardHeight);
    }

    public KeyboardWatcher(Activity activity) {
        super(activity);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        setListener(listener::onKeyboardChange);
    }
}
