/*
 * Shows a club's members in a paged list. initData reads clubId from the arguments and requests
 * page 1, and each load-more event increments page and requests the next 20. Page 1 replaces the
 * list and reports the total count to a hosting BusinessClubDetailActivity, while later pages
 * append; a failed later page is undone by decrementing page. Every request goes into one
 * CompositeSubscription that is unsubscribed in onDestroy. A row tap opens the member's card, and
 * a tv_add tap, after a login check, opens a card-submission screen whose OK result is applied by
 * ClubMemberCallback.
 */
package app.business.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.activity.BusinessClubDetailActivity;
import com.lanlenix.business.adapter.BusinessClubMembersAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.club.ClubMembersResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ToastUtils;

import app.api.ClubApi;

import com.lanlenix.quotation.fragment.BaseFragment;
import decoration.DividerDecoration;
import activity.result.ActivityResultHelper;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ClubMembersFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public View emptyView;

    public BusinessClubMembersAdapter adapter;
    public ActivityResultHelper activityHelper;

    public long clubId;

    public CompositeSubscription disposables = new CompositeSubscription();

    public int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_member, container, false);
        // initViews must run before initData, because initData starts a request whose result
        // handlers use the adapter that initViews creates.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so they cannot call back into a destroyed fragment; in RxJava 1
        // a CompositeSubscription that has been unsubscribed also unsubscribes anything added to
        // it later.
        disposables.unsubscribe();
    }

    public final void loadMembers() {
        // The page size of 20 here must match the 20 in onMembersLoaded, which uses it to decide
        // whether more pages exist.
        Subscription subscription = ClubApi.listClubMembers(page, 20, clubId)
                .subscribe(result -> onMembersLoaded(result), e -> onMembersError(e));
        disposables.add(subscription);
    }

    private void onMembersLoaded(ClubMembersResult result) {
        if (result.success()) {
            if (page == 1) {
                if (getActivity() instanceof BusinessClubDetailActivity) {
                    ((BusinessClubDetailActivity) getActivity()).updateMembersCount(result.data.count);
                }
                adapter.setNewData(result.data.members);
            } else {
                adapter.addData(result.data.members);
            }
            // A short page means no more data: 13 members on page 3 calls loadMoreEnd(true), while
            // exactly 20 keeps load-more on, so a final full page is followed by one request that
            // returns fewer than 20 and ends it.
            if (result.data.members.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            ToastUtils.show(result.msg);
            // Undoes the increment made by onLoadMore so the next load-more asks for the same page
            // again; page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            // Resets the adapter's loading state so the load-more trigger can fire again after a
            // failure.
            adapter.loadMoreComplete();
        }
    }

    private void onMembersError(Throwable e) {
        if (page > 1) {
            page--;
        }
        adapter.loadMoreComplete();
    }

    public final void initData() {
        // The fragment must be created with arguments; a missing clubId falls back to 0.
        clubId = getArguments().getLong("clubId", 0L);
        activityHelper = new ActivityResultHelper(getActivity());
        page = 1;
        loadMembers();
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // emptyView holds the btn_scroll_top view, which the scroll listener below shows or hides
        // and whose click jumps to the top.
        emptyView = view.findViewById(R.id.btn_scroll_top);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorUtils2.getColor2(R.color.dividerColor))
                .setHeight(DensityUtils.dp2px(getContext(), 1.0F)));
        adapter = new BusinessClubMembersAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, itemView, position) -> onItemClick(adapter, itemView, position));
        adapter.setOnItemChildClickListener((adapter, itemView, position) -> onItemChildClick(adapter, itemView, position));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Show the scroll-to-top button once the list is scrolled past the first items
                if (layoutManager.findLastVisibleItemPosition() > 2) {
                    getEmptyView(ClubMembersFragment.this).setVisibility(View.VISIBLE);
                } else {
                    getEmptyView(ClubMembersFragment.this).setVisibility(View.GONE);
                }
            }
        });
        emptyView.setOnClickListener(this::onEmptyViewClick);
    }

    public static View getEmptyView(ClubMembersFragment fragment) {
        return fragment.emptyView;
    }

    private void onLoadMore() {
        page++;
        loadMembers();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for a position outside the data, so the row tap is ignored in
        // that case.
        ClubMembersResult.DataBean.MembersBean item = (ClubMembersResult.DataBean.MembersBean) adapter.getItem(position);
        if (item != null) {
            BusinessCardDetail2Activity.startByUserId(getActivity(), item.user_id);
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_add:
                // The card screen opens only when ActivityUtils.checkLogin returns true for the
                // current activity.
                if (ActivityUtils.checkLogin(getActivity())) {
                    ClubMembersResult.DataBean.MembersBean item = (ClubMembersResult.DataBean.MembersBean) adapter.getItem(position);
                    if (item == null) return;
                    // The card screen is given the member's id field, while row taps use user_id.
                    Intent intent = BusinessSubmitCardActivity.createIntent(getActivity(), item.id, "2");
                    // Request code 13 is stored in the callback, and activityHelper routes the
                    // result back to it.
                    activityHelper.startForResult(intent, new ClubMemberCallback(this, 13, item, adapter));
                }
                break;
        }
    }

    private void onEmptyViewClick(View view) {
        recyclerView.scrollToPosition(0);
    }

}
