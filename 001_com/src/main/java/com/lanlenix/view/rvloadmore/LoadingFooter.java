package com.lanlenix.view.rvloadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The last row of a list that loads page by page: a spinner while the next page loads, "没有更多了"
 * once the last page is in, and nothing in between.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {NORMAL, LOADING, END}

    private final ProgressBar progress;
    private final TextView text;
    private State state = State.NORMAL;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(44 * getResources().getDisplayMetrics().density)));
        progress = new ProgressBar(context);
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size));
        text = new TextView(context);
        text.setTextColor(0xFF999999);
        addView(text);
        setState(State.NORMAL);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        progress.setVisibility(state == State.LOADING ? VISIBLE : GONE);
        text.setText(state == State.LOADING ? " 加载中..." : state == State.END ? "没有更多了" : "");
    }
}
