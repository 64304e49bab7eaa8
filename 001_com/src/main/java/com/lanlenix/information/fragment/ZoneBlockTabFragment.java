/*
 * Shows one zone's blocks as a row of custom tabs over a ViewPager whose swiping is turned off, so
 * only tab taps change pages. newInstance packs the zone ids, block list and item name into
 * arguments. initData reads them back and adds a tab and a page for each block that has data. Each
 * page is a BlockNewsListFragment built from its block. Selecting a tab restyles its custom view
 * and moves the pager.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.R;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.model.news.ZoneSecondItemResultV2;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.view.other.NoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tabview.TabViewFactory;

import com.lanlenix.quotation.fragment.BaseFragment;

/**
 * 分区 小tab
 */
public class ZoneBlockTabFragment extends BaseFragment {

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private int firstId;
    private int secondId;
    private List<ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean> blocks;
    private String itemName;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable List implementation
     * such as ArrayList.
     */
    public static ZoneBlockTabFragment newInstance(int fid, int sId, List<ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean> list, String itemName) {
        ZoneBlockTabFragment fragment = new ZoneBlockTabFragment();
        Bundle args = new Bundle();
        args.putInt("firstId", fid);
        args.putInt("secondId", sId);
        args.putSerializable("datas", (Serializable) list);
        args.putString("itemName", itemName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zone_block_tab, container, false);
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setIsScroll(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    // Relies on the tab views from TabViewFactory containing relative_three and
                    // indicator_tv. A selected tab shows its indicator and a bold title.
                    TextView tv = tab.view.findViewById(R.id.relative_three);
                    TextView line = tab.view.findViewById(R.id.indicator_tv);
                    line.setVisibility(View.VISIBLE);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    tv.setSelected(true);
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    TextView tv = tab.view.findViewById(R.id.relative_three);
                    TextView line = tab.view.findViewById(R.id.indicator_tv);
                    // INVISIBLE rather than GONE keeps the tab's layout the same size whether or
                    // not it is selected.
                    line.setVisibility(View.INVISIBLE);
                    tv.setTypeface(Typeface.DEFAULT);
                    tv.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initData() {
        blocks = new ArrayList<>();
        itemName = getArguments().getString("itemName");
        firstId = getArguments().getInt("firstId");
        secondId = getArguments().getInt("secondId");
        // Expected to be non-null, since the loop below calls size() on it directly.
        List<ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean> datas = (List<ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean>) getArguments().getSerializable("datas");
        for (int i = 0; i < datas.size(); ++i) {
            // Blocks with a null or empty block_data_list get neither a tab nor a page, so tab
            // positions stay aligned with blocks. For example, with blocks A, B (empty) and C,
            // tabs A and C map to pages 0 and 1.
            if (datas.get(i).block_data_list != null && datas.get(i).block_data_list.size() > 0) {
                //标题 有内容 显示顶部区域
                tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(requireContext(), i, datas.get(i).block_kind_name)));
                if (ListUtils.isNotEmpty(datas.get(i).block_data_list)) {
                    blocks.add(datas.get(i));
                }
            }
        }

        // Pages are built on demand by position from blocks, which is fully filled before the
        // adapter is set. The child fragment manager is used because the pages are nested inside
        // this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return BlockNewsListFragment.newInstance(firstId, secondId, blocks.get(position).block_kind, blocks.get(position).block_data_list, itemName);
            }

            @Override
            public int getCount() {
                // Equals the number of tabs added above, which keeps tab and page positions in
                // step.
                return blocks.size();
            }
        });
    }
}
