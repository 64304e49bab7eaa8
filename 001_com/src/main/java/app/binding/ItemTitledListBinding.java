/*
 * Holds typed references to the four children of the item_titled_list layout and creates them
 * through inflate or bind. inflate builds the tree detached, can add it to a parent, and passes
 * the root to bind. bind looks up each child in turn and either returns the binding or throws with
 * the resource name of the first id it could not find.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Layout for a titled RecyclerView list.
 */
public final class ItemTitledListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView iconTitle;

    @NonNull
    public final RecyclerView listRecycler;

    /**
     * Bound from an id in another package's generated R class, as labelTitle is; only the integer
     * value is compared.
     */
    @NonNull
    public final RelativeLayout headerContainer;

    @NonNull
    public final TextView labelTitle;

    public ItemTitledListBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconTitle,
            @NonNull RecyclerView listRecycler, @NonNull RelativeLayout headerContainer,
            @NonNull TextView labelTitle) {
        this.rootView = rootView;
        this.iconTitle = iconTitle;
        this.listRecycler = listRecycler;
        this.headerContainer = headerContainer;
        this.labelTitle = labelTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTitledListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTitledListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root for bind; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_titled_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTitledListBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.icon_title;
            ImageView iconTitle = ViewBindings.findChildViewById(rootView, id);
            if (iconTitle == null) {
                break missingId;
            }

            id = R.id.list_recycler;
            RecyclerView listRecycler = ViewBindings.findChildViewById(rootView, id);
            if (listRecycler == null) {
                break missingId;
            }

            // A RelativeLayout is expected under this id; a different view class there fails with
            // a ClassCastException on assignment, not with the missing-view message.
            id = com.beizi.ad.R.id.title;
            RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = com.luck.picture.lib.R.id.tv;
            TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
            if (labelTitle == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout, and this cast runs only after all four
            // lookups have passed.
            return new ItemTitledListBinding((LinearLayout) rootView, iconTitle, listRecycler, headerContainer,
                    labelTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
