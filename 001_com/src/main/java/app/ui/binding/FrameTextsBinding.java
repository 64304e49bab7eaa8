/*
 * Gives callers typed references to a FrameLayout and four TextViews inside the frame_texts
 * layout. Both inflate overloads create the tree and delegate to bind, which looks up each child
 * by ID in a fixed order. The first absent ID causes a NullPointerException that names it.
 * Otherwise bind wraps the root, cast to LinearLayout, together with the five views.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

/**
 * 框架与文本布局绑定类
 */
public final class FrameTextsBinding {
    /**
     * Same object as the rootView given to bind; also returned by getRoot.
     */
    public final LinearLayout root;

    public final FrameLayout frame;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final TextView fourthText;

    /**
     * Assigns fields without validation; only bind guarantees they are non-null.
     */
    public FrameTextsBinding(LinearLayout root,
            FrameLayout frame,
            TextView firstText,
            TextView secondText,
            TextView thirdText,
            TextView fourthText) {
        this.root = root;
        this.frame = frame;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Leaves the root detached and without layout parameters from a container, since it delegates
     * with a null parent and false.
     */
    public static FrameTextsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameTextsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Passes false so the parent, when given, only provides layout parameters; attaching is
        // done explicitly afterwards, and a null parent with attachToParent true makes addView
        // throw.
        View root = inflater.inflate(R.layout.frame_texts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FrameTextsBinding bind(View rootView) {
        String missingId;

        // 查找必需的视图并映射到对应的视图类型
        FrameLayout frame = ViewBindings.findChildViewById(rootView, R.id.fl_quotation_details_com_current);
        // Each check throws before any later lookup runs, so a layout missing several IDs reports
        // only the earliest one in this order.
        if (frame == null) {
            missingId = rootView.getResources().getResourceName(R.id.fl_quotation_details_com_current);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView firstText = ViewBindings.findChildViewById(rootView, R.id.first_text);
        if (firstText == null) {
            missingId = rootView.getResources().getResourceName(R.id.first_text);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView secondText = ViewBindings.findChildViewById(rootView, R.id.second_text);
        if (secondText == null) {
            missingId = rootView.getResources().getResourceName(R.id.second_text);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView thirdText = ViewBindings.findChildViewById(rootView, R.id.third_text_0a3f);
        if (thirdText == null) {
            missingId = rootView.getResources().getResourceName(R.id.third_text_0a3f);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView fourthText = ViewBindings.findChildViewById(rootView, R.id.fourth_text_0a40);
        if (fourthText == null) {
            missingId = rootView.getResources().getResourceName(R.id.fourth_text_0a40);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The cast fails with ClassCastException if the layout's root is any type other than
        // LinearLayout.
        return new FrameTextsBinding(
                (LinearLayout) rootView,
                frame,
                firstText,
                secondText,
                thirdText,
                fourthText);
    }
}
