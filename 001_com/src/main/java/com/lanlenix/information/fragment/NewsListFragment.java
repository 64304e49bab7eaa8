/*
 * Shows a paged list of subscribed news, optionally limited to one chosen day, with
 * pull-to-refresh, load-more, a floating time label and per-item read marks. loadNewsList is the
 * single fetch path: it cancels any pending request, asks NewsApi2 for the current page and hands
 * the reply to handleNewsListResult or handleNewsListError. Those handlers replace the data on
 * page 1 or append it on later pages, and switch the loading layout between content, empty and
 * error. Refresh, retry and date selection all go through onRefresh, which resets page to 1.
 * Load-more increments page first and failures roll it back. Read state is loaded from the local
 * database by markNewsReaded and stored there when an item is opened.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.lanlenix.information.activity.BlockNewsInfoActivity;
import com.lanlenix.information.activity.ChoiceSubSettingActivity;
import com.lanlenix.information.adapter.ChoiceAdapter;
import com.lanlenix.model.greendao.NewsReaded;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.news.ZoneNewsListResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.DatePickerDialog3;
import com.lanlenix.view.loadview.SmmLoadingLayout;
import com.lanlenix.view.other.RefreshRecyleViewLoadLayout;

import app.api.NewsApi2;

import com.lanlenix.quotation.fragment.BaseFragment;

import decoration.DividerDecoration;

import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

public class NewsListFragment extends BaseFragment {

    public SmmLoadingLayout loadingLayout;

    public RecyclerView recyclerView;

    public RefreshRecyleViewLoadLayout refreshLayout;

    public ChoiceAdapter adapter;

    /**
     * Also the last-page threshold: a reply with fewer items than this ends load-more.
     */
    public int pageSize = 20;

    /**
     * 1-based page sent with each request; loadNextPage raises it before fetching and a failed
     * later page lowers it again, so the next load-more asks for the same page.
     */
    public int page = 1;

    public TextView showTimeView;
    /**
     * Adapter position whose time is shown in showTimeView; reset to 0 when page 1 loads so the
     * scroll listener relabels only on a real change.
     */
    public int firstVisiblePosition;

    public LinearLayoutManager layoutManager;

    /**
     * Together with endTime, the chosen day's bounds in epoch seconds, set by onDateSelected; both
     * stay 0 until a date is picked and are sent as-is with every request.
     */
    public long startTime;

    public long endTime;

    /**
     * 记录用户选择的日期
     */
    public Calendar calendar = Calendar.getInstance(Locale.CHINA);

    /**
     * Holds at most one list request at a time, because loadNewsList clears it before adding.
     */
    public CompositeSubscription disposables = new CompositeSubscription();


    public NewsListFragment() {

    }


    public static NewsListFragment newInstance() {
        return new NewsListFragment();
    }

    /**
     * 根据数据库中的记录标记资讯的已读状态
     * @param news 资讯列表
     * @return 资讯列表
     */
    public static List<ZoneNewsListResult.DataBean.NewsListBean> markNewsReaded(List<ZoneNewsListResult.DataBean.NewsListBean> news) {
        if (ListUtils.isNotEmpty(news)) {
            // Collects every id so the database is queried once for the whole page.
            List<String> ids = new ArrayList<>();
            for (ZoneNewsListResult.DataBean.NewsListBean news1 : news) {
                ids.add(news1.news_id);
            }
            //查到已读的资讯id（数据库中保存的）
            List<String> list = NewsReaded.getIds(SmmDbManager.getInstance().queryNewsReaded(ids));
            // Flags are written only when at least one id is found read; otherwise items keep the
            // isNewsReaded value they arrived with.
            if (ListUtils.isNotEmpty(list)) {
                for (ZoneNewsListResult.DataBean.NewsListBean item : news) {
                    // An item is read when its id is among the stored ones, e.g. ids a, b, c with
                    // only b stored gives false, true, false.
                    item.isNewsReaded = list.contains(item.news_id);
                }
            }
        }
        // Returns the same list instance, updated in place.
        return news;
    }


    private void handleNewsListResult(ZoneNewsListResult it) {

        // The spinner stops first because both success and failure end the request.
        refreshLayout.setRefreshing(false);
        if (it.success()) {
            // A missing list is treated as empty so the size checks below still work.
            if (it.data.news_list == null) {
                it.data.news_list = new ArrayList<>();
            }

            // Page 1 replaces the data and sets the header to the first item's time, or blanks it
            // when empty; later pages append.
            if (page == 1) {
                adapter.setNewData(markNewsReaded(it.data.news_list));
                firstVisiblePosition = 0;
                if (adapter.getItemCount() > 0) {
                    showTimeView.setText(adapter.getItem(0).getShowTime());
                } else {
                    showTimeView.setText("");
                }
            } else {
                adapter.addData(markNewsReaded(it.data.news_list));
            }
            // A short page means no more data: with pageSize 20, a reply of 13 items ends
            // load-more, while exactly 20 keeps it enabled for the next page.
            if (it.data.news_list.size() < pageSize) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // Judged by the adapter's total, so an empty later page keeps earlier items on screen.
            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
            }

        } else {
            ToastUtils.show(it.msg);
            // A failed later page undoes loadNextPage's increment; a failed first page shows the
            // empty state and clears the list.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.showEmpty();
                adapter.setNewData(null);
            }
            // Resets the load-more footer so a later load-more can start again.
            adapter.loadMoreComplete();
        }
    }

    private void handleNewsListError(Throwable ignored) {


        // Same rollback as a failed reply, except that a first-page failure shows the error
        // layout, whose click retries through onRefresh.
        refreshLayout.setRefreshing(false);
        if (page > 1) {
            page--;
        } else {
            loadingLayout.showError();
            adapter.setNewData(null);
        }
        adapter.loadMoreComplete();


    }

    private void onRetryClick(View v) {
        onRefresh();
    }

    private void loadNextPage() {
        page++;

        loadNewsList();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter field, not from the listener parameter of the same name.
        ZoneNewsListResult.DataBean.NewsListBean item = this.adapter.getItem(position);
        if (item != null) {
            // Opens the detail screen with the item's block and news ids. An unread item is then
            // flagged and redrawn at once, and its id is stored so markNewsReaded finds it on
            // later loads.
            BlockNewsInfoActivity.startActivity2(getActivity(), item.block_id, item.news_id);
            if (!item.isNewsReaded) {
                //本地标记已读状态，刷新UI
                item.isNewsReaded = true;
                this.adapter.notifyItemChanged(position);
                SmmDbManager.getInstance().insert(new NewsReaded(item.news_id));
            }
        }
    }

    private void onRefreshLayout() {
        onRefresh();
    }

    private void onSubSettingClick(View v) {
        if (ActivityUtils.checkLogin(getActivity())) {
            ActivityUtils.startActivity(getActivity(), ChoiceSubSettingActivity.class);
        }
    }

    private void onDateSelected(String year, String month, String day) {
        // A fresh calendar keeps fields from earlier selections out; milliseconds are not reset
        // here but are dropped by the division by 1000 below.
        calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.YEAR, Integer.parseInt(year));
        // Picker months are 1-based while Calendar.MONTH is 0-based, so month "3" becomes 2.
        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Local midnight of the chosen day in epoch seconds; the end is that day's last second, so
        // a start S gives an end of S + 86399.
        startTime = calendar.getTimeInMillis() / 1000;
        endTime = startTime + 86400 - 1;


        onRefresh();
    }

    public final void loadNewsList() {
        // clear cancels any earlier request but, unlike unsubscribe, keeps the composite usable,
        // so an older page cannot land after a newer request.
        disposables.clear();
        Subscription subscribe = NewsApi2.fetchSubscribedNewsList(page, pageSize, startTime, endTime)
                .subscribe(it -> handleNewsListResult(it), e -> handleNewsListError(e));
        disposables.add(subscribe);
    }

    public final void loadFirstPage() {
        // Unlike onRefresh, this neither resets page nor shows the refresh spinner; onCreateView
        // calls it while page still holds its initial 1.
        loadNewsList();
    }

    public final void initEmptyView() {
        //添加空布局
        SmmLoadingLayout.StateHolder emptyHolder = loadingLayout.getEmptyHolder();
        // Replaces the empty state's view with the no-data layout, inflated against the holder's
        // parent without attaching it.
        emptyHolder.view = getLayoutInflater().inflate(R.layout.layout_list_view_no_data, emptyHolder.parent, false);


        //错误布局
        SmmLoadingLayout.StateHolder errorHolder = loadingLayout.getErrorHolder();
        errorHolder.getView().setOnClickListener(this::onRetryClick);


    }

    private void onDateButtonClick(DatePickerDialog3 dv, View view) {
        if (ActivityUtils.checkLogin(getActivity())) {
            dv.show();
        }

    }

    public final void initViews(View view) {
        loadingLayout = view.findViewById(R.id.loading);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        showTimeView = view.findViewById(R.id.show_time);

        initEmptyView();
        // Starts in the content state; the first reply decides between empty and content.
        loadingLayout.showContent();

        int padding = DensityUtils.dp2px(getActivity(), 10);
        padding = DensityUtils.dp2px(getActivity(), 20);
        //新闻列表横向间隔设置为20
        recyclerView.setPadding(padding, 0, padding, 0);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        ThemeUtils.getInstance();
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ThemeUtils.getColor(getContext(), R.color.colorDividerLight))
                .setSize(DensityUtils.dp2px(getContext(), 1)));

        adapter = new ChoiceAdapter();
        // The adapter calls loadNextPage when load-more fires for this RecyclerView.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);

        refreshLayout.setOnRefreshListener(this::onRefreshLayout);

        //跟踪滚动到的状态并实时显示
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //视图滚动后跟踪首位置的变化，通过首位置找到首条的时间，再显示
                int position = layoutManager.findFirstVisibleItemPosition();
                // The bounds check skips RecyclerView's NO_POSITION (-1) and positions past the
                // data, and the label changes only when the top item changes.
                if (position != firstVisiblePosition && position >= 0 && position < adapter.getItemCount()) {
                    firstVisiblePosition = position;
                    showTimeView.setText(adapter.getItem(firstVisiblePosition).getShowTime());
                }
            }
        });


        //订阅设置
        View subSettingView = view.findViewById(R.id.sub_setting);
        subSettingView.setOnClickListener(this::onSubSettingClick);

        // Seeded once from calendar when the views are built, converting its 0-based month to the
        // 1-based value that onDateSelected expects.
        DatePickerDialog3 dv = new DatePickerDialog3(getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        dv.setLimitToToday(true);
        dv.setOnDateSelectedListener(this::onDateSelected);

        View dateButton = view.findViewById(R.id.select_date);
        // Like the subscription settings, the date picker opens only after
        // ActivityUtils.checkLogin passes.
        dateButton.setOnClickListener((View v) -> onDateButtonClick(dv, v));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smm_fragment_news_list, container, false);
        initViews(view);
        // Views are built before loading because the result handlers use the adapter, the refresh
        // layout and the loading layout.
        loadFirstPage();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();

    }

    public void onRefresh() {
        // Does nothing until initViews has created the list and adapter, so earlier calls are
        // ignored.
        if (recyclerView != null && adapter != null) {
            page = 1;
            if (adapter.getItemCount() > 0) {
                // Jumps to the top before reloading so the list and the header label start from
                // the first item of the new page 1.
                recyclerView.scrollToPosition(0);
            }
            refreshLayout.setRefreshing(true);
            loadNewsList();
        }
    }
}
