/*
 * Pairs an int id with an Android TextView, both set by the constructor.
 */
package com.lanlenix.model.mallCenter;

import android.widget.TextView;

public class IdTextView {
    public int id;
    public TextView textView;

    public IdTextView(int id, TextView textView) {
        this.id = id;
        this.textView = textView;
    }
}
