package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of the included title bar layout; its callers read only the root. */
public final class ContentPanelBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    private ContentPanelBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentPanelBinding bind(@NonNull View rootView) {
        return new ContentPanelBinding(rootView);
    }
}
