/*
 * Shows an order list screen: onCreateView inflates the layout, and initViews wires the list into
 * the refresh container with load-more turned off.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlenix.ui.adapter.MyOrderAdapter;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;

public class MyOrderFragment extends Fragment{

    private View rootView;

    private ListView listView;
    private RefreshLoadLayout refreshLayout;
    private SimpleLoadingLayout loadingLayout;

    private MyOrderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied when the
        // view is attached.
        rootView = inflater.inflate(R.layout.fragment_order,null);

        initViews(rootView);

        return rootView;
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.my_order_list);
        loadingLayout = view.findViewById(R.id.my_order_loading);
        refreshLayout = view.findViewById(R.id.my_order_refresh);
        // The refresh container is told which child list it tracks, and setLoadEnable(false)
        // leaves only pull-to-refresh, with no load-more at the bottom.
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(false);

        adapter = new MyOrderAdapter(new ArrayList(), getActivity());
    }


}
