/*
 * Shows a paged list of meetings and opens a WeChat mini program for the tapped one. initViews
 * reads the type argument, builds the adapter and loads page 1. onVisibleToUser reloads page 1 and
 * tells a HomeFragment parent to stop refreshing. loadMeetings sends a request only for type 0 or
 * 2. Results replace the list on page 1 and append otherwise, and load-more ends once the adapter
 * holds the reported total. Each onResume subscribes to a bus on which the string RefTheme
 * rebuilds the views.
 */
package app.business.list;

import com.lanlenix.R;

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
import com.lanlenix.model.app.MeetingListResult;
import com.lanlenix.utils.AppConstants2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.lanlenix.utils.RxBus;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.quotation.fragment.BaseFragment;

import datetime.DateUtils;

import app.api.AppCenterApi;

import rx.Subscription;

import java.util.Date;
import com.lanlenix.utils.StringUtils;

public class MeetingListFragment extends BaseFragment {


    public RecyclerView recyclerView;
    public BaseQuickAdapter<MeetingListResult.DataBean.MeetingListBean, BaseViewHolder> adapter;

    public int page = 1;
    public int pageSize = 20;
    /**
     * Item count reported by the last successful response. It is compared with the adapter size to
     * decide whether more pages exist.
     */
    public int total = 0;
    /**
     * Types 0 and 2 choose the category sent to getComingMeetings. Type 1 adds a status label in
     * convert, and type 2 also selects the type-2 mini program path.
     */
    public int type;

    /**
     * Re-read from the arguments on every loadMeetings and passed into the mini program path on
     * tap.
     */
    public String startName;

    public View rootView;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Kept separately so that onResume can drop the previous bus subscription before adding a new
     * one.
     */
    private Subscription busSubscription;

    public static MeetingListFragment newInstance(int type, String startName) {
        MeetingListFragment fragment = new MeetingListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("startName", startName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        // Resets to page 1 so the reload replaces the list rather than appending to it.
        page = 1;
        loadMeetings();

        if (getParentFragment() != null && (getParentFragment()) instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).setRefreshing(false);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.app_item_business, container, false);
        initViews(rootView);
        return rootView;
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        type = getArguments().getInt("type");

        // 15dp of horizontal padding, converted to pixels for the current density.
        int padding = DensityUtils.dp2px(getActivity(), 15);
        recyclerView.setPadding(padding, 0, padding, 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<MeetingListResult.DataBean.MeetingListBean, BaseViewHolder>(R.layout.app_info_item_business) {
            @Override
            protected void convert(BaseViewHolder helper, MeetingListResult.DataBean.MeetingListBean item) {


                helper.setText(R.id.title, item.title);
                ImageView imageView = helper.getView(R.id.img);
                // An empty thumb falls back to a bundled default image.
                if (StringUtils.isEmpty(item.thumb)) {
                    ImageLoader.loadResource(getActivity(), imageView, R.drawable.app_bg_default);
                } else {
                    ImageLoader.loadUrl(getActivity(), imageView, item.thumb);
                }

                helper.setText(R.id.content, item.brief);
                // The second argument is visibility, so the brief line shows only when its text is
                // not empty.
                helper.setGone(R.id.content, !item.brief.equals(""));
                // When the start, the end or the whole time is uncertain, only the year and month
                // of start_time are shown.
                if (!(item.start_time_tbd || item.end_time_tbd || item.is_uncertain)) {
                    helper.setText(R.id.time, item.getTime());
                } else {
                    // start_time is in seconds. Multiplying by 1000L gives milliseconds as a long;
                    // for a value near 1.7 billion, an int product would overflow.
                    helper.setText(R.id.time, DateUtils.format("yyyy.MM", new Date(item.start_time * 1000L)));
                }


                if (item.location_tbd) {
                    helper.setText(R.id.sub1, "待定");
                } else {
                    helper.setText(R.id.sub1, item.location);
                }


                // Only type 1 shows a status label, and codes 0 and 1 share the same label.
                if (type == 1) {
                    switch (item.meeting_status) {
                        case "0":
                        case "1":
                            helper.setText(R.id.sub2, "待召开");
                            break;
                        case "2":
                            helper.setText(R.id.sub2, "进行中");
                            break;
                        case "3":
                            helper.setText(R.id.sub2, "已召开");
                            break;
                    }

                }

            }
        };
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        adapter.setOnItemClickListener(this::onShareClick);

        recyclerView.setAdapter(adapter);


        // Each call to initViews, including a theme refresh, builds a new adapter and loads page 1
        // from scratch.
        page = 1;
        loadMeetings();

    }

    private void onShareClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        // WeChat must be installed before any item is read. Otherwise a toast is shown and nothing
        // opens.
        boolean installed = ShareUtils.isPlatformInstalled(getActivity(), SHARE_MEDIA.WEIXIN);
        if (!installed) {
            ToastUtils.show("未安装微信");
            return;
        }


        MeetingListResult.DataBean.MeetingListBean item = adapter.getItem(position);

        if (item != null) {
            // Type 2 uses a separate path builder. Both get the meeting id and startName.
            if (type == 2) {
                WeChatHelper.openMiniProgram(getActivity(), AppConstants2.meetingPathForType2(item.id, "", startName));
            } else {
                WeChatHelper.openMiniProgram(getActivity(), AppConstants2.meetingPath(item.id, "", startName));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Removing the old subscription from the composite also unsubscribes it, so repeated
        // resumes keep a single bus listener.
        if (busSubscription != null) {
            subscriptions.remove(busSubscription);
        }
        busSubscription = RxBus.getDefault().toObservable(String.class).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String action) {
                if (action.equals("RefTheme")) {
                    // A theme refresh rebuilds the adapter and reloads page 1 into the same root
                    // view.
                    initViews(rootView);
                }
            }
        });
        subscriptions.add(busSubscription);

    }

    public final void loadMeetings() {
        startName = getArguments().getString("startName");
        Subscription subscribe = null;

        // Type 0 requests category "1" and type 2 requests category "2".
        if (type == 0) {
            subscribe = AppCenterApi.getComingMeetings("1", page, pageSize)
                    .subscribe((response) -> onMeetingListLoaded(response), (error) -> rollbackPageOnError(error));
        } else if (type == 2) {
            subscribe = AppCenterApi.getComingMeetings("2", page, pageSize)
                    .subscribe((response) -> onMeetingListLoaded(response), (error) -> rollbackPageOnFailure(error));
        }
        // subscribe stays null when type is neither 0 nor 2, so no request is made.
        if (subscribe != null) {
            subscriptions.add(subscribe);
        }
    }

    /**
     * A failed later page steps back so load-more retries it; a failed first page clears the list.
     */
    private void rollbackPageOnError(Throwable error) {
        if (page > 1) {
            page--;
        } else {
            adapter.setNewData(null);
        }
        adapter.loadMoreComplete();
    }

    private void loadNextPage() {
        page++;
        loadMeetings();
    }

    /**
     * Same rollback as rollbackPageOnError, used for type 2 requests.
     */
    private void rollbackPageOnFailure(Throwable error) {
        if (page > 1) {
            page--;
        } else {
            adapter.setNewData(null);
        }
        adapter.loadMoreComplete();
    }

    /**
     * Example: with a total of 45 and a page size of 20, pages 1 and 2 give 40 < 45, so load-more
     * stays open. Page 3 brings the count to 45 and ends it.
     */
    public final void onMeetingListLoaded(MeetingListResult response) {
        if (response.success()) {
            MeetingListResult.DataBean data = response.data;
            total = data.length;
            if (this.page == 1) {
                adapter.setNewData(data.meeting_list);
            } else {
                adapter.addData(data.meeting_list);
            }

            int size = adapter.getData().size();
            if (size >= total) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            ToastUtils.show(response.msg);
            // The failure branch uses the same rollback as the error handlers, after showing the
            // response message.
            if (page > 1) {
                page--;
            } else {
                adapter.setNewData(null);
            }
            adapter.loadMoreComplete();
        }
    }

}
