/*
 * Shows news blocks as horizontal tabs over a pager, with one BlockNewsListFragment per block.
 * newInstance packs the ids, the block list and the item name into arguments. onCreateView binds
 * the views, then initData reads the arguments back, adds a tab for each block that has data and
 * builds the pager adapter over the same filtered blocks. Tab selection drives the pager; nothing
 * here links page changes back to the tabs.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.R;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.model.news.ZoneSecondItemResultV2;
import com.lanlenix.view.other.NoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.lanlenix.utils.ListUtils;

import com.lanlenix.quotation.fragment.BaseFragment;

import tabview.TabViewFactory;

/**
 * 带horizontal tab的block的fragment
 */
public class TabbedBlockFragment extends BaseFragment {

    public NoScrollViewPager viewPager;
    public TabLayout tabLayout;
    public int firstId;
    public int secondId;
    /**
     * Only blocks with a non-empty block_data_list are kept, in argument order, so index n here
     * matches tab position n.
     */
    public List<ZoneSecondItemResultV2.DataBean.SecondItemListBean
            .BlockBean> blocks;
    public String itemName;

    public static TabbedBlockFragment newInstance(int firstId, int secondId,
                                                  List<ZoneSecondItemResultV2.DataBean.SecondItemListBean
                                                          .BlockBean> data,
                                                  String itemName) {
        TabbedBlockFragment fragment = new TabbedBlockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("firstId", firstId);
        bundle.putInt("secondId", secondId);
        // The cast requires the passed list to be Serializable at runtime; otherwise it throws
        // ClassCastException before the fragment is returned.
        bundle.putSerializable("datas", (Serializable) data);
        bundle.putString("itemName", itemName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_block,
                container, false);
        // bindViews must run first: it registers the tab listener, and TabLayout selects the first
        // tab added, so that listener styles the first tab and moves the pager to page 0.
        bindViews(view);
        initData();
        return view;
    }

    public final void initData() {
        blocks = new ArrayList<>();
        itemName = getArguments().getString("itemName");
        firstId = getArguments().getInt("firstId");
        secondId = getArguments().getInt("secondId");
        List<ZoneSecondItemResultV2.DataBean.SecondItemListBean
                .BlockBean> datas = (List<ZoneSecondItemResultV2.DataBean
                .SecondItemListBean.BlockBean>) getArguments()
                .getSerializable("datas");

        // Blocks whose data list is null or empty get neither a tab nor a page; with blocks A
        // (empty), B and C, B sits at tab and page 0 and C at 1.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).block_data_list == null || datas.get(i)
                    .block_data_list.size() <= 0) {
                continue;
            }
            // The tab view receives the original index i, so in the example above B gets 1 even
            // though its tab position is 0.
            tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView
                    (requireContext(), i, datas.get(i).block_kind_name)));
            if (ListUtils.isNotEmpty(datas.get(i).block_data_list)) {
                blocks.add(datas.get(i));
            }
        }

        // The adapter reads blocks on each call, and getItem builds a page only when the child
        // fragment manager holds no fragment for that position yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager
                ()) {
            @Override
            public int getCount() {
                return blocks.size();
            }

            @Override
            public Fragment getItem(int position) {
                return BlockNewsListFragment.newInstance(firstId, secondId,
                        blocks.get(position).block_kind, blocks.get(position)
                                .block_data_list, itemName);
            }
        });
    }


    public final void bindViews(View view) {
        tabLayout = view.findViewById(R.id.tl_block_tablayout);
        viewPager = view.findViewById(R.id.vp_block_viewpager);
        viewPager.setIsScroll(false);

        // The listener looks up relative_three and indicator_tv in each tab's custom view, so
        // every tab must be built from a TabViewFactory view that contains both ids.
        tabLayout.addOnTabSelectedListener(new TabLayout
                .OnTabSelectedListener() {
            // A null tab is ignored. Selecting a tab shows its indicator, bolds its text and moves
            // the pager to the page given by tab.getPosition().
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    TextView textView = tab.view.findViewById(R.id
                            .relative_three);
                    TextView indicator = tab.view.findViewById(R.id
                            .indicator_tv);
                    indicator.setVisibility(View.VISIBLE);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setSelected(true);
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    TextView textView = tab.view.findViewById(R.id
                            .relative_three);
                    TextView indicator = tab.view.findViewById(R.id
                            .indicator_tv);
                    indicator.setVisibility(View.INVISIBLE);
                    // Unselecting only reverses the styling and leaves the pager alone; the newly
                    // selected tab is what moves it.
                    textView.setTypeface(Typeface.DEFAULT);
                    textView.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
