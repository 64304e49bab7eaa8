/*
 * Shows meetings in a paged RecyclerView and opens a tapped meeting as a WeChat mini program. The
 * "type" argument picks the request: types 0 and 2 load coming meetings with different category
 * strings, while type 1 only adds status labels to rows and loadData issues no request for it.
 * initViews and onPageShow each restart from page 1. onResume resubscribes to RxBus so that a
 * "RefTheme" event rebuilds the adapter from rootView. Every request shares one
 * CompositeSubscription that is unsubscribed in onDestroy.
 */
package app.business.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.R;
import com.lanlenix.model.app.MeetingListResult;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.WeChatHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.api.AppCenterApi;

import com.lanlenix.quotation.fragment.BaseFragment;

import datetime.DateUtils;

import java.util.Date;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;

public class MeetingListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public View rootView;

    public int type = 0;
    /**
     * Read from the arguments on every loadData and passed into the mini-program path on click.
     */
    public String startName;
    /**
     * One-based page. It is advanced before load-more and stepped back when that page fails.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Item count the server reports in data.length. Load-more stops once the adapter holds at
     * least this many rows.
     */
    public int total = 0;
    public BaseQuickAdapter<MeetingListResult.DataBean.MeetingListBean, BaseViewHolder> adapter;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    private Subscription busSubscription;

    public static MeetingListFragment newInstance(int type, String startName) {
        MeetingListFragment fragment = new MeetingListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("startName", startName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_meeting_list, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the previous bus subscription; the last one ends with the fragment.
        // It rebuilds the list from rootView, so onCreateView must already have run.
        if (busSubscription != null) {
            subscriptions.remove(busSubscription);
        }
        busSubscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String channelName) {
                // Rebuild the list when the theme changes
                if (channelName.equals("RefTheme")) {
                    // initViews creates a new adapter and reloads page 1, so the old rows and
                    // paging state are discarded.
                    initViews(rootView);
                }
            }
        });
        subscriptions.add(busSubscription);
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Each time the page is shown it reloads from page 1, then turns off the parent's
        // refreshing state when the parent is a BusinessHomeFragment.
        page = 1;
        loadData();
        if (getParentFragment() != null && getParentFragment() instanceof BusinessHomeFragment) {
            ((BusinessHomeFragment) getParentFragment()).setRefreshing(false);
        }
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // type is read here, so loadData picks the right request only after initViews has run.
        type = getArguments().getInt("type");
        int padding = DensityUtils.dp2px(getActivity(), 15.0F);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<MeetingListResult.DataBean.MeetingListBean, BaseViewHolder>(R.layout.item_meeting) {
            @Override
            public void convert(BaseViewHolder holder, MeetingListResult.DataBean.MeetingListBean item) {
                holder.setText(R.id.tv_title, item.title);
                ImageView ivBg = holder.getView(R.id.iv_bg);
                if (StringUtils.isEmpty(item.thumb)) {
                    ImageLoader.loadActivityImage(getActivity(), ivBg, R.mipmap.home_recommed_img);
                } else {
                    ImageLoader.loadActivityImageUrl(getActivity(), ivBg, item.thumb);
                }
                holder.setText(R.id.tv_address, item.brief);
                // setGone shows the view when its flag is true, so the address line appears only
                // when brief is non-empty.
                holder.setGone(R.id.tv_address, !item.brief.equals(""));
                if (item.start_time_tbd || item.end_time_tbd || item.is_uncertain) {
                    // When any time is uncertain, only the year and month of the start are shown.
                    // start_time is in seconds, hence the factor of 1000 to get milliseconds for
                    // Date.
                    holder.setText(R.id.tv_time, DateUtils.formatDate("yyyy.MM", new Date(item.start_time * 1000L)));
                } else {
                    holder.setText(R.id.tv_time, item.getTime());
                }
                if (item.location_tbd) {
                    holder.setText(R.id.tv_location, "待定");
                } else {
                    holder.setText(R.id.tv_location, item.location);
                }
                if (type == 1) {
                    // Status codes other than 0 to 3 leave the label unchanged.
                    switch (item.meeting_status) {
                        case "0":
                        case "1":
                            holder.setText(R.id.tv_status, "待召开");
                            break;
                        case "2":
                            holder.setText(R.id.tv_status, "进行中");
                            break;
                        case "3":
                            holder.setText(R.id.tv_status, "已召开");
                            break;
                    }
                }
            }
        };
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        adapter.setOnItemClickListener(this::onMeetingItemClick);
        recyclerView.setAdapter(adapter);
        page = 1;
        loadData();
    }

    private void onMeetingItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The WeChat check comes first, so without WeChat a tap only shows a toast.
        if (!ShareHelper.isInstalled(getActivity(), SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show("未安装微信");
            return;
        }
        MeetingListResult.DataBean.MeetingListBean item = this.adapter.getItem(position);
        if (item != null) {
            if (type == 2) {
                // Type 2 builds its path with the second-type builder; every other type uses
                // buildMeetingPath.
                WeChatHelper.launchMiniProgram(getActivity(), AppConstants.buildSecondTypeMeetingPath(item.id, "", startName));
            } else {
                WeChatHelper.launchMiniProgram(getActivity(), AppConstants.buildMeetingPath(item.id, "", startName));
            }
        }
    }

    private void loadNextPage() {
        page++;
        loadData();
    }

    public final void loadData() {
        startName = getArguments().getString("startName");
        Subscription subscription = null;
        // Type 0 asks for category "1" and type 2 for category "2". Any other type leaves
        // subscription null, and nothing is added.
        if (type == 0) {
            subscription = AppCenterApi.getComingMeetings("1", page, pageSize).subscribe(this::onListResult, this::onFirstTypeLoadError);
        } else if (type == 2) {
            subscription = AppCenterApi.getComingMeetings("2", page, pageSize).subscribe(this::onListResult, this::onSecondTypeLoadError);
        }
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    private void onFirstTypeLoadError(Throwable throwable) {
        // A failed later page steps back so it is retried. A failed first page clears the list.
        if (page > 1) {
            page--;
        } else {
            adapter.setNewData(null);
        }
        adapter.loadMoreComplete();
    }

    private void onSecondTypeLoadError(Throwable throwable) {
        if (page > 1) {
            page--;
        } else {
            adapter.setNewData(null);
        }
        adapter.loadMoreComplete();
    }

    public final void onListResult(MeetingListResult result) {
        if (result.success()) {
            // Example: data.length is 45 and pageSize is 20. Pages 1 and 2 give 40 rows, which is
            // below 45, so load-more stays on. Page 3 adds 5 to reach 45 and ends it.
            total = result.data.length;
            if (page == 1) {
                adapter.setNewData(result.data.meeting_list);
            } else {
                adapter.addData(result.data.meeting_list);
            }
            if (adapter.getData().size() >= total) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            ToastUtils.show(result.msg);
            // Same rollback as the error handlers, used when the server answers without success.
            if (page > 1) {
                page--;
            } else {
                adapter.setNewData(null);
            }
            adapter.loadMoreComplete();
        }
    }
}
