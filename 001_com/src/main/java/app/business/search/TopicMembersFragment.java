/*
 * Shows a paged list of the participants of one topic, whose id arrives through the fragment
 * arguments set by newInstance. onCreateView builds the list through initViews and then starts the
 * first load through initData. loadMembers fetches 20 rows at a time from
 * ClubApi.listTopicParticipants using the lastId cursor, and onDataLoaded replaces or appends
 * them. A scroll listener shows a back-to-top control once the list is scrolled down. Tapping a
 * row opens the member's card detail, and tapping its button opens the submit screen after a login
 * check.
 */
package app.business.search;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.adapter.BusinessLiveMembersAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.club.LiveMembersResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;

import app.api.ClubApi;

import activity.result.ActivityResultHelper;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;

public class TopicMembersFragment extends BaseFragment {
    public CompositeSubscription disposables = new CompositeSubscription();
    public RecyclerView recyclerView;
    public View emptyView;
    public long topicId;
    public BusinessLiveMembersAdapter adapter;
    /**
     * Paging cursor taken from the id field of the last loaded row; it starts at 0, so the first
     * result replaces the list.
     */
    public long lastId = 0;

    /**
     * Stores the topic id under "topicId" in the arguments, which the fragment keeps across
     * recreation; initData reads it back.
     */
    public static TopicMembersFragment newInstance(long topicId) {
        TopicMembersFragment fragment = new TopicMembersFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("topicId", topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_topic_members,container,false);
        initViews(root);
        // Must follow initViews, because the first result is written into the adapter created
        // there.
        initData();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending participant requests so no result reaches the views after destruction.
        disposables.unsubscribe();
    }

    public ActivityResultHelper activityHelper;

    public final void initData() {
        // A missing argument yields topic 0, which is still requested.
        topicId = getArguments().getLong("topicId", 0);
        activityHelper = new ActivityResultHelper(getActivity());
        loadMembers();
    }

    public final void loadMembers() {
        // Unlike listMyLiked, the cursor goes last here, after the page size of 20; the
        // subscription is kept so onDestroy can cancel it.
        Subscription subscription = ClubApi.listTopicParticipants(topicId, 20, lastId)
                .subscribe(this::onDataLoaded, this::onLoadError);
        disposables.add(subscription);
    }

    public final void initViews(View root) {
        recyclerView = root.findViewById(R.id.recycler);
        emptyView = root.findViewById(R.id.empty_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorUtils2.getColor2(R.color.app_divider_default))
                .setHeight(DensityUtils.dp2px(getContext(), 1.0f)));
        adapter = new BusinessLiveMembersAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onChildClick(adapter, view, position));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Positions count from 0, so the control appears once the fourth row or any later
                // row is the last visible one; for example, last position 3 shows it and 2 hides
                // it.
                if (lastPosition > 2) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        // emptyView works as a back-to-top control: tapping it jumps to the first row.
        emptyView.setOnClickListener(this::onBackToTopClick);
    }

    private void onBackToTopClick(View view) {
        recyclerView.scrollToPosition(0);
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.bottom_left_btn:
                // The submit screen opens only when ActivityUtils.checkLogin passes. Otherwise the
                // tap does nothing.
                if (ActivityUtils.checkLogin(getActivity())) {
                    LiveMembersResult.DataBean item = (LiveMembersResult.DataBean) adapter.getItem(position);
                    if (item != null) {
                        // The row's user_card id and the fixed argument "2" open the submit
                        // screen. Its result goes to a SubmitCardCallback built with this item and
                        // adapter under request code 13.
                        activityHelper.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.user_card.id, "2"),
                                new SubmitCardCallback(13, item, adapter));
                    }
                }
                break;
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveMembersResult.DataBean item = (LiveMembersResult.DataBean) adapter.getItem(position);
        // Any non-null row opens the detail screen by user_id; unlike the liked list, there is no
        // check for user_id 0.
        if (item != null) {
            BusinessCardDetail2Activity.startByUserId(getActivity(), item.user_id);
        }
    }

    private void onLoadMore() {
        loadMembers();
    }

    private void onDataLoaded(LiveMembersResult result) {
        if (result.success()) {
            // While lastId is still 0 the response replaces the list; after that, pages are
            // appended.
            if (lastId == 0) {
                this.adapter.setNewData(result.data);
            } else {
                this.adapter.addData(result.data);
            }
            // Fewer than 20 rows mark the end: loading stops and the footer hides, while a full
            // page leaves more loading possible.
            if (result.data.size() < 20) {
                this.adapter.loadMoreEnd(true);
            } else {
                this.adapter.loadMoreComplete();
            }
            if (ListUtils.isNotEmpty(this.adapter.getData())) {
                // The new cursor is the id, not the user_id, of the last row now in the adapter;
                // for example, ids [40, 41, 57] give lastId 57. An empty list leaves it unchanged.
                lastId = this.adapter.getItem(this.adapter.getData().size()-1).id;
            }
        } else {
            // On a failed response the server message is toasted and the loader is reset, so a
            // later scroll can retry.
            ToastUtils.show(result.msg);
            this.adapter.loadMoreComplete();
        }
    }

    private void onLoadError(Throwable error) {
        // Transport errors only reset the loader; nothing is shown to the user.
        this.adapter.loadMoreComplete();
    }
}
