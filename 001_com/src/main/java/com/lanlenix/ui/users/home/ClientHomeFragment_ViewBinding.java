/*
 * Connects the client home fragment's category grid and slide button to the inflated layout, on
 * top of the search header bindings that the base class sets up. The slide view is looked up only
 * to attach a debouncing click listener that calls slideClicked. It is kept in a field so that
 * unbind can remove that listener again. unbind clears the grid field and the listener, then the
 * base bindings, and throws if it is called twice.
 */
package com.lanlenix.ui.users.home;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.SearchHeaderFragment_ViewBinding;

public class ClientHomeFragment_ViewBinding extends SearchHeaderFragment_ViewBinding {

    private ClientHomeFragment target;
    private View slideImageView;

    @UiThread public ClientHomeFragment_ViewBinding(final ClientHomeFragment target, View source) {
        super(target, source);

        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source,
                R.id.categories_recycler_view, "field 'recyclerView'", RecyclerView.class);

        View slideView = Utils.findRequiredView(source, R.id.slide_image_view, "method 'slideClicked'");
        slideImageView = slideView;
        slideView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.slideClicked(view);
            }
        });
    }

    @Override public void unbind() {
        ClientHomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;

        slideImageView.setOnClickListener(null);
        slideImageView = null;

        super.unbind();
    }
}
