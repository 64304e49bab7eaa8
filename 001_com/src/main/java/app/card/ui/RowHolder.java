/*
 * Wraps one read-only form row: a title and a value text found by id, with chainable setters and
 * one click listener for the whole row.
 */
package app.card.ui;

import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;

public class RowHolder {

    public View rootView;
    public TextView titleView;
    public TextView valueView;

    public RowHolder(View view) {
        rootView = view;
        titleView = rootView.findViewById(R.id.tv_name);
        valueView = rootView.findViewById(R.id.btn_value);
    }

    public String getValueText() {
        return valueView.getText().toString();
    }

    public RowHolder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public RowHolder setValue(String value) {
        valueView.setText(value);
        return this;
    }

    /**
     * The listener goes on the row view itself, so taps on the row reach it.
     */
    public RowHolder setClickListener(View.OnClickListener onClickListener) {
        rootView.setOnClickListener(onClickListener);
        return this;
    }

}
