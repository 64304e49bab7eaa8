/*
 * Lists the comments on one card with cursor-based paging and lets the user post a new comment.
 * Tapping a row opens the commenter's card, and tapping a row's add_friend_img opens the
 * card-submit screen through ActivityResultHelper, with CardSubmitCallback updating that row when
 * the screen returns OK. initData creates the adapter that initListeners wires, so it must run
 * first. All requests share one CompositeSubscription that is unsubscribed in onDestroy.
 */
package com.lanlenix.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.CommentAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.CardCommentListResult;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import decoration.DividerDecoration;
import activity.result.ActivityResultHelper;

import app.api.ClubApi;
import app.api.CommentCenterApi;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessCommentActivity extends BaseActivity {

    private int cardId;
    private EditText commentInput;
    private RecyclerView recyclerView;
    private TextView commentCountView;
    private BaseQuickAdapter<CardCommentListResult.DataBean.ListBean, BaseViewHolder> commentAdapter;
    private ActivityResultHelper activityResultHelper;
    /**
     * Paging cursor: empty means the next response is the first page; otherwise it holds the
     * created_time_str of the last loaded comment.
     */
    private String lastCreatedTime = "";

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_comment);
    }

    @Override
    public void initListeners() {
        commentAdapter.setOnItemChildClickListener(this::onItemChildClick);
        commentAdapter.setOnItemClickListener(this::onItemClick);

        findViewById(R.id.button_5).setOnClickListener(this::onSendClick);
    }

    @Override
    public void initData() {

        // With no "cardId" extra this stays 0, and loadComments then never issues a request.
        cardId = getIntent().getIntExtra("cardId", 0);
        activityResultHelper = new ActivityResultHelper(this);
        int padding = DensityUtils.dp2px(getActivity(), 15);

        recyclerView.setPadding(padding, 0, padding, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration(this)
                .setColor(ColorUtils2.getColor2(R.color.divider))
                .setSize(DensityUtils.dp2px(this, 1));
        recyclerView.addItemDecoration(divider);

        commentAdapter = new CommentAdapter();
        commentAdapter.setEnableLoadMore(true);
        // The adapter calls loadMoreComments when the list is scrolled to its end; the cursor in
        // lastCreatedTime decides which page comes back.
        commentAdapter.setOnLoadMoreListener(this::loadMoreComments, recyclerView);
        recyclerView.setAdapter(commentAdapter);

        loadComments();
    }

    @Override
    public void initView() {

        TitleBar helper = new TitleBar(this);
        helper.setSubtitle(getIntent().getStringExtra("name")+"的评价");
        helper.showBackButton(true);

        commentCountView = findViewById(R.id.tv);
        recyclerView = findViewById(R.id.recyclerview_2);
        commentInput = findViewById(R.id.edittext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    private void onSendClick(View view) {
        String comment = commentInput.getText().toString();
        // Empty input sends nothing. The posted comment is not added to the list; the success path
        // only shows a pending-review toast and clears the input.
        if (StringUtils.isNotEmpty(comment)) {
            Subscription subscription = CommentCenterApi.addComment("club-card-comment", cardId, comment)
                    .subscribe(this::onCommentPosted,
                            BusinessCommentActivity::onCommentError);
            subscriptions.add(subscription);
        }

    }

    public static void onCommentError(Throwable throwable) {
        ToastUtils.show("留言失败");
    }

    /**
     * The name extra is used only to build the title bar subtitle in initView.
     */
    public static void start(Context context, int cardId, String name) {
        Intent intent = new Intent(context, BusinessCommentActivity.class);
        intent.putExtra("cardId", cardId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    private void onCommentPosted(BaseEntity result) {
        if (result.success()) {
            ToastUtils.show("留言成功，等待审核");
            commentInput.setText("");
        } else {
            ToastUtils.show(result.msg);
        }

    }

    public final void loadComments() {

        if (cardId == 0) {
            return;
        }

        // Requests 20 comments created before the current cursor; 20 must match the page-size
        // check in onCommentsLoaded.
        Subscription subscription = ClubApi.listCardComments(cardId, 20, lastCreatedTime)
                .subscribe(this::onCommentsLoaded, this::onCommentsLoadError);
        subscriptions.add(subscription);
    }

    private void onCommentsLoadError(Throwable throwable) {
        // Ends the loading state so the load-more footer can be triggered again after a network
        // error.
        commentAdapter.loadMoreComplete();
    }

    private void loadMoreComments() {
        loadComments();
    }

    /**
     * Example: a first page of 20 replaces the list, shows the total count and moves the cursor to
     * the 20th item's time; a following page of 7 is appended, is shorter than 20, so
     * loadMoreEnd(true) stops further paging, and the cursor moves to the 27th item.
     */
    private void onCommentsLoaded(CardCommentListResult commentList) {
        if (commentList.success()) {
            if ("".equals(lastCreatedTime)) {
                commentCountView.setText("共 "+ commentList.data.count + " 条评价");
                commentAdapter.setNewData(commentList.data.list);
            } else {
                commentAdapter.addData(commentList.data.list);
            }
            if (commentList.data.list.size() < 20) {
                commentAdapter.loadMoreEnd(true);
            } else {
                commentAdapter.loadMoreComplete();
            }
            if (!commentAdapter.getData().isEmpty()) {
                lastCreatedTime = commentAdapter.getData().get(commentAdapter.getData().size() - 1).created_time_str;
            }

        } else {

            commentAdapter.loadMoreComplete();
        }
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        CardCommentListResult.DataBean.ListBean item = (CardCommentListResult.DataBean.ListBean) baseQuickAdapter.getItem(position);
        // Only rows with a positive user_id open a card detail; anonymous or missing ids are
        // ignored.
        if (item != null && item.user_id>0) {
            BusinessCardDetail2Activity.startByUserId(getActivity(), item.user_id);
        }
    }

    private void onItemChildClick(
            BaseQuickAdapter baseQuickAdapter,
            View view,
            int position) {

        if (view.getId() == R.id.add_friend_img) { // 点击了提交名片按钮
            CardCommentListResult.DataBean.ListBean bean = (CardCommentListResult.DataBean.ListBean) baseQuickAdapter.getItem(position);
            if (bean != null) {

                Intent intent = BusinessSubmitCardActivity.createIntent(getActivity(),
                        bean.card_id, "2");

                // Request code 13 identifies this launch to ActivityResultHelper. The callback
                // holds the tapped bean and the adapter so it can update that row when the result
                // arrives.
                activityResultHelper.startForResult(intent, new CardSubmitCallback(
                        this, 13, bean, baseQuickAdapter));
            }
        }
    }

}
