/*
 * Shows the question-income balance, yesterday's income and a paged list of balance records, and
 * lets the user open a record or start a withdrawal. Pages are chained by an offset the server
 * returns: an empty offset means the first page and clears incomeList, and any other offset
 * appends. Refresh, reload and a successful return from QuesBindWechatActivity reset the offset,
 * while load-more keeps it. User info arrives through a subscription held in disposables.
 */
package com.lanlenix.found.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.found.question.BalanceLogList;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import app.adapter.BalanceLogAdapter;
import app.api.QuestionApi;
import app.api.ResponseCallback;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;

import rx.Subscription;

import route.ActivityRoute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.ToastUtils;

@ActivityRoute
public class QuesMyIncomeActivity extends BaseActivity {

    public TextView balanceView, withdrawView, yesterdayView;
    public ImageView backButton;
    public RefreshLoadLayout refreshLayout;
    public SimpleLoadingLayout loadingLayout;
    public ListView listView;
    /**
     * Never changed here, so every request sends 0. Paging moves forward through offset instead.
     */
    public int page = 0;
    /**
     * Empty means the next response counts as the first page; otherwise this holds the offset from
     * the previous response.
     */
    public String offset = "";
    public List<BalanceLogList.DataBean.InfosBean> incomeList;
    public BalanceLogAdapter adapter;

    public UserInfo userInfo;
    public double balance;
    public CompositeSubscription disposables = new CompositeSubscription();


    public static void start(Context context) {
        Intent intent = new Intent(context, QuesMyIncomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_myquestionincome);
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For every other row, position indexes incomeList directly, so the adapter's rows
                // must line up with that list.
                if (id == -1) return;
                Intent intent = new Intent(QuesMyIncomeActivity.this, QuesIncomeDetailActivity.class);
                intent.putExtra("incomeDetail", (Serializable) incomeList.get(position));
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is re-enabled because a previous last page may have switched it off.
                refreshLayout.setLoadEnable(true);
                offset = "";
                loadIncomeList();
            }
        });
        loadingLayout.setOnReloadClickListener(this::reloadData);
        refreshLayout.setOnLoadListener(this::loadIncomeList);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        withdrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWithdraw();
            }
        });
    }

    private void reloadData() {
        refreshLayout.setLoadEnable(true);
        offset = "";
        loadIncomeList();
    }

    public final void loadIncomeList() {
        QuestionApi.balanceLogList(page, offset, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                BalanceLogList list = (BalanceLogList) object;
                stopLoading();
                if (list.data != null) {
                    if (list.data.infos != null) {
                        // Offset is checked before it is overwritten below. With offset "" the
                        // list is replaced, and with page one's returned offset the rows are
                        // appended.
                        if (TextUtils.isEmpty(offset)) {
                            incomeList.clear();
                        }
                        for (BalanceLogList.DataBean.InfosBean data : list.data.infos) {
                            incomeList.add(data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // The balance cached here is what openWithdraw checks and forwards.
                    offset = list.data.offset;
                    balance = list.data.balance;
                    balanceView.setText("金额：" + NumUtils.formatDoubleLoose(list.data.balance));
                    yesterdayView.setText("昨日收益：" + NumUtils.formatDoubleLoose(list.data.yesterday_income));
                    // Once the server reports no more entries, load-more stays off until onRefresh
                    // or reloadData turns it back on.
                    if (!list.data.has_more) refreshLayout.setLoadEnable(false);
                }
                // Runs even when data is null. An empty list shows the empty message in state 2,
                // and any rows show state 0.
                if (incomeList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无交易记录", R.drawable.ic_empty_view);
                } else {
                    loadingLayout.setViewState(0);
                }

            }

            @Override
            public void onError(VolleyError error) {
                stopLoading();
                // An error changes the view state only when nothing has been loaded yet, so rows
                // already shown stay visible.
                if (incomeList.isEmpty()) {
                    loadingLayout.setViewState(1);
                }
            }
        });
    }

    public void loadUserInfo() {
        // Null results and results without a user are dropped. Subscribing before the refresh call
        // below means that refresh's result reaches onUserInfo.
        Subscription subscription = UserInfoManager.INS().rxBehavior()
                .filter(o -> o != null)
                .map(userInfoResult -> userInfoResult.data)
                .filter(data -> data != null && data.getUser() != null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onUserInfo);
        disposables.add(subscription);
        UserInfoManager.INS().refresh();
    }

    private void onUserInfo(UserInfoResult.UserInfoData data) {
        showUserInfo(data.getUser());
    }

    public final void stopLoading() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    public final void openWithdraw() {
        // userInfo is set only in showUserInfo, where withdrawView is made visible. If the account
        // is bound with a balance of 12.5, the withdrawal screen opens; if bound with 0, a toast
        // is shown; if not bound, the binding screen opens.
        if (userInfo.wechat_binded) {
            if (balance > 0) {
                QuesBindWechatActivity.startForResult(this, balance, true, 1, 111);
            } else {
                ToastUtils.show(this, "余额不足");
            }
        } else {
            QuesBindWechatActivity.startForResult(this, balance, false, 1, 111);
        }
    }

    @Override
    public void initData() {
        // Created before either load starts, because the list callback clears, fills and notifies
        // them.
        incomeList = new ArrayList<>();
        adapter = new BalanceLogAdapter(incomeList, this);
        listView.setAdapter(adapter);
        loadUserInfo();
        loadIncomeList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the list reloads from the first page. User info is refreshed in every case,
        // including when the user backs out.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                offset = "";
                loadIncomeList();
            }
            UserInfoManager.INS().refresh();
        }
    }


    @Override
    public void initView() {
        AnalyticsTracker.getInstance().onEvent(this, "问答-我的收益");
        balanceView = findViewById(R.id.balanceView);
        withdrawView = findViewById(R.id.withdrawView);
        yesterdayView = findViewById(R.id.yesterdayView);
        backButton = findViewById(R.id.backButton);
        refreshLayout = findViewById(R.id.refreshLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        listView = findViewById(R.id.listView);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Unsubscribes, so user info updates stop reaching this activity's views after it is
        // destroyed.
        disposables.clear();
        super.onDestroy();
    }

    public void showUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        withdrawView.setVisibility(View.VISIBLE);
    }
}
