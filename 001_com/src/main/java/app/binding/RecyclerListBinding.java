/*
 * Binds the titled_list layout. inflate builds it, and bind looks up two RecyclerViews, an
 * included title block and a RadiusTextView, then builds the binding with the title wrapped in a
 * DetailBinding. If any id is absent, bind throws a NullPointerException naming the first one
 * missing, so no field is ever null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;

public final class RecyclerListBinding implements ViewBinding {
    /**
     * bind casts the root to RelativeLayout; a different root type throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final com.lanlenix.view.clipview.RadiusTextView actionButton;

    @NonNull
    public final RecyclerView primaryList;

    @NonNull
    public final RecyclerView secondaryList;

    @NonNull
    public final DetailBinding titleInclude;

    /**
     * Both lists are RecyclerViews, so bind must keep primaryList before secondaryList to match
     * this order, or the two fields silently swap.
     */
    public RecyclerListBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView primaryList,
            @NonNull RecyclerView secondaryList, @NonNull DetailBinding titleInclude,
            @NonNull com.lanlenix.view.clipview.RadiusTextView actionButton) {
        this.rootView = rootView;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.titleInclude = titleInclude;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the result is the layout root; a non-null parent is
        // needed when attachToParent is true.
        View root = inflater.inflate(R.layout.titled_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // primaryList is bound from ghi_text. The lookup order here decides which missing id
            // is reported first.
            id = R.id.ghi_text;
            RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
            if (primaryList == null) {
                break missingId;
            }

            id = R.id.secondary_list;
            RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
            if (secondaryList == null) {
                break missingId;
            }

            id = R.id.title;
            View titleInclude = ViewBindings.findChildViewById(rootView, id);
            if (titleInclude == null) {
                break missingId;
            }
            // Built before actionButton is looked up, so an error from DetailBinding.bind comes
            // ahead of a missing button.
            DetailBinding binding_titleInclude = DetailBinding.bind(titleInclude);

            id = R.id.tv_qd_kline_gc2Bottom5;
            com.lanlenix.view.clipview.RadiusTextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            return new RecyclerListBinding((RelativeLayout) rootView, primaryList, secondaryList,
                    binding_titleInclude, actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
