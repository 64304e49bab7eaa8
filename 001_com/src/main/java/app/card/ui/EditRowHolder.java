/*
 * Wraps one editable form row: a label and an input field found by id in the row view, with
 * chainable setters and plain getters for both.
 */
package app.card.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.utils.SpanBuilder;

public class EditRowHolder {

    public View rootView;

    public TextView labelView;
    public EditText inputView;

    public EditRowHolder(View view) {
        rootView = view;
        labelView = rootView.findViewById(R.id.tv_name);
        inputView = rootView.findViewById(R.id.et_value);
    }

    /**
     * Appends " *" with only the asterisk in red. Each call appends again, and getLabelText
     * afterwards returns the text including the mark.
     */
    public EditRowHolder appendRequiredMark() {
        CharSequence span = SpanBuilder.create(" *")
                .setColor(Color.RED, "*")
                .build();
        labelView.append(span);
        return this;
    }

    public String getLabelText() {
        return labelView.getText().toString();
    }

    /**
     * Returns the current input as a String, which is empty when nothing has been typed.
     */
    public String getInputText() {
        return inputView.getText().toString();
    }

    public EditText getInput() {
        return inputView;
    }

    public EditRowHolder setLabel(String title) {
        labelView.setText(title);
        return this;
    }

    public EditRowHolder setInputText(String value) {
        inputView.setText(value);
        return this;
    }

}
