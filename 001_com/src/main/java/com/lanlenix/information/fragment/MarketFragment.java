/*
 * Builds a market home screen from three regions: a two-column list of free quotation blocks, a
 * grid of zone blocks, and three swipeable tab pages. Creating the view builds the adapters and
 * tabs, listens for login events and loads the free blocks. Resuming reloads the zone grid and the
 * first two pages. A needsRefresh flag, set by login events, limits the promotion check to one
 * attempt per login change when the screen is visible, whether it becomes visible by resuming or
 * by being shown. Every network and event-bus subscription goes into one CompositeSubscription,
 * which is released in onDestroy.
 */
package com.lanlenix.information.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.information.activity.BlockActivity;
import com.lanlenix.information.activity.ChoiceBlocksActivity;
import com.lanlenix.information.activity.ChoiceMetalActivity;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.news.FreeBlockResult;
import com.lanlenix.model.news.ZoneNewsItemResult;
import com.lanlenix.model.user.ChoiceVipResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.QuotationApplyDialog;
import com.lanlenix.view.dialog.RegisterHintDialog;
import com.lanlenix.view.dialog.ChoiceDialog;
import com.lanlenix.view.other.NoScrollGridView;

import api.NewsApi;
import api.UserCenterApi;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import compat.ColorUtils;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

import com.lanlenix.quotation.fragment.BaseFragment;
import base.BaseFragmentPagerAdapter;
import base.ContextListAdapter;

import tabview.TabViewFactory;

import rx.Subscription;

public class MarketFragment extends BaseFragment {
    private ViewPager viewPager;
    /**
     * Shows the free blocks from loadFreeBlocks through freeBlockAdapter; gridView shows the zone
     * blocks from loadZoneNews through blockAdapter.
     */
    private RecyclerView recyclerView;
    private NoScrollGridView gridView;

    /**
     * The three tab pages in tab order; built once in initViews and served by TabPagerAdapter,
     * while refreshData refreshes only the first two.
     */
    private BaseFragment[] pages;

    private TabLayout tabLayout;

    private ContextListAdapter<ZoneNewsItemResult.DataBean.FirstItemListBean> blockAdapter;
    /**
     * The backing list handed to blockAdapter; onZoneNewsResult clears and refills this same
     * object, so replacing it would detach the grid from its data.
     */
    private List<ZoneNewsItemResult.DataBean.FirstItemListBean> blocks;

    private BaseQuickAdapter<FreeBlockResult.FreeBlockInfo, BaseViewHolder> freeBlockAdapter;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Kept apart from the composite so that subscribeLoginEvents can drop the previous bus
     * listener before adding a new one.
     */
    private Subscription loginSubscription;
    /**
     * Starts true so that the first visible resume checks the promotion; each login event sets it
     * again, and each attempt clears it, even when requestVipStatus returns early because the user
     * is logged out.
     */
    private boolean needsRefresh = true;
    
    private String[] tabTitles = new String[]{"废铜企业报价", "废铝企业报价", "废钢钢厂报价", "废钢企业报价"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_markets, container, false);
        initViews(rootView);
        // Also starts the free-block load, so every view creation both wires the login listener
        // and fills the recycler.
        subscribeLoginEvents();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zone news and pages 0 and 1 reload on every resume, but the promotion check runs only
        // when the fragment is visible and the flag is set.
        refreshData();
        if (!isHidden() && needsRefresh) {
            requestVipStatus();
            needsRefresh = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Mirrors onResume for show and hide transitions, which do not trigger onResume, and
        // records a screen view each time the fragment becomes visible.
        if (!hidden && needsRefresh) {
            requestVipStatus();
            needsRefresh = false;
        }

        if (!hidden) {
            AnalyticsTracker.getInstance().trackScreen(getActivity(), "人人看-首页");
        }
    }

    public final void requestVipStatus() {
        if (!SpUtils.isLoggedIn()) {
            return;
        }
        Subscription subscription = UserCenterApi.receiveAppPromotion()
                .subscribe(RxSchedulers.subscriber(this::onVipResult));
        subscriptions.add(subscription);
    }

    private void onVipResult(ChoiceVipResult result) {
        // A dialog appears only when the request succeeds and status is 1. Login is checked again
        // when the result arrives: a logged-in user with have_power 1 gets ChoiceDialog, and
        // closing it by dismiss or cancel reloads the data. If the user has logged out by then,
        // RegisterHintDialog is shown, at most once per install because of the "choice_alert"
        // preference.
        if (result.success() && result.data.status == 1) {
            if (SpUtils.isLoggedIn()) {
                if (result.data.have_power == 1) {
                    Dialog dialog = new ChoiceDialog(getActivity(), result.data.days);
                    dialog.setOnDismissListener(this::onVipDialogDismiss);
                    dialog.setOnCancelListener(this::onVipDialogCancel);
                    dialog.show();
                }
            } else {
                boolean choiceAlert = SpUtils.getBoolean("choice_alert");
                if (!choiceAlert) {
                    new RegisterHintDialog(getActivity(), result.data.days).show();
                    SpUtils.saveBoolean("choice_alert", true);
                }

            }
        }
    }

    private void onVipDialogCancel(DialogInterface dialogInterface) {
        refreshData();
    }

    private void onVipDialogDismiss(DialogInterface dialogInterface) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    public final void loadFreeBlocks() {
        Subscription subscription = NewsApi.getFreeBlocks()
                .subscribe(RxSchedulers.subscriber(this::onFreeBlocksResult));
        subscriptions.add(subscription);
    }

    private void onFreeBlocksResult(FreeBlockResult result) {
        if (result.success()) {
            // Only the first entry whose name contains the marker text is removed; for example,
            // five entries with a match at index 2 leave four, and the appended entry brings the
            // list back to five cells.
            int removeIndex = -1;
            for (int i = 0, len = result.data.size(); i < len; i++) {
                if (result.data.get(i).SetName.contains("我要报价")) {
                    removeIndex = i;
                    break;
                }
            }
            if (removeIndex > -1) {
                result.data.remove(removeIndex);
            }
            freeBlockAdapter.setNewData(result.data);

            // This entry is not from the server; Id -1 makes convert label it differently and
            // makes a click open QuotationApplyDialog instead of BlockActivity. It is appended
            // after setNewData, so it is always the last cell.
            FreeBlockResult.FreeBlockInfo addAction = new FreeBlockResult.FreeBlockInfo();
            addAction.SetName = "加入报价";
            addAction.Id = -1;
            freeBlockAdapter.addData(addAction);
        }
    }

    @Override
    public void refreshData() {
        loadZoneNews();

        // pages[2] is never refreshed here; it only loads through its own lifecycle.
        if (pages != null) {
            if (pages[0] != null) {
                pages[0].refreshData();
            }

            if (pages[1] != null) {
                pages[1].refreshData();
            }
        }
    }

    public final void loadZoneNews() {
        Subscription subscription = NewsApi.getZoneItems(false)
                .subscribe(RxSchedulers.subscriber(this::onZoneNewsResult));
        subscriptions.add(subscription);
    }

    private void onZoneNewsResult(ZoneNewsItemResult result) {
        if (result.success()) {
            blocks.clear();

            List<ZoneNewsItemResult.DataBean.FirstItemListBean> subs = new ArrayList<>();
            List<ZoneNewsItemResult.DataBean.FirstItemListBean> common = new ArrayList<>();
            List<ZoneNewsItemResult.DataBean.FirstItemListBean> temp = new ArrayList<>();

            // Bought blocks go first and the rest follow, each group in server order, and then the
            // list is cut to 10; for example, 3 bought and 9 others give 12, and the kept 10 are
            // the 3 bought blocks plus the first 7 others.
            for (ZoneNewsItemResult.DataBean.FirstItemListBean bean : result.data.first_item_list) {
                if (bean.is_buy) {
                    subs.add(bean);
                } else {
                    common.add(bean);
                }
            }

            temp.addAll(subs);
            temp.addAll(common);
            if (temp.size() > 10) {
                blocks.addAll(temp.subList(0, 10));
            } else {
                blocks.addAll(temp);
            }

            // The list was changed in place, so the adapter must be told explicitly to redraw.
            blockAdapter.notifyDataSetChanged();
        }
    }

    public final void subscribeLoginEvents() {
        if (loginSubscription != null) {
            // CompositeSubscription.remove also unsubscribes in RxJava 1, so recreating the view
            // leaves no duplicate bus listeners behind.
            subscriptions.remove(loginSubscription);
        }
        Subscription subscription = RxBus.getDefault().toObservable(LoginStatus.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onLoginStatusChanged));
        loginSubscription = subscription;
        subscriptions.add(subscription);

        loadFreeBlocks();
    }

    private void onLoginStatusChanged(LoginStatus loginStatus) {
        // Only sets the flag; the promotion request waits for the next resume or show.
        needsRefresh = true;
    }

    public final void initViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        gridView = rootView.findViewById(R.id.gridView);

        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        freeBlockAdapter = new BaseQuickAdapter<FreeBlockResult.FreeBlockInfo,
                BaseViewHolder>(R.layout.item_zone_item) {
            @Override
            public void convert(BaseViewHolder helper, FreeBlockResult.FreeBlockInfo item) {
                helper.setText(R.id.tvItemName, item.SetName);
                // Id -1 marks the appended apply entry rather than a real block.
                if (item.Id == -1) {
                    helper.setText(R.id.tvClick, "点击申请");

                } else {
                    helper.setText(R.id.tvClick, "点击查看");
                }
            }
        };
        freeBlockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FreeBlockResult.FreeBlockInfo freeBlockInfo = freeBlockAdapter.getItem(position);
                if (freeBlockInfo != null) {
                    if (freeBlockInfo.Id == -1) {
                        applyDialog = new QuotationApplyDialog(MarketFragment.this.getActivity());
                        applyDialog.showDialog();
                    } else {
                        BlockActivity.launch(getActivity(), freeBlockInfo.Id, freeBlockInfo.SetName, true);
                    }
                }
            }
        });
        recyclerView.setAdapter(freeBlockAdapter);

        tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(requireContext(), "我的关注", false)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(requireContext(), "推荐内容", false)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(requireContext(), "最新发布", true)));

        // The indices match the order of the three tabs added above, which both the pager and the
        // tab listeners rely on.
        pages = new BaseFragment[3];
        pages[0] = NewsListFragment2.newInstance();
        pages[1] = AllBlocksFragment.newInstance(0);
        pages[2] = AllBlocksFragment.newInstance(1);


        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // With three pages, a limit of 2 keeps every page attached once it is created, whichever
        // page is current.
        viewPager.setOffscreenPageLimit(2);

        //设置默认切换页
        viewPager.setCurrentItem(2);
        // Swiping selects the matching tab, and selecting a tab sets the pager page, so the two
        // stay in step in both directions.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(tabLayout.getTabAt(position));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The selection listener is added after this call, so it does not style this first
        // selection; the third tab's starting look comes from createTabView receiving true.
        tabLayout.selectTab(tabLayout.getTabAt(2));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    // Styling goes through views inside the custom tab view: a selected tab shows
                    // its indicator and bold text, and an unselected one hides the indicator and
                    // uses normal text.
                    TextView tvName = tab.view.findViewById(R.id.relative_three);
                    View indicator = tab.view.findViewById(R.id.indicator_tv);
                    indicator.setVisibility(View.VISIBLE);
                    tvName.setTypeface(Typeface.DEFAULT_BOLD);
                    tvName.setSelected(true);


                    viewPager.setCurrentItem(tab.getPosition());

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    TextView tvName = tab.view.findViewById(R.id.relative_three);
                    View indicator = tab.view.findViewById(R.id.indicator_tv);
                    indicator.setVisibility(View.INVISIBLE);
                    tvName.setTypeface(Typeface.DEFAULT);
                    tvName.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        blocks = new ArrayList<>();
        blockAdapter = new ContextListAdapter<ZoneNewsItemResult.DataBean.FirstItemListBean>(blocks, getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ZoneNewsItemResult.DataBean.FirstItemListBean item = this.getItem(position);
                BlockViewHolder viewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(MarketFragment.this.getContext()).inflate(R.layout.item_special_block, parent, false);
                    viewHolder = new BlockViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (BlockViewHolder) convertView.getTag();
                }

                // the last cell is the "more" entry
                if (position == getCount() - 1) {
                    viewHolder.textView.setText("");
                    viewHolder.textView.setBackground(ColorUtils.getDrawable(requireContext(), R.drawable.ic_more_block));
                    viewHolder.getIconView().setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.textView.setText(item.item_name);
                    if (position <= 4) {
                        viewHolder.textView.setTextColor(requireContext().getResources().getColor(R.color.white));
                        viewHolder.textView.setBackgroundResource(R.drawable.ic_special_block);
                    } else {
                        viewHolder.textView.setTextColor(ColorUtils.getColor(requireContext(), R.color.normal_black));
                        viewHolder.textView.setBackground(ColorUtils.getDrawable(requireContext(), R.drawable.ic_normal_block));
                    }
                    viewHolder.getIconView().setVisibility(item.is_buy ? View.VISIBLE : View.INVISIBLE);
                }
                return convertView;
            }

            class BlockViewHolder {
                TextView textView;
                ImageView iconView;

                BlockViewHolder(View itemView) {
                    textView = itemView.findViewById(R.id.tvBlockName);
                    iconView = itemView.findViewById(R.id.iconView);
                }

                ImageView getIconView() {
                    return iconView;
                }
            }
        };
        gridView.setAdapter(blockAdapter);
        gridView.setOnItemClickListener((adapterView, view, position, id) -> {
            // Matches getView: the last cell opens ChoiceMetalActivity, and the others open
            // ChoiceBlocksActivity with the block's name and id.
            if (position == blockAdapter.getCount() - 1) {
                ActivityUtils.startActivity(getActivity(), ChoiceMetalActivity.class);
            } else {
                ZoneNewsItemResult.DataBean.FirstItemListBean firstItemListBean = blockAdapter.getItem(position);
                if (firstItemListBean != null) {
                    ChoiceBlocksActivity.start(getActivity(), firstItemListBean.item_name, firstItemListBean.item_id);
                }
            }
        });
    }

    private QuotationApplyDialog applyDialog;

    /**
     * Returns the prebuilt fragments from pages instead of creating one per position, so the count
     * is pages.length.
     */
    public class TabPagerAdapter extends BaseFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }
    }
}
