/*
 * Lists news sets page by page with load-more paging; each row shows a title, description, article
 * count with relative update time and a cover image. requestNewsSets fetches the current page, and
 * the reply replaces the data on page 1 or appends it later. The load-more listener moves page
 * forward before each request, and failures move it back. Tapping a row opens
 * InfoSpecialDetailActivity for that set's id, and the title bar's right item dials the service
 * phone. initView has to run before initData, which uses recyclerView.
 */
package com.lanlenix.information.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.ad.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.view.other.TitleBar;

import app.api.NewsApi2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import datetime.DateUtils;

import decoration.DividerDecoration;

import app.request.ApiResponse;
import com.lanlenix.utils.StringUtils;

public class NewsBuyActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * One-based page index, raised before each load-more request and lowered again when that
     * request fails, so the retry asks for the same page.
     */
    public int page = 1;
    public BaseQuickAdapter<Newscenter.SetInfo, BaseViewHolder> setAdapter;
    public List<Newscenter.SetInfo> newsSetList;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_news_buy);
    }

    @Override
    public void initListeners() {

    }

    /**
     * A successful page with fewer than 10 sets ends paging: 15 sets call loadMoreComplete so the
     * next scroll asks for another page, while 7 call loadMoreEnd. A failure code lowers page, but
     * not below 1, and completes loading so load-more can fire again.
     */
    private void onNewsSetListReply(ApiResponse response) {
        Newscenter.GetNewsSetListReply newsSetListReply = (Newscenter.GetNewsSetListReply) response.data;

        if(newsSetListReply.getCodeMsg().getCode() == 0 && newsSetListReply.hasData()) {
            if(page == 1) {
                setAdapter.setNewData(newsSetListReply.getData().getListList());
            } else {
                setAdapter.addData(newsSetListReply.getData().getListList());
            }

            if(newsSetListReply.getData().getListCount() < 10) {
                setAdapter.loadMoreEnd(true);
            } else {
                setAdapter.loadMoreComplete();
            }
        } else {
            if(page > 1) {
                page--;
            }

            setAdapter.loadMoreComplete();
        }
    }

    /**
     * A request error rolls page back the same way, so the next load-more asks for the failed page
     * again.
     */
    private void onNewsSetListError(Throwable throwable) {
        setAdapter.loadMoreComplete();

        if(page > 1) {
            page--;
        }
    }

    /**
     * Asks for page of 20 sets per request. The subscription goes into subscriptions so onDestroy
     * cancels a request still running.
     */
    public final void requestNewsSets() {
        Subscription subscription = NewsApi2.fetchNewsSetList(
            20,
            page,
            1,
            false)
            .subscribe(
                this::onNewsSetListReply,
                this::onNewsSetListError);

        subscriptions.add(subscription);
    }

    @Override
    public void initData() {
        newsSetList = new ArrayList<>();

        (setAdapter = new BaseQuickAdapter<Newscenter.SetInfo, BaseViewHolder>(R.layout.files_item_layout, newsSetList) {
            @Override
            public void convert(BaseViewHolder helper, Newscenter.SetInfo item) {
                helper.setText(R.id.tv_name, item.getTitle());

                helper.setText(R.id.tv_desc, item.getDescribe());

                helper.setText(R.id.tv_info, item.getLength()
                    + "篇新闻  |  " + DateUtils.formatRelativeTime(item.getNewsUpdateTime()));

                // Clearing the recycled ImageView's Glide request first keeps an earlier row's
                // image from loading over the placeholder.
                if(StringUtils.isEmpty(item.getLittleUrl())) {
                    Glide.with(NewsBuyActivity.this).clear((View) helper.getView(R.id.iv_pic));
                    helper.setImageResource(R.id.iv_pic, R.drawable.empty_default_image);
                } else {
                    Glide.with(NewsBuyActivity.this)
                            .load(item.getLittleUrl())
                            .into(((ImageView) helper.getView(R.id.iv_pic)));
                }
            }
        }).setOnItemClickListener(this::onItemClick);

        setAdapter.setEnableLoadMore(true);
        // Bound to recyclerView; each trigger raises page and fetches it.
        setAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;

                requestNewsSets();
            }
        }, recyclerView);
        recyclerView.setAdapter(setAdapter);

        // Fetches page 1 once the adapter is attached.
        requestNewsSets();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.buy_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerDecoration decoration = new DividerDecoration(this,
            RecyclerView.VERTICAL,
            DensityUtils.dp2px(this, 20.0F)) {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                // The first row gets 20dp above and below; other rows use the base decoration's
                // offsets, built with a 20dp size.
                if(position == 0) {
                    outRect.set(0, DensityUtils.dp2px(NewsBuyActivity.this, 20.0F), 0, DensityUtils.dp2px(NewsBuyActivity.this, 20.0F));
                } else {
                    super.getItemOffsets(outRect, position, parent);
                }
            }
        };
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_drawable));
        recyclerView.addItemDecoration(decoration);

        // The right item dials the service phone and the left item closes the screen.
        new TitleBar(this, findViewById(R.id.title))
            .setLeftClickListener(this::onBackClick)
            .setSubtitle("我的购买")
            .showRightItem(null, R.drawable.info_news_service)
            .setRightClickListener(this::onServiceClick);
    }

    private void onServiceClick(View v) {
        PhoneUtil.dialNumber(this, AppConstants.servicePhone);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Rows without an item are ignored; otherwise the set's id opens the detail screen.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Newscenter.SetInfo setInfo = (Newscenter.SetInfo) adapter.getItem(position);

        if(setInfo != null) {
            InfoSpecialDetailActivity.start(this, setInfo.getId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any page request still running.
        subscriptions.unsubscribe();
    }
}
