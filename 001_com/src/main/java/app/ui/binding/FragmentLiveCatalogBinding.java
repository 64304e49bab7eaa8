/*
 * Inflates fragment_live_catalog without a parent and holds its RecyclerView for the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;

/**
 * Binds fragment_live_catalog: the list of an album's lives.
 */
public final class FragmentLiveCatalogBinding {
    public final View rootView;
    public final RecyclerView recyclerView;

    private FragmentLiveCatalogBinding(View rootView) {
        this.rootView = rootView;
        // If the layout has no recyclerView id, this field is null.
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentLiveCatalogBinding inflate(LayoutInflater inflater) {
        return new FragmentLiveCatalogBinding(inflater.inflate(R.layout.fragment_live_catalog, null, false));
    }
}
