/*
 * Inflates fragment_live_desc without a parent and holds its WebView for the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.lanlenix.R;

/**
 * Binds fragment_live_desc: the web view that shows an album's description.
 */
public final class FragmentLiveDescBinding {
    public final View rootView;
    public final WebView webView;

    private FragmentLiveDescBinding(View rootView) {
        this.rootView = rootView;
        // If the layout has no webView id, this field is null.
        this.webView = rootView.findViewById(R.id.webView);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentLiveDescBinding inflate(LayoutInflater inflater) {
        return new FragmentLiveDescBinding(inflater.inflate(R.layout.fragment_live_desc, null, false));
    }
}
