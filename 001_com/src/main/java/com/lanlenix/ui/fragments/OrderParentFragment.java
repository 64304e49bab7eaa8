/*
 * Order screen with two tabs. The current tab opens by default and shows the client list when the
 * stored user type is "MOBILE_CLIENT" and the delivery list for any other type; the previous tab
 * shows the same list for everyone. The shared slide header is used as a back button. Child
 * fragments are swapped into the inner container without being added to the back stack.
 */
package com.lanlenix.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment;
import com.lanlenix.ui.users.client.OrderCurrentClientFragment;
import com.lanlenix.ui.users.client.OrderPreviousFragment;
import com.lanlenix.ui.users.delivery.OrderCurrentDeliveryFragment;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.UiUtil;

public class OrderParentFragment extends SlideHeaderFragment {

    @BindView(R.id.current_order_button)
    AppCompatButton btnCurrentOrder;
    @BindView(R.id.previous_order_button)
    AppCompatButton btnPreviousOrder;

    public static OrderParentFragment newInstance() {
        return new OrderParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order_parent, container, false);
        // Binding comes before currentClicked, which uses the two buttons.
        bindingButterKnife(this, rootView);

        tvTitle.setText(getString(R.string.my_orders));
        imgSlide.setImageResource(R.drawable.back_white);
        imgSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).unSelectTabs();
                getActivity().onBackPressed();
            }
        });

        // set default tab to be current
        currentClicked();
        return rootView;
    }

    /**
     * Also called from onCreateView, so the current tab is the one selected when the screen opens.
     */
    @OnClick(R.id.current_order_button)
    public void currentClicked() {
        // One button is selected and the other deselected, so exactly one tab appears active.
        UiUtil.selectButton(btnCurrentOrder, 110);
        UiUtil.deSelectButton(btnPreviousOrder, 112);
        // Only the exact string "MOBILE_CLIENT" gets the client list; every other user type gets
        // the delivery list.
        if (DataCenter.getInstance().getUserType().equals("MOBILE_CLIENT"))
            FragmentUtil.replaceFragmentWithOutAddToBackStack(this, OrderCurrentClientFragment.newInstance(), R.id.fragment_in_fragment_container);
        else
            FragmentUtil.replaceFragmentWithOutAddToBackStack(this, OrderCurrentDeliveryFragment.newInstance(), R.id.fragment_in_fragment_container);
    }

    @OnClick(R.id.previous_order_button)
    public void previousClicked() {
        UiUtil.deSelectButton(btnCurrentOrder, 110);
        UiUtil.selectButton(btnPreviousOrder, 112);
        // Because nothing is added to the back stack, switching tabs many times still lets a
        // single back press leave the screen.
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, OrderPreviousFragment.newInstance(), R.id.fragment_in_fragment_container);
    }
}
