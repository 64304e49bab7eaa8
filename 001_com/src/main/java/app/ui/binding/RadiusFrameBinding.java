/*
 * Binds a layout with a frame container, an image and a rounded linear layout to typed final
 * fields. The inflate overloads end in bind, which looks up the three children in order, throws at
 * the first missing one and otherwise builds the binding around the root.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlenix.view.clipview.RadiusLinearLayout;

import androidx.viewbinding.ViewBindings;

public final class RadiusFrameBinding {
    public final RelativeLayout rootView;
    public final FrameLayout frameContainer;
    public final ImageView imageView;
    public final RadiusLinearLayout radiusLayout;

    public RadiusFrameBinding(RelativeLayout root, FrameLayout frameContainer, ImageView imageView, RadiusLinearLayout radiusLayout) {
        this.rootView = root;
        this.frameContainer = frameContainer;
        this.imageView = imageView;
        this.radiusLayout = radiusLayout;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static RadiusFrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RadiusFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false and attaching happens below, so bind gets the inflated root and
        // not the parent.
        View root = inflater.inflate(R.layout.radius_frame, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static RadiusFrameBinding bind(View rootView) {
        // i follows each lookup; for example, if flLand is found but ivCloseNetError is not, the
        // exception names ivCloseNetError.
        int i = R.id.flLand;
        FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.flLand);
        if (frameContainer != null) {
            i = R.id.ivCloseNetError;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivCloseNetError);
            if (imageView != null) {
                i = R.id.llNetError;
                RadiusLinearLayout radiusLayout = (RadiusLinearLayout) ViewBindings.findChildViewById(rootView, R.id.llNetError);
                if (radiusLayout != null) {
                    // The root cast throws ClassCastException unless the layout's top view is a
                    // RelativeLayout.
                    return new RadiusFrameBinding((RelativeLayout) rootView, frameContainer, imageView, radiusLayout);
                }
            }
        }
        // Reached whenever any lookup returns null; it reports the full resource name of i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
