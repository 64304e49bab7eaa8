/*
 * Binds the constraint_text layout. inflate creates it from R.layout.constraint_text, and bind
 * finds three required children (line, tv and tv_quotation_main_lv_PriceDeclaration) under a
 * ConstraintLayout root. A missing child ends bind with a NullPointerException naming the first ID
 * that failed, so a returned binding has all four fields non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.fusion.R;

/**
 * ViewBinding alt sınıfı; ConstraintLayout düzen kökü için bağlama sağlar.
 */
public final class ConstraintTextBinding implements ViewBinding {
    /**
     * Kök görünüm.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Görünüm.
     */
    @NonNull
    public final View dividerView;

    /**
     * Metin görünümü.
     */
    @NonNull
    public final TextView textPrimary;

    /**
     * Metin görünümü.
     */
    @NonNull
    public final TextView textSecondary;

    public ConstraintTextBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
                                  @NonNull TextView textPrimary, @NonNull TextView textSecondary) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConstraintTextBinding bind(@NonNull View rootView) {
        // Eksik bir alt görünümde bloktan çıkılır; hata mesajı o kimliği içerir.
        int id;
        // The lookups run in the order shown. If line exists but tv does not, the block exits with
        // id set to the tv ID, and only that name appears in the message.
        missingId:
        {
            id = R.id.line;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // This ID comes from a different R class than the other two; the lookup uses only its
            // int value against the views under the root.
            id = com.luck.picture.lib.R.id.tv;
            TextView textPrimary = ViewBindings.findChildViewById(rootView, id);
            if (textPrimary == null) {
                break missingId;
            }

            id = R.id.tv_quotation_main_lv_PriceDeclaration;
            TextView textSecondary = ViewBindings.findChildViewById(rootView, id);
            if (textSecondary == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all
            // three children were found.
            return new ConstraintTextBinding((ConstraintLayout) rootView, dividerView, textPrimary,
                    textSecondary);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ConstraintTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintTextBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root. A null parent combined
        // with attachToParent true fails at addView below.
        View root = inflater.inflate(R.layout.constraint_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
