/*
 * Gives callers typed references to the views inside the constraint_card layout. The inflate
 * overloads build the view tree and pass its root to bind. bind looks up five required children by
 * resource ID and throws a NullPointerException naming the first one that is absent. Otherwise it
 * hands the root and the five views to the constructor. The root itself must be a LinearLayout
 * because bind casts it.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

/**
 * 约束布局卡片项绑定类
 * 用于绑定约束布局中的卡片相关UI组件
 */
public final class ConstraintCardBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns this same reference.
     */
    public final LinearLayout root;

    public final ConstraintLayout constraintLayout;

    public final ImageView iconImage;

    public final LinearLayout infoLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * Stores each argument as given, without checks; when reached through bind, all six are
     * non-null because bind throws before calling it otherwise.
     */
    public ConstraintCardBinding(LinearLayout root,
            ConstraintLayout constraintLayout,
            ImageView iconImage,
            LinearLayout infoLayout,
            TextView titleText,
            TextView subtitleText) {
        this.root = root;
        this.constraintLayout = constraintLayout;
        this.iconImage = iconImage;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout and creates the binding
     */
    public static ConstraintCardBinding inflate(LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): with no parent, the root gets no container
        // layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates and attaches the layout and creates the binding
     */
    public static ConstraintCardBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches on its own; the parent, if any, only supplies layout
        // parameters, and attachment happens in the next step. With attachToParent true, parent
        // must be non-null or addView throws.
        View root = inflater.inflate(R.layout.constraint_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views
     */
    public static ConstraintCardBinding bind(View rootView) {
        String missingId;

        // 查找约束布局
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, R.id.constraint_layout);
        // Lookups run in field order and stop at the first absence, so if several IDs are missing
        // only the earliest is reported; getResourceName turns the integer ID into its full
        // package, type and entry name for the message.
        if (constraintLayout == null) {
            missingId = rootView.getResources().getResourceName(R.id.constraint_layout);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找图标图片
        ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.ivClose);
        if (iconImage == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivClose);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找信息容器
        LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, R.id.llContent);
        if (infoLayout == null) {
            missingId = rootView.getResources().getResourceName(R.id.llContent);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找标题文本
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.third_card);
        if (titleText == null) {
            missingId = rootView.getResources().getResourceName(R.id.third_card);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找副标题文本
        TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.count_view);
        if (subtitleText == null) {
            missingId = rootView.getResources().getResourceName(R.id.count_view);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // Throws ClassCastException if rootView is not a LinearLayout, for example when bind is
        // given a view from another layout.
        return new ConstraintCardBinding(
                (LinearLayout) rootView,
                constraintLayout,
                iconImage,
                infoLayout,
                titleText,
                subtitleText);
    }
}
