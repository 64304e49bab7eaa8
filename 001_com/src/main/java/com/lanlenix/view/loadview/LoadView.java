/*
 * Inflates the core_load_view layout into the wrapper and keeps its progress, image, text and
 * button views. Each show method routes to show, which makes the wrapper visible and resets every
 * part for the new state, so nothing from the previous state remains. hide only hides the wrapper.
 */
package com.lanlenix.view.loadview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * Shows the loading, error and empty states in a screen's loading area (the view given), which
 * is hidden again once the content is there.
 */
public class LoadView {

    private final View wrapper;
    private final View progress;
    private final ImageView image;
    private final TextView text;
    private final TextView button;

    public LoadView(View wrapper) {
        this.wrapper = wrapper;
        // With attachToRoot true the inflater returns the wrapper itself, so the lookups below
        // search the wrapper.
        View content = LayoutInflater.from(wrapper.getContext()).inflate(R.layout.core_load_view, (ViewGroup) wrapper, true);
        progress = content.findViewById(R.id.load_view_progress);
        image = content.findViewById(R.id.load_view_image);
        text = content.findViewById(R.id.load_view_text);
        button = content.findViewById(R.id.load_view_button);
    }

    public void showLoading(String message) {
        show(true, 0, message, null, null);
    }

    /** The message with a button (buttonText) that runs retry. */
    public void showError(String message, String buttonText, View.OnClickListener retry) {
        show(false, 0, message, buttonText, retry);
    }

    public void showEmpty(int imageRes, String message) {
        show(false, imageRes, message, null, null);
    }

    public void hide() {
        wrapper.setVisibility(View.GONE);
    }

    private void show(boolean loading, int imageRes, String message, String buttonText, View.OnClickListener click) {
        wrapper.setVisibility(View.VISIBLE);
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        image.setVisibility(imageRes != 0 ? View.VISIBLE : View.GONE);
        if (imageRes != 0) image.setImageResource(imageRes);
        text.setText(message);
        button.setVisibility(buttonText != null && !buttonText.isEmpty() ? View.VISIBLE : View.GONE);
        button.setText(buttonText);
        button.setOnClickListener(click);
        // Click handling depends on buttonText. A non-empty value shows the button, which runs
        // click. "" hides the button and makes the whole area run click. null sets no click at
        // all, as in the loading and empty states.
        wrapper.setOnClickListener(buttonText != null && buttonText.isEmpty() ? click : null);
    }
}
