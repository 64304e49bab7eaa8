/*
 * Connects the fragment's bound fields and click method to the inflated layout. The constructor
 * looks up the list and the agree button, casting each to its declared type, and routes button
 * clicks through a debouncing listener to agreeClicked. unbind reverses this: it clears the fields
 * and the listener before the header base class clears its own bindings.
 */
package com.lanlenix.ui.users.delivery;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

public class OrderDetailsDeliveryFragment_ViewBinding extends BackHeaderFragment_ViewBinding {

    private OrderDetailsDeliveryFragment target;
    private View agreeButtonView;

    @UiThread public OrderDetailsDeliveryFragment_ViewBinding(final OrderDetailsDeliveryFragment target, View source) {
        super(target, source);

        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.order_recycler_view, "field 'recyclerView'",
                RecyclerView.class);

        // Looked up once and used for both the field and the click listener, so if the view is
        // missing the error message names both.
        View viewAgree = Utils.findRequiredView(source, R.id.agree_button, "field 'btnAgree' and method 'agreeClicked'");
        target.btnAgree = Utils.castView(viewAgree, R.id.agree_button, "field 'btnAgree'", AppCompatButton.class);
        agreeButtonView = viewAgree;
        agreeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.agreeClicked(view);
            }
        });
    }

    /**
     * A second call throws, because the first one clears target, so each binding can be released
     * only once.
     */
    @Override public void unbind() {
        OrderDetailsDeliveryFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.btnAgree = null;

        agreeButtonView.setOnClickListener(null);
        agreeButtonView = null;

        super.unbind();
    }
}
