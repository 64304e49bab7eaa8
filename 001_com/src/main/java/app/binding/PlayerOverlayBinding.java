package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of the included player overlay layout; its callers read only the root. */
public final class PlayerOverlayBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    private PlayerOverlayBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerOverlayBinding bind(@NonNull View rootView) {
        return new PlayerOverlayBinding(rootView);
    }
}
