/*
 * Shows the seller's home menu as a list built from two parallel resource arrays, one of icons and
 * one of labels. A row tap clears the main activity's tab selection and swaps in the screen for
 * that row. Screens are chosen by row position, so the order of the resource arrays decides which
 * row opens which screen.
 */
package com.lanlenix.ui.users.home;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lanlenix.R;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.adapters.SellerHomeAdapter;
import com.lanlenix.ui.fragments.SettingFragment;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment;
import com.lanlenix.ui.users.notification.SellerNotificationFragment;
import com.lanlenix.ui.users.seller.MyShopParentFragment;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FragmentUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Arrays;

public class SellerHomeFragment extends SlideHeaderFragment implements SellerHomeAdapter.HomeSellerCallback {

    @BindView(R.id.home_recycler_view)
    RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;


    public static SellerHomeFragment newInstance() {
        return new SellerHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seller_home, container, false);
        bindingButterKnife(this, view);
        tvTitle.setText(getString(R.string.home_page));
        imgSlide.setImageResource(R.drawable.sidebar);
        // The drawable array and the string array are read as parallel lists; entry i of each
        // describes row i, so both arrays must be kept in the same order.
        adapter = new SellerHomeAdapter(AppSpecificUtil
                .convertToIntObject(getResources().obtainTypedArray(R.array.home_seller_drawables)),
                Arrays.asList(getResources().getStringArray(R.array.home_seller_strings)),
                this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.white_full_trans))
                .sizeResId(R.dimen.recycler_divider_8)
                .build());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void homeSellerClicked(int position) {
        ((MainActivity) getActivity()).unSelectTabs();
        // Position 0 opens the shop screen, position 1 opens notifications, and every other
        // position opens settings created with 3. Adding a row therefore sends it to settings
        // unless a new branch is added here.
        if (position == 0) {
            FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), MyShopParentFragment.newInstance(), R.id.fragment_container);
        } else if (position == 1) {
            FragmentUtil.replaceFragmentWithAddToBackStack(this, SellerNotificationFragment.newInstance(),
                    R.id.fragment_container);
        } else {
            FragmentUtil.replaceFragmentWithAddToBackStack(this, SettingFragment.newInstance(3),
                    R.id.fragment_container);
        }
    }
}
