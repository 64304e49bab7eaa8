/*
 * Connects SellerNotificationFragment to its inflated layout: it assigns the recycler view field
 * and routes taps on the clear-all view to clearAllClicked, leaving the header views to the parent
 * binding. unbind undoes both.
 */
package com.lanlenix.ui.users.notification;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment_ViewBinding;

public class SellerNotificationFragment_ViewBinding extends SlideHeaderFragment_ViewBinding {
    private SellerNotificationFragment target;

    /**
     * Kept so unbind can remove the click listener from the clear-all view after the fragment's
     * fields are cleared.
     */
    private View view7f09005a;

    @UiThread
    public SellerNotificationFragment_ViewBinding(final SellerNotificationFragment target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.order_recycler_view, "field 'recyclerView'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.clear_all_text_view, "method 'clearAllClicked'");
        view7f09005a = view;
        // The debouncing listener ignores a tap that follows another before clicks are re-enabled,
        // so a double tap does not delete twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearAllClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SellerNotificationFragment target = this.target;
        // A second unbind throws instead of silently clearing already-cleared bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        view7f09005a.setOnClickListener(null);
        view7f09005a = null;

        super.unbind();
    }
}
