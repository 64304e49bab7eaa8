/*
 * Shows a paged list of comments fetched for the user id that BusinessUserInfoManager supplies,
 * using the created_time_str of the last loaded comment as the cursor for the next request. After
 * the view is built, loadUserInfo fetches the user record, handleUserInfo stores its id in userId
 * and calls loadComments, and each later scroll to the bottom calls loadComments again through
 * onLoadMore. Replies land in handleCommentList, which replaces or appends rows depending on
 * whether lastCreatedTime is still empty and then moves the cursor. All requests are held in
 * disposables and dropped in onDestroy.
 */
package app.business.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.adapter.CommentAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.CardCommentListResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.DensityUtils;

import rx.subscriptions.CompositeSubscription;

import nm.ColorUtils;

import api.CardApi;

import activity.result.ActivityResultHelper;

import com.lanlenix.utils.RxSchedulers;

import decoration.DividerDecoration;

import com.lanlenix.quotation.fragment.BaseFragment;

public class CardCommentFragment extends BaseFragment {
    public BaseQuickAdapter<CardCommentListResult.DataBean.ListBean, BaseViewHolder> adapter;
    public int userId;
    /**
     * Empty means no page has loaded yet, which handleCommentList uses to choose between replacing
     * and appending rows; after a successful reply it holds the created_time_str of the last row
     * in the adapter.
     */
    public String lastCreatedTime = "";
    public CompositeSubscription disposables = new CompositeSubscription();
    public ActivityResultHelper activityResultHelper;
    public RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131493727, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once a CompositeSubscription is unsubscribed, RxJava 1 also unsubscribes anything added
        // to it later at once, so no reply is handled after destruction.
        disposables.unsubscribe();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(2131298666);
        int padding = DensityUtils.dp2px(getActivity(), 15);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setBackgroundColor(ColorUtils.getInstance().getColor(getContext(), 2131100888));
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorUtils.getInstance().getColor(getContext(), 2131100032)).setHeight(DensityUtils.dp2px(getContext(), 1)));

        this.adapter = new CommentAdapter();
        adapter.setEnableLoadMore(true);
        // The adapter calls onLoadMore when the list nears its end, until loadMoreEnd is called.
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((rv, vi, pos) -> onItemChildClick(rv, vi, pos));
        adapter.setOnItemClickListener(this::onItemClick);

        // The adapter must exist before this runs, because the first comment reply writes straight
        // into it.
        loadUserInfo();
    }

    private void onLoadMore() {
        loadComments();
    }

    public final void loadComments() {
        // Nothing is requested until handleUserInfo has set userId. Otherwise it asks for 20
        // comments, passing lastCreatedTime as the cursor.
        if (userId == 0) return;
        disposables.add(CardApi.getCardComments(userId, 20, lastCreatedTime)
                .subscribe(this::handleCommentList, this::handleCommentError));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only taps on this one child view act. The row's id and "2" go to
        // BusinessSubmitCardActivity under request code 13.
        if (id == 2131300359) {
            CardCommentListResult.DataBean.ListBean item = ((CardCommentListResult.DataBean.ListBean) adapter.getItem(position));
            if (item != null) {
                activityResultHelper.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.id, "2"), new ActivityResultHelper.ResultCallback(13) {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        // On RESULT_OK only the local row changes: relationship becomes 3 and the
                        // list redraws, with no reload from the server.
                        if (resultCode == Activity.RESULT_OK) {
                            item.relationship = 3;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CardCommentListResult.DataBean.ListBean item = (CardCommentListResult.DataBean.ListBean) adapter.getItem(position);
        // Rows whose user_id is zero or less open nothing.
        if (item != null && item.user_id > 0) {
            BusinessCardDetail2Activity.start(getActivity(), item.user_id);
        }
    }

    private void handleCommentList(CardCommentListResult result) {
        if (result.success()) {
            // Example: a first reply of 20 comments replaces the list, calls loadMoreComplete and
            // sets the cursor to the 20th row's time. A second reply of 7 is appended, calls
            // loadMoreEnd(true) so loading stops, and moves the cursor to the 27th row.
            if ("".equals(lastCreatedTime)) {
                adapter.setNewData(result.data.list);
            } else {
                adapter.addData(result.data.list);
            }
            if (result.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // The cursor is read from the whole adapter list, so an empty later page leaves it on
            // the last existing row.
            if (!adapter.getData().isEmpty()) {
                lastCreatedTime = adapter.getData().get(adapter.getData().size() - 1).created_time_str;
            }
        } else {
            // A failed reply only resets the load-more footer; lastCreatedTime is unchanged, so
            // the next scroll repeats the same request.
            adapter.loadMoreComplete();
        }
    }

    private void handleCommentError(Throwable throwable) {
        // Errors are handled like a failed reply: the footer resets and the cursor stays, so
        // scrolling retries the same page.
        adapter.loadMoreComplete();
    }

    public final void loadUserInfo() {
        // The helper is created here, before any row click can need it in onItemChildClick.
        activityResultHelper = new ActivityResultHelper(getActivity());
        // The user record comes through RxSchedulers.applySchedulers, and handleUserInfo then
        // starts the first comment load.
        disposables.add(BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::handleUserInfo)));
    }

    private void handleUserInfo(BusinessUserInfoResult.DataBean dataBean) {
        this.userId = dataBean.id;
        loadComments();
    }

}
