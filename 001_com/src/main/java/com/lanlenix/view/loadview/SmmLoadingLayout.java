/*
 * Shows one of several states (loading, empty, error or the content) by giving the base layout a
 * view for each non-content state through three holders. The constructor reads the empty and error
 * texts and images from XML attributes and uses built-in default texts when a text attribute is
 * absent. It then stores these values in the holders before any view exists. Each holder inflates
 * its view only on first request and then applies the stored text, image and listeners, so setters
 * work before or after that moment.
 */
package com.lanlenix.view.loadview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizi.fusion.R;

/**
 * 描述：加载layout
 */

public class SmmLoadingLayout extends BaseLoadingLayout {

    /**
     * Created in the constructor, so these are non-null for the life of the layout; the getters
     * hand out these same instances.
     */
    public EmptyHolder emptyHolder;
    public ErrorHolder errorHolder;
    public LoadingHolder loadingHolder;

    public SmmLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // An attribute that is not set reads as null text or resource id 0; the checks below and
        // setImageRes handle both.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, com.lanlenix.R.styleable.SmmLoadingLayout);

        // attribute indexes within the SmmLoadingLayout styleable
        String emptyMsg = ta.getString(1);
        int emptyImageRes = ta.getResourceId(0, 0);
        String errorMsg = ta.getString(3);
        int errorImageRes = ta.getResourceId(2, 0);

        ta.recycle();

        // An absent text attribute gives null here; a built-in default replaces it so the view
        // starts with some text.
        if (emptyMsg == null) {
            emptyMsg = "\u6682\u65e0\u5185\u5bb9";
        }
        if (errorMsg == null) {
            errorMsg = "\u8bf7\u6c42\u5931\u8d25\uff0c\u8f7b\u89e6\u91cd\u8bd5";
        }

        // At this point the holders only store values; no view is inflated until a create...View
        // method asks for one.
        loadingHolder = new LoadingHolder(this);
        emptyHolder = new EmptyHolder(this);
        emptyHolder.setText(emptyMsg);
        // An id of 0, from an unset attribute, is ignored by setImageRes, which leaves whatever
        // image the inflated layout declares.
        emptyHolder.setImageRes(emptyImageRes);
        errorHolder = new ErrorHolder(this);
        errorHolder.setText(errorMsg);
        errorHolder.setImageRes(errorImageRes);
    }

    public SmmLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmmLoadingLayout(Context context) {
        this(context, null);
    }

    @Override
    public View createEmptyView() {
        // Returns the same view on every call and inflates it only the first time.
        return emptyHolder.getView();
    }

    @Override
    public View createErrorView() {
        return errorHolder.getView();
    }

    @Override
    public View createLoadingView() {
        return loadingHolder.getView();
    }

    @Override
    public void onFinishInflate() {
        // Android calls this only after XML inflation, so a layout inflated from XML starts in the
        // loading state; a layout built with new does not pass through here.
        super.onFinishInflate();

        showLoading();
    }

    public EmptyHolder getEmptyHolder() {
        return emptyHolder;
    }

    public ErrorHolder getErrorHolder() {
        return errorHolder;
    }

    public LoadingHolder getLoadingHolder() {
        return loadingHolder;
    }

    /** Short names of the show methods, as many screens call them. */
    public void content() {
        showContent();
    }

    public void empty() {
        showEmpty();
    }

    public void error() {
        showError();
    }

    public void loading() {
        showLoading();
    }

    /**
     * Keeps one state's view and its optional retry listener. Subclasses only inflate in
     * createView, and getView finishes the setup.
     */
    public abstract class BaseHolder {
        public ViewGroup parent;
        public View view;
        public View.OnClickListener retryListener;

        public BaseHolder(ViewGroup parent) {
            this.parent = parent;
        }


        public View getView() {
            // createView must assign view. The view is then made clickable, so it consumes taps
            // instead of passing them to views beneath it. A retry listener set before this point
            // is attached here.
            if (view == null) {
                createView();
                view.setClickable(true);
                if (retryListener != null) view.setOnClickListener(retryListener);
            }

            return view;
        }

        public abstract void createView();

        /** A tap on this state's view (e.g. the error view) runs the listener, to load again. */
        public BaseHolder setOnRetryClickListener(View.OnClickListener listener) {
            retryListener = listener;
            // Before the view exists the listener is only stored; getView attaches it later.
            if (view != null) view.setOnClickListener(listener);
            return this;
        }

        /**
         * Alias of setOnRetryClickListener, as is setRetryListener; all three set the same field.
         */
        public BaseHolder setOnRetryListener(View.OnClickListener listener) {
            return setOnRetryClickListener(listener);
        }

        public BaseHolder setRetryListener(View.OnClickListener listener) {
            return setOnRetryClickListener(listener);
        }
    }

    public abstract class StateHolder extends BaseHolder {
        public StateHolder(ViewGroup parent) {
            super(parent);
        }
    }

    public class EmptyHolder extends StateHolder {
        public TextView textView;
        public String text;

        public int imageRes;
        public ImageView imageView;

        public EmptyHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void createView() {
            // Inflated with parent only for layout params and not attached (false); whoever adds
            // the returned view attaches it.
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_smm_loading, parent, false);
            textView = view.findViewById(R.id.tv_empty);
            imageView = view.findViewById(R.id.iv_empty);
            // Applies values set before the view existed; setImageRes skips 0, so an unset image
            // keeps the layout's own.
            setText(text);
            setImageRes(imageRes);
        }


        public EmptyHolder setImageRes(int imageRes) {
            // 0 means no change: the stored id and the shown image stay as they were.
            if (imageRes != 0) {
                this.imageRes = imageRes;
                if (imageView != null) {
                    imageView.setImageResource(imageRes);
                }
            }
            return this;
        }

        public EmptyHolder setText(String text) {
            // Stored even before inflation so createView can apply it; null is stored and passed
            // on unchanged.
            this.text = text;
            if (textView != null) {
                textView.setText(text);
            }
            return this;
        }
    }

    public class ErrorHolder extends StateHolder {
        public TextView textView;
        public String text;

        public int imageRes;
        public ImageView imageView;

        /**
         * Separate from the base retryListener, yet both end up as the view's single click
         * listener. At creation, createView sets this one first and getView then replaces it with
         * retryListener if that is set. After that, whichever setter runs last wins.
         */
        public View.OnClickListener clickListener;

        public ErrorHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void createView() {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_smm_loading_0303, parent, false);
            textView = view.findViewById(R.id.tv_error);
            imageView = view.findViewById(R.id.iv_error);
            setText(text);
            setImageRes(imageRes);
            setClickListener(clickListener);
        }

        public ErrorHolder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;

            if (view != null) {
                view.setOnClickListener(clickListener);
            }
            return this;
        }

        public ErrorHolder setImageRes(int imageRes) {
            if (imageRes != 0) {
                this.imageRes = imageRes;
                if (imageView != null) {
                    imageView.setImageResource(imageRes);
                }
            }
            return this;
        }

        public ErrorHolder setText(String text) {
            this.text = text;
            if (textView != null) {
                textView.setText(text);
            }
            return this;
        }

        public ErrorHolder setMessage(String text) {
            // Same as setText.
            return setText(text);
        }
    }

    public class LoadingHolder extends StateHolder {

        public LoadingHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void createView() {
            // Has no text or image of its own; its view is just the inflated layout.
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_smm_loading_0304, parent, false);
        }
    }

}
