/*
 * Shows the user's saved business cards as a paged list with pull-to-refresh and load-more.
 * loadCards fetches pages by sending the stored offset cursor. On success it replaces the list
 * when the cursor is empty, or appends to it otherwise, and then stores the server's next cursor.
 * A generation counter, shared by the refresh listener and each request's callbacks, discards
 * responses from requests sent before the latest refresh. When a card's detail screen returns a
 * result, the matching card's remark is updated in place.
 */
package com.lanlenix.found.activity.galdeRen;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.galderen.BusinessCardList;
import com.lanlenix.utils.Analytics;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.found.adapter.galderen.BusinessCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class BusinessCardActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    public BaseActivity context = this;
    private ListView listView;
    private RefreshLoadLayout refreshLayout;
    private SimpleLoadingLayout loadingLayout;

    private List<BusinessCardList.DataBean.InfosBean> cards;
    private BusinessCardAdapter cardAdapter;
    /**
     * Paging cursor taken from the previous response; an empty string means the next request
     * fetches the first page and replaces the list.
     */
    private String offset = "";
    /**
     * Bumped on every refresh so responses of requests sent before it are ignored.
     */
    private int refreshGeneration;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.act_base_list);
    }

    @Override
    protected void initView() {
        Analytics.getInstance().onEvent("boss直卖-我的名片夹");
        titleBar = new TitleBar(context);
        titleBar.showBackButton(true).setTitle("名片管理");
        listView = findViewById(R.id.lv_promtionList);
        loadingLayout = findViewById(R.id.loading_promotion);
        refreshLayout = findViewById(R.id.swipe_promotionList);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        refreshLayout.setColorSchemeResources(R.color.google_blue,
                R.color.google_green, R.color.google_red,
                R.color.google_yellow);
        loadingLayout.setViewState(0);
    }

    @Override
    protected void initData() {
        cards = new ArrayList<>();
        cardAdapter = new BusinessCardAdapter(cards, context);
        listView.setAdapter(cardAdapter);
        // The field starts as the empty cursor, so this first request fetches page one.
        loadCards();
    }

    @Override
    protected void initListeners() {
        // Load-more reuses the stored cursor, so it continues after the last page received.
        refreshLayout.setOnLoadListener(this::loadCards);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This is incremented before the new request so that a load-more still in flight
                // drops its reply instead of appending old rows after the reset.
                refreshGeneration++;
                offset = "";
                loadCards();
                // Re-enabled because an earlier last page may have switched load-more off.
                refreshLayout.setLoadEnable(true);
            }
        });
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }

    /***
     * 获取名片列表
     */
    final void loadCards() {
        // Captured so both callbacks can tell whether a refresh happened after this request was
        // sent. For example, a load-more sent at generation 2 whose reply arrives after a refresh
        // moved the counter to 3 is ignored.
        final int generation = refreshGeneration;
        ApiClient.getCards(offset, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if (generation != refreshGeneration) {
                    return;
                }
                hideRefresh();
                // This reads the cursor before it is overwritten below, so only a first-page reply
                // clears the list.
                if ("".equals(offset)) {
                    cards.clear();
                }
                BusinessCardList businessCardList = (BusinessCardList) response;
                BusinessCardList.DataBean data = businessCardList.getData();
                if (data != null && data.getInfos() != null) {
                    cards.addAll(data.getInfos());
                    // Stores the server's next cursor; the following load-more sends it.
                    offset = data.getOffset();
                    cardAdapter.notifyDataSetChanged();
                    // Once the server reports no further pages, load-more stays off until the next
                    // pull-to-refresh turns it back on.
                    if (!data.isHas_more()) {
                        refreshLayout.setLoadEnable(false);
                    }
                }
                // This check also runs when data or infos is null, so a first-page reply without
                // data and no earlier rows still shows the empty message.
                if (cards.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyState("你还没有保存的名片,快去保存名片吧", R.mipmap.no_sellquotation);
                } else {
                    loadingLayout.setViewState(0);
                }

            }

            @Override
            public void onError(VolleyError error) {
                if (generation != refreshGeneration) {
                    return;
                }
                hideRefresh();
            }
        });
    }

    public void hideRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            // 请求码
            switch (requestCode) {
                case 0:
                    // Reads the extras BusinessCardDetailActivity puts in its result when it
                    // closes. Only the first card whose other id equals the returned id gets the
                    // new remark.
                    String text = data.getExtras().getString("noteName");
                    int id = data.getExtras().getInt("id");
                    //修改备注名字
                    for (int i = 0; i < cards.size(); i++) {
                        if (cards.get(i).getOther_id()==id){
                            cards.get(i).setRemark(text);
                            cardAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
