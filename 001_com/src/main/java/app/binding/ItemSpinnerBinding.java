package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of the included spinner row layout; its callers read only the root. */
public final class ItemSpinnerBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    private ItemSpinnerBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSpinnerBinding bind(@NonNull View rootView) {
        return new ItemSpinnerBinding(rootView);
    }
}
