/*
 * Gives callers a typed reference to the single required RadiusTextView inside the ui_radius_text
 * layout, whose root is a RadiusLinearLayout. inflate builds the tree and delegates to bind, which
 * throws a NullPointerException naming the ID if the text view is absent.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.clipview.RadiusTextView;

/**
 * 圆角文本布局绑定类
 * 用于绑定圆角相关的UI组件
 */
public final class RadiusTextBinding {
    public final RadiusLinearLayout root;

    public final RadiusTextView radiusText;

    public RadiusTextBinding(RadiusLinearLayout root,
            RadiusTextView radiusText) {
        this.root = root;
        this.radiusText = radiusText;
    }

    public RadiusLinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout and creates the binding
     */
    public static RadiusTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates and attaches the layout and creates the binding
     */
    public static RadiusTextBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Never attaches during inflation; with attachToParent true the root is added afterwards,
        // and parent must be non-null.
        View root = inflater.inflate(R.layout.ui_radius_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views
     */
    public static RadiusTextBinding bind(View rootView) {
        String missingId;

        // 查找圆角文本视图
        RadiusTextView radiusText = ViewBindings.findChildViewById(rootView, R.id.radius_text);
        // The lookup searches inside rootView; its absence aborts binding with the resource name
        // in the message.
        if (radiusText == null) {
            missingId = rootView.getResources().getResourceName(R.id.radius_text);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The root is cast to RadiusLinearLayout, so binding a view from another layout throws
        // ClassCastException.
        return new RadiusTextBinding(
                (RadiusLinearLayout) rootView,
                radiusText);
    }
}
