/*
 * Lists live topics in one scrolling list: live and upcoming topics first, then past topics loaded
 * page by page as the user scrolls. initData requests the newest topics. onNewestLoaded rebuilds
 * liveItems from the live and upcoming lists and only then requests page 1 of past topics, whose
 * handler appends to liveItems and gives the whole list to the adapter, so nothing shows until
 * both requests return. Later pages come from the adapter's load-more callback, which increments
 * pageIndex; failed loads roll it back. Tapping a row opens the topic after a login check, and the
 * reminder button on upcoming rows records a subscription once.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.live.activity.BusinessLiveActivity;
import com.lanlenix.live.activity.LiveSearchActivity;
import com.lanlenix.model.quotelive.LiveListInfo;
import com.lanlenix.model.quotelive.NewestTopicResult;
import com.lanlenix.model.quotelive.PastTopicResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.TitleChangeView;
import com.lanlenix.view.other.TitleBar;

import app.api.ClubApi;
import app.api.LiveApi;

import datetime.DateUtils;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.lanlenix.utils.StringUtils;

/**
 * 企业直播列表
 */
public class BusinessLiveListActivity extends BaseActivity {
    public TextView searchButton;
    public TitleChangeView titleTabs;
    public RecyclerView liveRecycler;

    public BaseQuickAdapter<LiveListInfoSectionData, BaseViewHolder> liveAdapter;

    // 直播和预告
    public List<LiveListInfoSectionData> liveItems;

    /**
     * Past topics asked for per request; a page shorter than this is taken as the last one.
     */
    public final int pageSize = 20;
    /**
     * 1-based number of the past-topic page last requested; loadNextPage increments it before
     * requesting, and the failure paths decrement it back.
     */
    public int pageIndex = 1;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Filled once in setupTabs; selectedTab picks which title starts selected and scrolled into
     * view.
     */
    public ArrayList<String> tabTitles = new ArrayList<>();
    public int selectedTab = 0;

    @Override
    public void initBundle(Bundle saveInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_live_list);
    }

    @Override
    public void initListeners() {
        searchButton.setOnClickListener(this::onSearchClick);
        liveAdapter.setOnItemClickListener(this::onItemClick);
        liveAdapter.setOnItemChildClickListener(this::onItemChildClick);
        titleTabs.setOnTitleItemCLickListener(BusinessLiveListActivity::onTabClick);
    }

    /**
     * 加载行情最新列表
     */
    public final void loadNewest() {
        Subscription subscription = LiveApi.getNewestTopicList()
                .subscribe(RxSchedulers.subscriber(BusinessLiveListActivity.this::onNewestLoaded));
        subscriptions.add(subscription);
    }

    /**
     * 处理最新直播和预告加载结果，之后加载过往直播
     */
    private void onNewestLoaded(NewestTopicResult result) {
        if (result.success()) {
            // A fresh list on each success, so the live and upcoming sections are replaced rather
            // than added again, with live topics placed before upcoming ones.
            liveItems = new ArrayList<>();
            if (ListUtils.isNotEmpty(result.data.live_list)) {
                liveItems.addAll(toSectionItems(result.data.live_list));
            }
            if (ListUtils.isNotEmpty(result.data.upcoming_list)) {
                liveItems.addAll(toSectionItems(result.data.upcoming_list));
            }
            // Past topics are requested only after this succeeds, because their first page is
            // appended to the liveItems built here; on failure no past page is requested.
            loadPastPage();
        }
    }

    /**
     * 点击搜索
     */
    private void onSearchClick(View view) {
        ActivityUtils.startActivity(this, LiveSearchActivity.class);
    }

    /**
     * 点击列表
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveListInfoSectionData sectionData = liveAdapter.getItem(position);
        // Null and header entries are ignored, so only topic rows open, and only when
        // ActivityUtils.checkLogin passes.
        if (sectionData != null && !sectionData.isHeader) {
            if (!ActivityUtils.checkLogin(BusinessLiveListActivity.this)) {
                return;
            }

            BusinessLiveActivity.launchTopic(BusinessLiveListActivity.this, sectionData.t.id);
        }
    }

    // 点击标签
    public static void onTabClick(View view, int position) {
    }

    /**
     * 按子项点击
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final LiveListInfoSectionData item = liveAdapter.getItem(position);
        if (item == null || item.isHeader) {
            return;
        }

        int id = view.getId();
        // tv_sub is the only child view registered for clicks in convert, and it is visible only
        // on upcoming rows.
        if (id == R.id.tv_sub) {
            // 设置提醒
            if (!ActivityUtils.checkLogin(BusinessLiveListActivity.this)) {
                return;
            }

            // An is_subscribe of 0 means no reminder yet. On a successful record the flag is set
            // to 1 locally and the row is rebound, which marks tv_sub selected, so a second tap
            // only shows the toast. A failed response leaves the flag and the row unchanged.
            if (item.t.is_subscribe == 0) {
                Subscription recordSubscription = ClubApi.recordSubscribeMessage(item.t.id)
                        .subscribe(RxSchedulers.subscriber(entity -> {
                            if (entity.success()) {
                                item.t.is_subscribe = 1;

                                liveAdapter.notifyItemChanged(position);

                                ToastUtils.show("设置提醒成功");
                            }
                        }));
                subscriptions.add(recordSubscription);
            } else {
                ToastUtils.show("已设置提醒");
            }
        }
    }

    /**
     * 直播条目
     */
    public static class LiveListInfoSectionData extends SectionEntity<LiveListInfo> {

        public LiveListInfoSectionData(String header) {
            super(true, header);
        }

        public LiveListInfoSectionData(LiveListInfo liveListInfo) {
            super(liveListInfo);
        }
    }

    /**
     * Wraps each topic as a non-header section entry, keeping their order; an empty input gives an
     * empty list.
     */
    public final List<LiveListInfoSectionData> toSectionItems(List<LiveListInfo> items) {
        List<LiveListInfoSectionData> result = new ArrayList<>();
        for (LiveListInfo item : items) {
            result.add(new LiveListInfoSectionData(item));
        }

        return result;
    }

    /**
     * 加载
     */
    public final void loadPastPage() {
        // Unlike the other requests, this one subscribes with separate success and error handlers,
        // so an error reaches onPastLoadError, which can roll back pageIndex.
        Subscription subscription = LiveApi.getPastTopicList(pageIndex, pageSize)
                .subscribe(BusinessLiveListActivity.this::onPastLoaded, BusinessLiveListActivity.this::onPastLoadError);
        subscriptions.add(subscription);
    }

    /**
     * 处理过往直播加载结果
     */
    private void onPastLoaded(PastTopicResult result) {
        if (result.success()) {
            if (ListUtils.isNotEmpty(result.data.list)) {
                // 有数据
                if (pageIndex == 1) {
                    // 第一页
                    liveItems.addAll(toSectionItems(result.data.list));
                    liveAdapter.setNewData(liveItems);
                } else {
                    // 非第一页
                    liveAdapter.addData(toSectionItems(result.data.list));
                }

                // For example, 20 returned items keep load-more active, while 12 end it; a full
                // last page costs one more request, which comes back empty and ends it there.
                if (result.data.list.size() < pageSize) {
                    // 没满一页，表示后面没有数据了
                    liveAdapter.loadMoreEnd(true);
                } else {
                    liveAdapter.loadMoreComplete();
                }
            } else {
                // 没有数据
                if (pageIndex == 1) {
                    // An empty page 1 still shows the live and upcoming entries gathered earlier.
                    liveAdapter.setNewData(liveItems);
                }
                liveAdapter.loadMoreEnd(true);
            }
        } else {
            // A failed later page is rolled back, so the next load-more asks for it again: a
            // failed page 3 leaves pageIndex at 2, and loadNextPage raises it to 3.
            ToastUtils.show(result.msg);

            // 加载失败
            if (pageIndex > 1) {
                // 请求的不是第一页，则减1
                --pageIndex;
            } else {
                // 没有条目
                liveAdapter.setNewData(liveItems);
            }
            // loadMoreComplete, not loadMoreEnd, keeps load-more enabled, so scrolling again
            // retries.
            liveAdapter.loadMoreComplete();
        }
    }

    /**
     * 过去加载错误
     */
    private void onPastLoadError(Throwable error) {
        // The same rollback as for a failed response, applied to errors raised by the request
        // itself.
        if (pageIndex > 1) {
            // 请求的不是第一页，则减1
            --pageIndex;
        } else {
            // 没有条目
            liveAdapter.setNewData(liveItems);
        }
        liveAdapter.loadMoreComplete();
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // The adapter's load-more listener calls this when the list scrolls near its end.
        ++pageIndex;
        loadPastPage();
    }

    @Override
    public void initData() {
        // 加载最新列表
        loadNewest();
    }

    @Override
    public void initView() {
        searchButton = findViewById(R.id.tv_search);
        titleTabs = findViewById(R.id.liveTitle);
        liveRecycler = findViewById(R.id.rcv);

        new TitleBar(this)
                .setTitle("直播")
                .showBackButton(true);

        liveRecycler.setLayoutManager(new LinearLayoutManager(this));
        liveAdapter = new BaseQuickAdapter<LiveListInfoSectionData, BaseViewHolder>(R.layout.activity_business_live_list_01fc, new ArrayList<>()) {
            @Override
            public void convert(BaseViewHolder helper, LiveListInfoSectionData item) {
                final LiveListInfo liveListInfo = item.t;

                helper.setText(R.id.tv_name, liveListInfo.name);
                helper.setText(R.id.des, liveListInfo.topic_brief_txt);
                // The view count shown is click_count plus page_view.
                helper.setText(R.id.tv_pv, String.valueOf(liveListInfo.click_count + liveListInfo.page_view));
                // start_time is in seconds; multiplying by 1000L converts it to milliseconds in
                // long arithmetic so large values cannot overflow int, and the pattern prints the
                // day without zero-padding.
                helper.setText(R.id.tv_time, DateUtils.formatDate("yyyy.MM.d", new Date(liveListInfo.start_time * 1000L)));

                final TextView statusText = helper.getView(R.id.tv_status);
                final TextView subscribeText = helper.getView(R.id.tv_sub);
                // custom_status 1:正在直播 2:即将直播 3:不显示状态
                if (liveListInfo.custom_status == 1) {
                    statusText.setText("正在直播");
                    statusText.setBackgroundColor(ColorUtils2.getColor2(R.color.point_red));
                    statusText.setVisibility(View.VISIBLE);
                } else if (liveListInfo.custom_status == 2) {
                    statusText.setText("即将直播");
                    statusText.setBackgroundColor(ColorUtils2.getColor2(R.color.business_live_rest));
                    statusText.setVisibility(View.VISIBLE);

                    // The reminder button's selected state mirrors is_subscribe; it is set only
                    // here because the button is hidden for the other statuses.
                    subscribeText.setSelected(liveListInfo.is_subscribe > 0);
                } else if (liveListInfo.custom_status == 3) {
                    statusText.setVisibility(View.GONE);
                }
                subscribeText.setVisibility(liveListInfo.custom_status == 2 ? View.VISIBLE : View.GONE);

                ImageLoader.loadRoundedImageUrl(mContext, helper.getView(R.id.iv), liveListInfo.background, 10);

                // setGone shows a view when its flag is true: iv_lock when live_type is 2,
                // iv_video otherwise.
                helper.setGone(R.id.iv_lock, liveListInfo.live_type == 2);
                helper.setGone(R.id.iv_video, liveListInfo.live_type != 2);

                // tv_pay shows only for topics with a non-empty service_id.
                if (StringUtils.isNotEmpty(liveListInfo.service_id)) {
                    helper.setGone(R.id.tv_pay, true);
                } else {
                    helper.setGone(R.id.tv_pay, false);
                }

                helper.addOnClickListener(R.id.tv_sub);
            }
        };

        // Load-more is tied to liveRecycler, and its callback goes to loadNextPage.
        liveAdapter.setEnableLoadMore(true);
        liveAdapter.setOnLoadMoreListener(BusinessLiveListActivity.this::loadNextPage, liveRecycler);

        liveRecycler.setAdapter(liveAdapter);

        // 设置标签
        setupTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /**
     * 设置标签
     */
    public final void setupTabs() {
        // 数据
        tabTitles.add("推荐");
        tabTitles.add("直播专栏");

        // Two single-state specs: the negated attribute matches unselected tabs and the plain one
        // matches the selected tab, each paired with the color at the same index.
        int[][] states = new int[2][1];
        //默认状态，选中状态
        states[0][0] = -android.R.attr.state_selected;
        states[1][0] = android.R.attr.state_selected;

        int[] colors = new int[2];
        // A stored theme value of 1 picks one pair of tab colors; any other value picks the
        // default pair.
        if (SpUtils.getInt("theme") == 1) {
            colors[0] = getResources().getColor(R.color.c_979BA5);
            colors[1] = getResources().getColor(R.color.c_f1f2f4);
        } else {
            colors[0] = getResources().getColor(R.color.tab_no_select_color);
            colors[1] = getResources().getColor(R.color.tab_select_color);
        }

        ColorStateList colorStateList = new ColorStateList(states, colors);
        titleTabs.setTextColor(colorStateList);
        titleTabs.setTextSize(14);
        int pinding = DensityUtils.dp2px(this, 1f);
        // Padding is 10dp horizontally and 1dp vertically; at density 3, pinding is 3px, giving
        // 30px and 3px.
        titleTabs.setPinding(pinding * 10, pinding, pinding * 10, pinding);
        titleTabs.setData(tabTitles, selectedTab);
        titleTabs.scrollTo(selectedTab, 0);
    }
}
