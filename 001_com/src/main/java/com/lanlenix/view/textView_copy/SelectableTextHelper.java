package com.lanlenix.view.textView_copy;

import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

/**
 * Lets the text of a long-pressed message be selected (all of it at first) and tells the listener
 * what is selected; destroy ends the selection.
 */
public class SelectableTextHelper {
    private final TextView textView;
    private OnSelectListener listener;

    private SelectableTextHelper(Builder builder) {
        textView = builder.textView;
        textView.setTextIsSelectable(true);
        if (textView.getText() instanceof Spannable) {
            Selection.selectAll((Spannable) textView.getText());
        }
    }

    public void setSelectListener(OnSelectListener listener) {
        this.listener = listener;
        listener.onTextSelected(textView.getText());
    }

    public void destroy() {
        textView.setTextIsSelectable(false);
        // Turning selection off turns the long press off too; the held text stays holdable.
        textView.setLongClickable(true);
        listener = null;
    }

    public interface OnSelectListener {
        void onTextSelected(CharSequence content);
    }

    public static class Builder {
        private final TextView textView;
        /** Own messages sit on the right; the selection looks the same for both sides. */
        private final boolean isRight;

        public Builder(TextView textView, boolean isRight) {
            this.textView = textView;
            this.isRight = isRight;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
