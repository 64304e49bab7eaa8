/*
 * Gives callers a typed reference to the ViewFlipper in the view_flipper layout. inflate builds
 * the tree and delegates to bind, which throws a NullPointerException naming R.id.notice_flipper
 * when that child is absent. Otherwise bind wraps the root, cast to LinearLayout.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBindings;

/**
 * 视图翻转布局绑定类
 */
public final class ViewFlipperBinding {
    public final LinearLayout root;

    public final ViewFlipper viewFlipper;

    public ViewFlipperBinding(LinearLayout root,
            ViewFlipper viewFlipper) {
        this.root = root;
        this.viewFlipper = viewFlipper;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout and creates the binding
     */
    public static ViewFlipperBinding inflate(LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root stays detached, with no container
        // layout parameters.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates and attaches the layout and creates the binding
     */
    public static ViewFlipperBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; attachment happens next and requires a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.view_flipper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views
     */
    public static ViewFlipperBinding bind(View rootView) {
        String missingId;

        // 查找翻转视图容器
        ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, R.id.notice_flipper);
        if (viewFlipper == null) {
            missingId = rootView.getResources().getResourceName(R.id.notice_flipper);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // A root that is not a LinearLayout makes this cast throw ClassCastException.
        return new ViewFlipperBinding(
                (LinearLayout) rootView,
                viewFlipper);
    }
}
