/*
 * Shows a paged list of comments for a business card, loaded by user id. onViewCreated sets up the
 * list and adapter, then calls loadUserInfo; when the user record arrives, its id is stored and
 * the first page is requested. Paging is driven by the lastTime cursor: an empty cursor replaces
 * the list, and any other value appends to it. After each successful page the cursor moves to the
 * last row's created_time_str. Every request goes into one CompositeSubscription that is
 * unsubscribed in onDestroy. Tapping a row opens that commenter's card, and tapping add_friend_img
 * opens the submit-card screen, whose result SubmitResultCallback applies to the row.
 */
package app.business.search;

import com.lanlenix.R;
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

import theme.ThemeUtils;

import app.api.ClubApi;

import activity.result.ActivityResultHelper;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.quotation.fragment.BaseFragment;
import decoration.DividerDecoration;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class CardCommentsFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public BaseQuickAdapter<CardCommentListResult.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * Holds every request of this fragment; onDestroy unsubscribes it, and in RxJava 1 anything
     * added after that is unsubscribed at once.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Paging cursor: empty means the next response is the first page; afterwards it holds the
     * created_time_str of the last loaded row and is sent with each request.
     */
    public String lastTime = "";
    /**
     * Stays 0 until onUserInfo runs, and loadComments does nothing while it is 0.
     */
    public int userId;

    /**
     * Created in loadUserInfo, which onViewCreated calls, so it exists before any row can be
     * tapped.
     */
    public ActivityResultHelper launcher;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whoseeme_list_02c8, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rcv);
        int k = DensityUtils.dp2px(getActivity(), 15);
        recyclerView.setPadding(k, 0, k, 0);
        ThemeUtils.getInstance();
        recyclerView.setBackgroundColor(ThemeUtils.getColor(getContext(), R.color.white_title));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        ThemeUtils.getInstance();
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ThemeUtils.getColor(getContext(), R.color.line_ed_2c))
                .setHeight(DensityUtils.dp2px(getContext(), 1)));

        //adapter初始化
        adapter = new CommentAdapter();
        adapter.setEnableLoadMore(true);
        // Scrolling to the end calls loadComments again, which uses whatever cursor the previous
        // page left in lastTime.
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onChildClick);

        adapter.setOnItemClickListener(this::onItemClick);

        // Runs after the adapter is set, because the comment callbacks write into the adapter.
        loadUserInfo();
    }

    public final void loadComments() {
        if (userId == 0) {
            return;
        }
        // Asks for 20 comments per page after the current cursor; the same 20 is the full-page
        // threshold in onCommentsLoaded.
        Subscription subscribe = ClubApi.listCardComments(userId, 20, lastTime)
                .subscribe(resp -> onCommentsLoaded(resp), err -> onCommentsError(err));
        disposables.add(subscribe);
    }

    private void onCommentsLoaded(CardCommentListResult resp) {
        if (resp.success()) {
            // An empty cursor means nothing was loaded yet, so this page replaces the list instead
            // of appending.
            if ("".equals(lastTime)) {
                adapter.setNewData(resp.data.list);
            } else {
                adapter.addData(resp.data.list);
            }
            // A short page, for example 7 rows, means no more data, and loadMoreEnd(true) stops
            // paging with the end footer hidden; exactly 20 rows leave paging open.
            if (resp.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // If the list is still empty the cursor stays as it was, so the next load repeats the
            // same request.
            if (!adapter.getData().isEmpty()) {
                lastTime = adapter.getData().get(adapter.getData().size() - 1).created_time_str;
            }
        } else {
            // On failure the cursor is unchanged, so the next load-more retries the same page.
            adapter.loadMoreComplete();
        }
    }

    private void onCommentsError(Throwable err) {
        adapter.loadMoreComplete();
    }

    public final void loadUserInfo() {
        launcher = new ActivityResultHelper(getActivity());

        Subscription subscribe = BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(info -> onUserInfo(info)));
        disposables.add(subscribe);
    }

    private void onUserInfo(BusinessUserInfoResult.DataBean info) {
        // Storing the id first is required, because loadComments returns early while userId is 0.
        userId = info.id;
        loadComments();
    }

    private void onLoadMore() {
        loadComments();
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        CardCommentListResult.DataBean.ListBean comment = this.adapter.getItem(position);
        // Rows without a positive user_id are ignored, so no card screen opens for them.
        if (comment != null && comment.user_id > 0) {
            BusinessCardDetail2Activity.startByUserId(getActivity(), comment.user_id);
        }
    }

    private void onChildClick(BaseQuickAdapter<?, ?> adapter1, View view, int position) {
        if (view.getId() == R.id.add_friend_img) {
            // Reads the row from the fragment's adapter field rather than the listener's
            // parameter; the same adapter is passed on so the callback can refresh it.
            CardCommentListResult.DataBean.ListBean comment = this.adapter.getItem(position);
            if (comment != null) {
                Intent intent = BusinessSubmitCardActivity.createIntent(getActivity(), comment.card_id, "2");
                // Request code 13 ties the result back to this callback, which marks this
                // comment's row when the submit screen returns RESULT_OK.
                launcher.startForResult(intent, new SubmitResultCallback(this, 13, comment, this.adapter));
            }
        }
    }
}
