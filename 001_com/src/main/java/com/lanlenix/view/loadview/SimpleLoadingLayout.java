/*
 * Sets up a LoadingLayout with three layouts. State 3 is shown at construction, state 2 is filled
 * by the empty-content setters, and state 1 serves as the error view that reacts to taps. Many
 * public methods are alternative names that forward to setEmptyContent or to setViewState(3). A
 * tap on the state-1 view goes through onClick to the OnReloadClickListener, while setErrorContent
 * can attach a separate listener to its text. The setters return this so calls can be chained.
 */
package com.lanlenix.view.loadview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizi.fusion.R;
import com.lanlenix.utils.StringUtils;

/**
 * 简单加载的布局
 */
public class SimpleLoadingLayout extends LoadingLayout implements View.OnClickListener {

    public interface OnReloadClickListener {
        void onReload();
    }

    public SimpleLoadingLayout(Context context) {
        this(context, null);
    }


    public SimpleLoadingLayout setEmptyContent(String emptyText, int drawableId) {

        // If no view is registered for state 2, the method changes nothing.
        View emptyView = getViewForState(2);

        if (null != emptyView) {
            ImageView imageView = emptyView.findViewById(R.id.iv_emptyImg);
            // Passing -1 hides the image instead of setting one.
            if (drawableId != -1)
                imageView.setImageResource(drawableId);
            else
                imageView.setVisibility(View.GONE);
            TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
            tvEmpty.setText(emptyText);
            Button button = emptyView.findViewById(R.id.button_00b5);
            // Hidden only if the layout contains this button.
            if (button != null)
                button.setVisibility(View.GONE);

        }
        return this;
    }


    public SimpleLoadingLayout setErrorContent(String emptyText, int drawableId, OnClickListener reloadListener) {

        View errorView =getViewForState(1);
        if (null != errorView) {
            TextView textView = errorView.findViewById(R.id.text_view_019d);
            // Places the drawable above the text; 0 removes any top drawable.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
            if (StringUtils.isNotEmpty(emptyText)) {
                // The text is parsed as HTML, so tags are rendered and a literal < has to be
                // escaped.
                textView.setText(Html.fromHtml(emptyText));
            }
            // This listener sits on the text only; the whole state-1 view already routes taps to
            // onClick from the constructor.
            textView.setOnClickListener(reloadListener);
        }
        return this;
    }


    public SimpleLoadingLayout setEmptyText(String emptyText, int drawableId) {
        return setEmptyContent(emptyText, drawableId);
    }

    public SimpleLoadingLayout setEmptyState(String emptyText, int drawableId) {
        return setEmptyContent(emptyText, drawableId);
    }

    public SimpleLoadingLayout showEmpty(String emptyText, int drawableId) {
        return setEmptyContent(emptyText, drawableId);
    }

    public SimpleLoadingLayout setMessage(String emptyText, int drawableId) {
        return setEmptyContent(emptyText, drawableId);
    }

    public SimpleLoadingLayout setEmpty(String emptyText, int drawableId) {
        return setEmptyContent(emptyText, drawableId);
    }

    public SimpleLoadingLayout setEmptyMessage(String emptyText, int drawableId) {
        return setEmptyContent(emptyText, drawableId);
    }

    public SimpleLoadingLayout setEmptyTip(String emptyText, int drawableId) {
        return setEmptyContent(emptyText, drawableId);
    }

    public SimpleLoadingLayout showMessage(String emptyText, int drawableId) {
        return setEmptyContent(emptyText, drawableId);
    }

    /** Shows the loading view (state 3), as the layout starts. */
    public void show() {
        // Every show and start alias below goes through this same call.
        setViewState(3);
    }

    public void showLoading() {
        setViewState(3);
    }

    public void startLoading() {
        setViewState(3);
    }

    public SimpleLoadingLayout setQaStyle() {
        return setLoadingView();
    }

    public void init() {
        show();
    }

    public SimpleLoadingLayout setErrorText(String content, OnClickListener reloadListener) {
        // Passes 0, so no top drawable is shown.
        setErrorContent(content, 0, reloadListener);
        return this;
    }


    public SimpleLoadingLayout setLoadingView() {
        // Replaces the layout for state 2, the state that setEmptyContent fills.
        setViewForState(R.layout.view_smm_loading,2);
        return this;
    }

    /**
     * Null until it is set; while null, onClick does nothing.
     */
    public SimpleLoadingLayout.OnReloadClickListener mListener;

    @Override
    public void onClick(View v) {
        if (null != mListener) {
            mListener.onReload();
        }
    }


    public void setOnReloadClickListener(SimpleLoadingLayout.OnReloadClickListener listener) {
        mListener = listener;
    }

    public SimpleLoadingLayout(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor, where every layout is registered.
        this(context, attrs,0);
    }

    public SimpleLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three layouts are registered before the state-1 view is read and the initial state
        // is shown.
        setViewForState(R.layout.view_simple_loading_0302, 3);
        setViewForState(R.layout.view_simple_loading,2);
        setViewForState(R.layout.view_simple_loading_0342,1);
        View errView = getViewForState(1);
        errView.setOnClickListener(this);
        // Starts in state 3, the same state that show() sets.
        setViewState(3);
    }
}
