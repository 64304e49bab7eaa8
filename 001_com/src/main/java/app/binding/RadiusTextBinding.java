/*
 * Binds the radius_text layout: a LinearLayout root holding one RadiusTextView that is found by
 * id. inflate builds the tree and optionally attaches it to a parent. bind checks that the child
 * exists and throws naming its id when it does not.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.clipview.RadiusTextView;

public final class RadiusTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RadiusTextView text;

    public RadiusTextBinding(@NonNull LinearLayout rootView, @NonNull RadiusTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadiusTextBinding bind(@NonNull View view) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // This block has a single lookup and so only one exit, which means a failure always
        // reports the resource name of tv_radar.
        missingId: {
            id = R.id.tv_radar;
            RadiusTextView text = ViewBindings.findChildViewById(view, id);
            if (text == null) {
                break missingId;
            }

            return new RadiusTextBinding((LinearLayout) view, text);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RadiusTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadiusTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params here, and any attaching happens below.
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.radius_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
