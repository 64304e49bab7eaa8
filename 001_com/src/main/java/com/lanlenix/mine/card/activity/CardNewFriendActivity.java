/*
 * Lists new-friend card exchange entries: pending exchange requests first, then recommended
 * exchanges, both fetched together with Observable.zip into one RecyclerView. The adapter's
 * pending count marks where the pending rows end, and item clicks use it to choose the value
 * passed to OtherCardActivity. Accept, reject and exchange actions each call the API and reload
 * the whole list when the code is zero; their errors are dropped. The list reloads on every
 * onResume, and requests are kept in one CompositeSubscription that is cancelled in onDestroy.
 */
package com.lanlenix.mine.card.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.card.adapter.CardFriendAdapter;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.CardExchangeBean;
import com.lanlenix.model.card.CardExchangeData;
import com.lanlenix.view.loadview.SmmLoadingLayout;
import com.lanlenix.view.other.TitleBar;

import app.api.CardCenterApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

/**
 * 新的朋友
 */
public class CardNewFriendActivity extends BaseActivity {

    public TitleBar titleBar;
    public SmmLoadingLayout loadingLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public CardFriendAdapter friendAdapter;
    public List<CardExchangeData> friends;
    public int exchangeCount = 0;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_card_new_friend_0103);
    }

    @Override
    public void initListeners() {
        // titleBar is created in initData, so this needs initData to have run first.
        titleBar.setLeftClickListener((v) -> onBackClick(v));
        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CardExchangeData exchangeData = (CardExchangeData) adapter.getItem(position);
                if (exchangeData == null)
                    return;

                // Example: with a pending count of 2, rows 0 and 1 open with 2 and rows from 2 on
                // open with 1.
                if (position >= ((CardFriendAdapter)adapter).getPendingCount()) {
                    OtherCardActivity.startForSwap(CardNewFriendActivity.this, exchangeData
                                    .card_id,
                            1, exchangeData.id, exchangeData.status);
                } else {
                    OtherCardActivity.startForSwap(CardNewFriendActivity.this, exchangeData
                                    .card_id,
                            2, exchangeData.id, exchangeData.status);
                }
            }
        });

        friendAdapter.setListener(new CardFriendAdapter.FriendActionListener() {
            @Override
            public void onReject(String exchangeId) {
                requestRejectFriend(exchangeId);
            }

            @Override
            public void onAccept(String exchangeId) {
                requestAcceptFriend(exchangeId);
            }

            @Override
            public void onExchange(String exchangeId) {
                requestExchangeCard(exchangeId);
            }
        });
    }

    @Override
    public void initData() {
        // The title bar is built in code rather than found in the layout.
        titleBar = new TitleBar(this);
        titleBar.setSubtitle("新的朋友");

        friends = new ArrayList<>();
        friendAdapter = new CardFriendAdapter(R.layout.activity_card_new_friend, friends);
        // This count holds only until showExchanges sets it from the loaded data.
        friendAdapter.setPendingCount(3);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(friendAdapter);

        loadingLayout.getEmptyHolder().setText("暂无新的推荐");
    }

    @Override
    public void initView() {
        loadingLayout = findViewById(R.id.loading_layout_07cf);
        recyclerView = findViewById(R.id.lv_card_newfriend);
        emptyView = findViewById(R.id.tip_view);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFriends();
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding requests so their callbacks no longer reach this screen's views.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    public final void loadFriends() {
        requestFriends();
    }

    /**
     * 获取新的朋友
     */
    public final void requestFriends() {
        // zip waits for both requests and combines one result from each; if either fails,
        // onLoadError shows the empty state and the other result is not used.
        Subscription subscription = Observable.zip(CardCenterApi.listExchangeRequests(),
                CardCenterApi.listRecommendedExchanges(),
                (pending, others) -> pairExchanges(pending, others))
                .subscribe(pair-> showExchanges(pair),
                        (e -> onLoadError(e)));
        subscriptions.add(subscription);
    }

    /**
     * Returns a raw Pair; showExchanges receives it as a pair of two CardExchangeBean values.
     */
    public static Pair pairExchanges(CardExchangeBean pending, CardExchangeBean others) {
        return Pair.create(pending, others);
    }

    private void showExchanges(Pair<CardExchangeBean, CardExchangeBean> pair) {
        friends.clear();
        // A nonzero code on the pending request adds no rows, making the pending count 0, so every
        // row is treated as recommended.
        if (pair.first.code == 0) {
            friends.addAll(pair.first.data.list);
        }
        // Set before the recommended rows are added, so it counts only pending rows: 2 pending and
        // 3 recommended give a count of 2 and 5 rows.
        friendAdapter.setPendingCount(friends.size());

        if (pair.second.code == 0) {
            friends.addAll(pair.second.data.list);
        }

        // The tip view is shown with the empty state and hidden when there are rows.
        if (friends.size() == 0) {
            loadingLayout.showEmpty();
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            loadingLayout.showContent();
        }

        friendAdapter.notifyDataSetChanged();
    }

    private void onLoadError(Throwable e) {
        loadingLayout.showEmpty();
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads only on a zero code; a nonzero code or an error leaves the list unchanged.
     */
    public final void requestAcceptFriend(String exchangeId) {
        Subscription subscription = CardCenterApi.agreeExchangeById(exchangeId)
                .subscribe(baseEntity -> onAcceptResult(baseEntity),
                        e -> ignoreAcceptError(e));
        subscriptions.add(subscription);
    }

    private void onAcceptResult(BaseEntity baseEntity) {
        if (baseEntity.code == 0) {
            loadFriends();
        }
    }

    /**
     * Drops the failure; the list stays as it was.
     */
    public static void ignoreAcceptError(Throwable e) {
    }

    public final void requestRejectFriend(String exchangeId) {
        // Same flow as accepting: a zero code reloads, anything else is ignored.
        Subscription subscription = CardCenterApi.rejectExchange(exchangeId)
                .subscribe(baseEntity -> onRejectResult(baseEntity),
                        e-> ignoreRejectError(e));
        subscriptions.add(subscription);
    }

    private void onRejectResult(BaseEntity baseEntity) {
        if (baseEntity.code == 0) {
            loadFriends();
        }
    }

    public static void ignoreRejectError(Throwable e) {
    }

    public final void requestExchangeCard(String exchangeId) {
        // Same flow as accepting: a zero code reloads, anything else is ignored.
        Subscription subscription = CardCenterApi.requestExchangeById(exchangeId)
                .subscribe(baseEntity -> onExchangeResult(baseEntity),
                        e -> ignoreExchangeError(e));
        subscriptions.add(subscription);
    }

    private void onExchangeResult(BaseEntity baseEntity) {
        if (baseEntity.code == 0) {
            loadFriends();
        }
    }

    public static void ignoreExchangeError(Throwable e) {
    }

    /**
     * No extras are passed; the screen loads everything itself in onResume.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CardNewFriendActivity.class);
        context.startActivity(starter);
    }
}
