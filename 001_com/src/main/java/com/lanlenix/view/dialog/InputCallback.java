package com.lanlenix.view.dialog;

/**
 * Receives the text an input dialog was confirmed with; true lets the dialog close.
 */
public interface InputCallback {
    boolean onInput(String input);
}
