/*
 * A hand-written view binding for activity_company_auth. inflate always inflates without attaching
 * and then adds the view to the parent when asked. bind then casts the root to LinearLayout and
 * looks up the tip text by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * View binding of layout activity_company_auth: the title bar and the tip text that leads to the
 * web site's company authentication.
 */
public final class ActivityCompanyAuthBinding {
    public final LinearLayout root;
    public final TextView tipText;

    private ActivityCompanyAuthBinding(LinearLayout root, TextView tipText) {
        this.root = root;
        this.tipText = tipText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityCompanyAuthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCompanyAuthBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root rather than the parent, which
        // is what bind needs, while still taking layout params from parent.
        View root = inflater.inflate(R.layout.activity_company_auth, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCompanyAuthBinding bind(View root) {
        // A root that is not a LinearLayout throws ClassCastException. A layout without tip_text
        // leaves tipText null.
        return new ActivityCompanyAuthBinding((LinearLayout) root, root.findViewById(R.id.tip_text));
    }
}
