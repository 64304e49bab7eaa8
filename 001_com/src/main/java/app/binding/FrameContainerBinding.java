/*
 * Wraps the included_title layout, whose LinearLayout root must contain one FrameLayout under
 * id_rv_id. bind looks that child up and either builds the binding or throws a
 * NullPointerException naming the missing ID. Both inflate overloads inflate the layout and then
 * call bind.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** ViewBinding alt sınıfı; LinearLayout düzen kökü için bağlama sağlar. */
public final class FrameContainerBinding implements ViewBinding {
    /** Kök görünüm. */
    @NonNull
    public final LinearLayout rootView;

    /** Yerleşim görünümü. */
    @NonNull
    public final FrameLayout frameContainer;

    public FrameContainerBinding(@NonNull LinearLayout rootView,
                                  @NonNull FrameLayout frameContainer) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View rootView) {
        // Eksik alt görünümde bloktan çıkılır; hata mesajı o kimliği içerir.
        int id;
        missingId: {
            // There is a single lookup, so whenever the block exits, id names id_rv_id.
            id = R.id.id_rv_id;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a root of another type throws ClassCastException
            // even though the FrameLayout was found.
            return new FrameContainerBinding((LinearLayout) rootView, frameContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the layout root is returned; attaching happens below and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.included_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
