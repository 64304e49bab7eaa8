/*
 * Shows a two-tab screen. Each button swaps a child fragment inside
 * R.id.fragment_in_fragment_container without adding it to the back stack, so each switch replaces
 * the previous child rather than stacking on it. When the view is created, the screen sets the
 * header title and slide icon and then calls currentClicked, so the current-order tab is selected
 * first. The current-order tab picks a client or a delivery fragment by the user type held in
 * DataCenter. The previous-order tab always shows OrderPreviousFragment.
 */
package com.lanlenix.ui.users.delivery;

import android.os.Bundle;
import androidx.appcompat.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment;
import com.lanlenix.ui.users.client.OrderCurrentClientFragment;
import com.lanlenix.ui.users.client.OrderPreviousFragment;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.UiUtil;

/**
 * Fragment for current cart only. Wrapper for Current order delivery and previous orders
 */
public class CartDeliveryFragment extends SlideHeaderFragment {

    @BindView(R.id.current_order_button)
    AppCompatButton btnCurrentOrder;

    @BindView(R.id.previous_order_button)
    AppCompatButton btnPreviousOrder;


    /**
     * Takes no arguments, because the choice of child fragment is read from DataCenter when a tab
     * is clicked.
     */
    public static CartDeliveryFragment newInstance() {
        return new CartDeliveryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_parent, container, false);
        // Binding must come before tvTitle, imgSlide and the two buttons are used below. The
        // header views are inherited from SlideHeaderFragment.
        bindingButterKnife(this, view);
        tvTitle.setText(getString(R.string.current_order));
        imgSlide.setImageResource(R.drawable.sidebar);
        // Called directly rather than by a click, so the default tab is styled and its child is
        // loaded together with the view.
        currentClicked();
        return view;
    }


    @OnClick(R.id.current_order_button)
    public void currentClicked() {
        // One button is styled as selected and the other as deselected. The numeric second
        // argument is passed to UiUtil as is.
        UiUtil.selectButton(btnCurrentOrder, 110);
        UiUtil.deSelectButton(btnPreviousOrder, 112);

        // Only the exact string "MOBILE_CLIENT" gets the client view of the current order. Every
        // other user type gets OrderCurrentDeliveryFragment.
        if (DataCenter.getInstance().getUserType().equals("MOBILE_CLIENT")) {
            FragmentUtil.replaceFragmentWithOutAddToBackStack(this, OrderCurrentClientFragment.newInstance(), R.id.fragment_in_fragment_container);
        } else {
            FragmentUtil.replaceFragmentWithOutAddToBackStack(this, OrderCurrentDeliveryFragment.newInstance(), R.id.fragment_in_fragment_container);
        }


    }


    @OnClick(R.id.previous_order_button)
    public void previousClicked() {
        UiUtil.deSelectButton(btnCurrentOrder, 110);
        UiUtil.selectButton(btnPreviousOrder, 112);
        // Both user types see the same previous-orders fragment.
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, OrderPreviousFragment.newInstance(), R.id.fragment_in_fragment_container);

    }


}
