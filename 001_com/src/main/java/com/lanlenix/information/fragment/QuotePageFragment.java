/*
 * Builds a quotation home page from three parts: a two-column list of free block sets, a grid of
 * up to ten quote categories, and a three-tab pager of news fragments that opens on its third tab.
 * onCreateView builds the views and then subscribes to login events, and that step also starts the
 * block-set request. Every onResume reloads the category grid and refreshes the first two child
 * pages. A login event only sets needsRefresh, and the next visible resume or un-hide then runs
 * the reward check, which can show a dialog whose closing triggers another refresh. All network
 * and event subscriptions go into one composite that is released in onDestroy.
 */
package com.lanlenix.information.fragment;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.lanlenix.view.dialog.ContentDialog;
import com.lanlenix.view.dialog.QuotationApplyDialog;
import com.lanlenix.view.dialog.RegisterHintDialog;
import com.lanlenix.view.other.NoScrollGridView;

import app.api.NewsApi2;
import app.api.UserCenterApi;

import theme.ThemeUtils;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import tabview.TabViewFactory;

import com.lanlenix.quotation.fragment.BaseFragment;
import base.BaseFragmentPagerAdapter;
import base.ContextListAdapter;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

public class QuotePageFragment extends BaseFragment {
    private TabLayout tabLayout;

    private ViewPager viewPager;
    /**
     * Child pages in tab order; refreshData casts index 0 to NewsListFragment and index 1 to
     * ZoneNewsFragment, so the order set in initViews must be kept.
     */
    private BaseFragment[] fragments;
    private ContextListAdapter<ZoneNewsItemResult.DataBean.FirstItemListBean> quoteAdapter;
    /**
     * Cleared and refilled in place by onZoneNewsResult, followed by a notify on quoteAdapter,
     * which was built from this list.
     */
    private List<ZoneNewsItemResult.DataBean.FirstItemListBean> quoteItems;
    private NoScrollGridView gridView;
    private BaseQuickAdapter<FreeBlockResult.FreeBlockInfo, BaseViewHolder> blockAdapter;
    private RecyclerView recyclerView;
    /**
     * A new dialog is stored here each time the apply entry is tapped.
     */
    private QuotationApplyDialog quoteDialog;
    /**
     * Kept so subscribeLoginEvents can drop an earlier login subscription from disposables before
     * adding a new one.
     */
    private Subscription loginSubscription;
    /**
     * Starts true so the first visible resume runs loadVipStatus; every LoginStatus event sets it
     * again and each reward check clears it.
     */
    private boolean needsRefresh = true;

    private String [] categoryNames = new String[]{"废铜企业报价", "废铝企业报价", "废钢钢厂报价", "废钢企业报价"};
    /**
     * Holds the API and event subscriptions until onDestroy unsubscribes them all at once.
     */
    private CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Serves the fragments array by position, and its page count follows the array length, which
     * is three after initViews.
     */
    class TabPagerAdapter extends BaseFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quote_page, container, false);
        // initViews must run first, because subscribeLoginEvents ends with loadFreeBlocks, whose
        // result handler writes into the blockAdapter that initViews creates.
        initViews(rootView);
        subscribeLoginEvents();
        return rootView;
    }

    /**
     * Reloads the category grid and asks the first two tabs to reload; the third tab is not
     * refreshed here. It runs on every onResume and again when the reward dialog is dismissed or
     * cancelled.
     */
    public void refreshData() {

        loadZoneNews();
        // Each slot is checked in case this runs before initViews has filled the array.
        if (fragments != null && fragments[0] != null)
            ((NewsListFragment) fragments[0]).onRefresh();
        if (fragments != null && fragments[1] != null)
            ((ZoneNewsFragment) fragments[1]).refresh();
    }

    /**
     * Only a successful response with data.status 1 leads anywhere: a logged-in user with
     * have_power 1 gets a ContentDialog built from data.days, and a logged-out user gets a
     * RegisterHintDialog once per stored choice_alert flag. Because loadVipStatus sends no request
     * while logged out, the logged-out branch is reached only if the login state changed before
     * the response arrived.
     */
    private void onVipResult(ChoiceVipResult apiResult) {
        if(apiResult.success()) {
            if(apiResult.data.status == 1) {
                if(SpUtils.isLoggedIn()) {
                    if (apiResult.data.have_power == 1){
                        ContentDialog dialog = new ContentDialog(getActivity(),apiResult.data.days);
                        // Either way the reward dialog closes, the page reloads through
                        // refreshData.
                        dialog.setOnDismissListener(this::onQuoteDialogDismiss);
                        dialog.setOnCancelListener(this::onQuoteDialogCancel);
                        dialog.show();
                    }

                } else {
                    //本地保存权限显示过没
                    if (!SpUtils.getBoolean("choice_alert")) {
                        RegisterHintDialog registerHintDialog = new RegisterHintDialog(getActivity(), apiResult.data.days);
                        registerHintDialog.show();
                        // The flag is saved right after show, so later responses skip the hint
                        // whether or not the user read it.
                        SpUtils.saveBoolean("choice_alert", true);
                    }
                }
            }
        }
    }
    private void onQuoteDialogCancel(DialogInterface dialogInterface) {
        refreshData();
    }

    private void onQuoteDialogDismiss(DialogInterface dialogInterface) {
        refreshData();
    }

    /**
     * Sends the reward request only for a logged-in user, and the response goes to onVipResult.
     */
    private void loadVipStatus() {
        if (!SpUtils.isLoggedIn()) {
            return;
        }

        Subscription subscription = UserCenterApi.receiveAppReward()
                .subscribe(
                        RxSchedulers.subscriber(
                                this::onVipResult
                        )
                );
        disposables.add(subscription);
    }

    /**
     * Called at the end of subscribeLoginEvents, so it runs once for each created view; the
     * response goes to onFreeBlocksResult.
     */
    private void loadFreeBlocks() {
        Subscription subscription = NewsApi2.fetchFreeBlockSets()
                .subscribe(
                        RxSchedulers.subscriber(
                                this::onFreeBlocksResult
                        )
                );
        disposables.add(subscription);
    }

    /**
     * The response replaces the category grid through onZoneNewsResult; each call adds one more
     * subscription to disposables.
     */
    private void loadZoneNews() {
        Subscription subscription = NewsApi2.fetchZoneNewsItem(false)
                .subscribe(
                        RxSchedulers.subscriber(
                                this::onZoneNewsResult
                        )
                );
        disposables.add(subscription);
    }

    /**
     * Ignores the payload; any login status change just marks the reward check as due.
     */
    private void onLoginStatus(LoginStatus loginStatus) {
        needsRefresh = true;
    }

    private void subscribeLoginEvents() {
        // Removing a subscription from a CompositeSubscription also unsubscribes it, so a
        // recreated view does not leave two login listeners running.
        if (loginSubscription != null) {
            disposables.remove(loginSubscription);
        }
        Subscription subscription =
                RxBus.getDefault().toObservable(LoginStatus.class)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(RxSchedulers.subscriber(this::onLoginStatus));

        loginSubscription = subscription;
        disposables.add(subscription);
        loadFreeBlocks();
    }

    private void initViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        recyclerView = rootView.findViewById(R.id.block_list_view);
        gridView = rootView.findViewById(R.id.metal_grid_view);
        // Lays out the block sets in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // An Id of -1 marks the local apply entry added by onFreeBlocksResult and gets the apply
        // caption, while every real set gets the view caption.
        blockAdapter = new BaseQuickAdapter<FreeBlockResult.FreeBlockInfo, BaseViewHolder>(R.layout.view_list_item_free_block_info) {
            @Override
            protected void convert(BaseViewHolder helper, FreeBlockResult.FreeBlockInfo item) {
                helper.setText(R.id.block_name, item.SetName);
                if (item.Id == -1) {
                    helper.setText(R.id.block_desc, "点击申请");
                } else {
                    helper.setText(R.id.block_desc, "点击查看");

                }
            }
        };
        blockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The typed item is read from blockAdapter, and a null item is ignored.
                FreeBlockResult.FreeBlockInfo info = blockAdapter.getItem(position);
                if (info != null) {
                    // The -1 entry opens a fresh application dialog, and any other Id opens that
                    // set in BlockActivity with its name and a true flag.
                    if  (info.Id == -1) {
                        quoteDialog = new QuotationApplyDialog(getActivity());
                        quoteDialog.display();
                    } else {
                        BlockActivity.launchWithSetFlag(getActivity(), info.Id, info.SetName, true);
                    }
                }
            }
        });
        recyclerView.setAdapter(blockAdapter);

        // Tab order must match the fragments array below; the last argument is true only for the
        // third tab, the one shown at start.
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(requireContext(), "我的关注", false)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(requireContext(), "推荐内容", false)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(requireContext(), "最新发布", true)));
        fragments = new BaseFragment[3];
        fragments[0] = NewsListFragment.newInstance();
        fragments[1] = ZoneNewsFragment.newInstance(0);
        fragments[2] = ZoneNewsFragment.newInstance(1);

        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // A limit of 2 keeps pages 0 and 1 created while page 2 is on screen, so refreshData can
        // reach them.
        viewPager.setOffscreenPageLimit(2);
        // Both starting moves, here and at selectTab below, happen before their listeners are
        // added, so neither listener fires for the starting position.
        viewPager.setCurrentItem(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes; selecting the tab then runs
                // onTabSelected, which calls setCurrentItem with the page already shown.
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.selectTab(tabLayout.getTabAt(2));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    // Every tab must carry a custom view from TabViewFactory with relative_three
                    // and indicator_tv children, because both handlers look them up without null
                    // checks.
                    View customView = tab.getCustomView();
                    TextView tabText = customView.findViewById(R.id.relative_three);
                    TextView tabIndicator = customView.findViewById(R.id.indicator_tv);

                    tabIndicator.setVisibility(View.VISIBLE);
                    tabText.setTypeface(Typeface.DEFAULT_BOLD);
                    tabText.setSelected(true);

                    // Moves the pager when a tab is tapped; together with onPageSelected this
                    // keeps tab and page in sync in both directions.
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    View customView = tab.getCustomView();
                    TextView tabText = customView.findViewById(R.id.relative_three);
                    TextView tabIndicator = customView.findViewById(R.id.indicator_tv);

                    // Undoes the selected look: the indicator is hidden but still takes space, and
                    // the text goes back to regular weight.
                    tabIndicator.setVisibility(View.INVISIBLE);
                    tabText.setTypeface(Typeface.DEFAULT);
                    tabText.setSelected(false);
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        quoteItems = new ArrayList<>();
        // Whatever item sits last in quoteItems is drawn as the more button, with its own name and
        // bought flag ignored.
        quoteAdapter = new ContextListAdapter<ZoneNewsItemResult.DataBean.FirstItemListBean>(quoteItems, getActivity()) {

            class CategoryViewHolder {
                private TextView nameView;
                private ImageView iconView;

                CategoryViewHolder(View rootView) {
                    nameView = rootView.findViewById(R.id.tv_category_name);
                    iconView = rootView.findViewById(R.id.img_swap_icon);

                }
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ZoneNewsItemResult.DataBean.FirstItemListBean itemBean = getItem(position);

                CategoryViewHolder holder;
                // A recycled cell reuses the holder stored in its tag, which skips inflating the
                // layout and looking up its views again.
                if (convertView == null) {

                    convertView = LayoutInflater.from(QuotePageFragment.this.getContext())
                            .inflate(R.layout.view_grid_item_category, parent, false);
                    holder = new CategoryViewHolder(convertView);
                    convertView.setTag(holder);

                } else {
                    holder = (CategoryViewHolder)convertView.getTag();
                }
                if (position == getCount() - 1) {
                    //GridView里最后一个为更多
                    holder.nameView.setText(R.string.news_choice_more);
                    holder.nameView.setTextColor(ThemeUtils.getColor(requireContext(), R.color.text_color));
                    holder.nameView.setBackground(ThemeUtils.getDrawable(requireContext(),R.drawable.icon_choice_more));
                    holder.iconView.setVisibility(View.INVISIBLE);

                } else {
                    holder.nameView.setText(itemBean.item_name);
                    // Positions 0 to 4 get the white highlighted style and the rest get the grey
                    // theme style. For example, with 3 bought items at positions 0 to 2, the
                    // normal items at positions 3 and 4 are still highlighted.
                    if (position <= 4) {
                        holder.nameView.setTextColor(requireContext().getResources().getColor(R.color.white));
                        holder.nameView.setBackgroundResource(R.drawable.bg_category_quote_application);
                    } else {
                        holder.nameView.setTextColor(ThemeUtils.getColor(requireContext(),R.color.gray_90_color));
                        holder.nameView.setBackground(ThemeUtils.getDrawable(requireContext(),R.drawable.bg_category_btn));
                    }

                    // The swap icon marks bought categories and stays hidden, still taking space,
                    // for the others.
                    holder.iconView.setVisibility(itemBean.is_buy? View.VISIBLE : View.INVISIBLE);
                }

                return convertView;
            }

        };

        gridView.setAdapter(quoteAdapter);
        // Uses the same last-cell rule as getView: the last position opens ChoiceMetalActivity,
        // and any other opens ChoiceBlocksActivity with that item's name and id.
        gridView.setOnItemClickListener((parent, v, position, id) -> {
            if (position == quoteAdapter.getCount() - 1) {
                ActivityUtils.startActivity(getActivity(), ChoiceMetalActivity.class);
            } else {
                ZoneNewsItemResult.DataBean.FirstItemListBean itemBean = quoteAdapter.getItem(position);
                if (itemBean!=null){
                    ChoiceBlocksActivity.start(getActivity(),itemBean.item_name, itemBean.item_id);
                }
            }
        });
    }

    private void onFreeBlocksResult(FreeBlockResult result) {

        // A failed response leaves the block list as it was.
        if (result.success()) {
            // Drop the "我要报价" entry and append an apply entry at the end
            int foundPos = -1;
            // Only the first name containing the marker is removed, so any later match stays. For
            // example, [A, marker set, B] becomes [A, B] and then [A, B, apply entry].
            for (int i = 0; i < result.data.size(); i++) {
                if (result.data.get(i).SetName.contains("我要报价")) {
                    foundPos = i;
                    break;
                }
            }

            if (foundPos > -1) {
                result.data.remove(foundPos);
            }

            // The new data is set before the apply entry is appended, so the apply cell is always
            // last.
            blockAdapter.setNewData(result.data);
            FreeBlockResult.FreeBlockInfo applyBlock = new FreeBlockResult.FreeBlockInfo();
            applyBlock.SetName = "加入报价";
            // -1 is the value that convert and the click listener check for.
            applyBlock.Id = -1;

            blockAdapter.addData(applyBlock);
        }
    }

    private void onZoneNewsResult(ZoneNewsItemResult result) {
        // A failed response leaves the grid unchanged, because clearing happens only on success.
        if (result.success()) {
            quoteItems.clear();
            // Bought items first, at most 10 items shown
            List<ZoneNewsItemResult.DataBean.FirstItemListBean> boughtItems = new ArrayList<>();
            List<ZoneNewsItemResult.DataBean.FirstItemListBean> normalItems = new ArrayList<>();
            List<ZoneNewsItemResult.DataBean.FirstItemListBean> filteredItems = new ArrayList<>();
            // Each group keeps its server order. For example, 12 items with 4 bought give the 4
            // bought items followed by the first 6 normal ones.
            for (ZoneNewsItemResult.DataBean.FirstItemListBean item : result.data.first_item_list) {
                if (item.is_buy) {
                    boughtItems.add(item);
                } else {
                    normalItems.add(item);
                }
            }

            filteredItems.addAll(boughtItems);
            filteredItems.addAll(normalItems);

            if (filteredItems.size() > 10) {
                // addAll copies the elements, so quoteItems does not stay backed by the sublist
                // view.
                quoteItems.addAll(filteredItems.subList(0, 10));
            } else {
                quoteItems.addAll(filteredItems);
            }

            quoteAdapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends every collected subscription, the login listener included, when the fragment itself
        // is destroyed rather than when its view is.
        disposables.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, even while hidden; the reward check below also needs the fragment
        // visible and needsRefresh set.
        refreshData();

        if (!this.isHidden() && needsRefresh) {
            loadVipStatus();
            needsRefresh = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing a hidden fragment does not call onResume, so the reward check is repeated here
        // for that path.
        if (!hidden && needsRefresh) {
            loadVipStatus();
            needsRefresh = false;
        }

        if (!hidden) {
            // Records a screen view each time the fragment becomes visible.
            AnalyticsTracker.getInstance().trackScreen(getActivity(), "人人看-首页");
        }
    }

}
