/*
 * Shows a paged list of cards for one business, identified by the businessInfoId extra, and lets
 * the user open a card, share it or open its connection screen. initView builds the adapter with a
 * text header and load-more; initListeners attaches the click handlers to that adapter, so
 * initView must run first. The page field is the paging state: loadNextPage increments it before
 * requestInterested, and the success and error handlers then replace, append or roll it back. All
 * list requests go into one CompositeSubscription that onDestroy releases.
 */
package com.lanlenix.information.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ClubApi;
import app.card.ui.CardWallPopup;

import co.lujun.androidtagview.TagContainerLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.activity.BusinessDirectActivity;
import com.lanlenix.model.club.CardWallListResult;
import com.lanlenix.model.club.CompanyInterestedResult;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ResUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.media.UMImage;

import decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 对于企业感兴趣
 */
public class BusinessCompanyInterestedActivity extends BaseActivity {
    /**
     * 1-based page index sent to the server; it is advanced before a load-more request and stepped
     * back if that request fails.
     */
    public int page = 1;
    /**
     * Also the last-page threshold: a response shorter than this ends load-more.
     */
    public int pageSize = 20;
    public RecyclerView recyclerView;

    public BaseQuickAdapter<CardWallListResult.DataBean.ListBean, BaseViewHolder> adapter;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public long businessInfoId;


    /**
     * Entry point; the id travels as the businessInfoId extra that initData reads back.
     */
    public static void start(Context context, long businessInfoId) {
        Intent intent = new Intent(context, BusinessCompanyInterestedActivity.class);
        intent.putExtra("businessInfoId", businessInfoId);
        context.startActivity(intent);
    }


    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_company_interested);
    }

    @Override
    public void initListeners() {
        adapter.setOnItemChildClickListener(this::onChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    public final void requestInterested() {
        // Sends the current page and businessInfoId; failures go to onInterestedError so a failed
        // page can be rolled back.
        Subscription subscription = ClubApi.listCompanyInterested(page, pageSize, businessInfoId)
                .subscribe(this::onInterestedLoaded, this::onInterestedError)
        ;
        subscriptions.add(subscription);
    }

    @Override
    public void initData() {
        // A missing extra yields 0, which is then sent as the id.
        businessInfoId = getIntent().getLongExtra("businessInfoId", 0);

        requestInterested();
    }

    private void onInterestedLoaded(CompanyInterestedResult result) {
        if (result.success()) {
            // Page 1 replaces the list and later pages append to it.
            if (page == 1) {
                adapter.setNewData(result.data.list);
            } else {
                adapter.addData(result.data.list);
            }

            // With 45 matches, pages 1 and 2 return 20 each and keep load-more open, and page 3
            // returns 5, so loadMoreEnd(true) stops further loads; with exactly 40, page 3 comes
            // back empty and ends it the same way.
            if (ListUtils.isEmpty(result.data.list) || result.data.list.size() < pageSize) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            ToastUtils.show(result.msg);
            // A failed later page rolls page back so the next load-more asks for the same page
            // again; a failed first page empties the list.
            if (page > 1) {
                page--;
            } else {
                adapter.setNewData(null);
            }
            adapter.loadMoreComplete();
        }
    }

    /**
     * Same rollback as a server-side failure, but with no toast.
     */
    private void onInterestedError(Throwable error) {
        if (page > 1) {
            page--;
        } else {
            adapter.setNewData(null);
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void initView() {

        new TitleBar(this).setSubtitle("企业名片").showBackButton(true);

        recyclerView = findViewById(R.id.rv_list);

        adapter = new BaseQuickAdapter<CardWallListResult.DataBean.ListBean, BaseViewHolder>(R.layout.item_biz_card_wall) {
            @Override
            public void convert(BaseViewHolder helper, CardWallListResult.DataBean.ListBean item) {
                if (StringUtils.isNotEmpty(item.avatar)) {
                    ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.img_avatar), item.avatar);
                } else {
                    ImageLoader.loadContextImage(mContext, (ImageView) helper.getView(R.id.img_avatar), R.drawable.default_user_icon);
                }
                helper.setText(R.id.txt_name, item.real_name);
                helper.setText(R.id.txt_company_position, item.position);
                // setGone's flag means visible: txt_vip shows only for vip_status 2 and txt_auth
                // only for is_auth 1.
                helper.setGone(R.id.txt_vip, item.vip_status == 2);
                helper.setGone(R.id.txt_auth, item.is_auth == 1);
                helper.setText(R.id.txt_company_name, item.company_name);

                // Shows industry_name for at most the first two industry_list entries and hides
                // any badge without an entry.
                if (ListUtils.isNotEmpty(item.industry_list)) {
                    helper.setGone(R.id.txt_industry1, true);
                    helper.setText(R.id.txt_industry1, item.industry_list.get(0).industry_name);
                    if (item.industry_list.size() > 1) {
                        helper.setGone(R.id.txt_industry2, true);
                        helper.setText(R.id.txt_industry2, item.industry_list.get(1).industry_name);
                    } else {
                        helper.setGone(R.id.txt_industry2, false);
                    }
                } else {
                    helper.setGone(R.id.txt_industry1, false);
                    helper.setGone(R.id.txt_industry2, false);
                }

                // txt_split2 appears when there are tags or connections; the tag block and
                // connection text are then shown or hidden separately.
                if (StringUtils.isNotEmpty(item.company_business_tags) || ListUtils.isNotEmpty(item.connection_list)) {
                    helper.setGone(R.id.txt_split2, true);
                    if (StringUtils.isNotEmpty(item.company_business_tags)) {
                        String[] businessArray = item.company_business_tags.split(";");
                        TagContainerLayout tagContainer = helper.getView(R.id.tag_container);
                        List<String> tags = new ArrayList<>();
                        List<int[]> colors = new ArrayList<>();
                        for (int i = 0; i < businessArray.length; i++) {
                            // Colors cycle through AppConstants.tagColors by tag index, so with
                            // three palette entries the fourth tag reuses entry 0; each tag gets
                            // element 0 in slots one, two and four and element 1 in slot three.
                            final int index = i % AppConstants.tagColors.length;
                            final int[] color = AppConstants.tagColors[index];
                            tags.add(businessArray[i]);
                            colors.add(new int[]{color[0], color[0], color[1], color[0]});
                        }
                        tagContainer.setTags(tags, colors);
                        tagContainer.setVisibility(View.VISIBLE);
                    } else {
                        helper.setGone(R.id.tag_container, false);
                    }
                    if (ListUtils.isNotEmpty(item.connection_list)) {
                        helper.setText(R.id.txt_connection, item.getConnectionStr());
                        helper.setGone(R.id.txt_connection, true);
                    } else {
                        helper.setGone(R.id.txt_connection, false);
                    }
                } else {
                    helper.setGone(R.id.tag_container, false);
                    helper.setGone(R.id.txt_split2, false);
                }

                // Registers these two views as child clicks, which the adapter routes to
                // onChildClick.
                helper.addOnClickListener(R.id.img_share);
                helper.addOnClickListener(R.id.txt_connection);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this).setDividerColor(Color.TRANSPARENT)
                .setDividerHeight(DensityUtils.dp2px(this, 12)));

        int padding = DensityUtils.dp2px(this, 15);
        TextView headerView = new TextView(this);
        headerView.setPadding(padding, padding, padding, padding);
        headerView.setTextSize(14);
        headerView.setText("TA们对你的公司很感兴趣");
        headerView.setTextColor(ResUtils.getColor2(R.color.color_86868f));
        adapter.addHeaderView(headerView);
        adapter.setEnableLoadMore(true);
        // Runs loadNextPage when the list is scrolled to its end while load-more is enabled.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);

        recyclerView.setAdapter(adapter);

    }

    private void loadNextPage() {
        page++;
        requestInterested();
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem is null-checked so a position with no backing item is ignored.
        final CardWallListResult.DataBean.ListBean item = this.adapter.getItem(position);
        if (item != null) {
            if (view.getId() == R.id.img_share) {
                // The share icon opens CardWallPopup, whose listener shares the bean it hands
                // back; the connection text opens BusinessDirectActivity with the card's user,
                // name, avatar, company and connection list.
                new CardWallPopup(this, item)
                        .setListener(bean -> shareCard(bean))
                        .show(view);
            } else if (view.getId() == R.id.txt_connection) {
                BusinessDirectActivity.start(getActivity(), item.user_id, item.real_name, item.avatar, item.company_name, item.connection_list);
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final CardWallListResult.DataBean.ListBean item = this.adapter.getItem(position);
        if (item != null) {
            // A tap elsewhere on the row opens the card detail by user_id.
            BusinessCardDetail2Activity.startByUserId(this, item.user_id);
        }
    }

    private void shareCard(CardWallListResult.DataBean.ListBean dataBean) {
        //分享名片
        String path = "/pages/showCard/showCard?id=" + dataBean.user_id + "&t=" + System.currentTimeMillis();

        ShareHelper.share2WXMiniProgram(getActivity(), path, new UMImage(getActivity(), ClubApi.buildShareImageUrl("club", String.valueOf(dataBean.encrypt_card_id))), "这是" + dataBean.real_name + "的名片，推荐给你", ShareHelper.createShareListener(getActivity()));
        // The same path is reported as other_card; this request is not added to subscriptions, so
        // onDestroy does not cancel it and its result is ignored.
        ClubApi.reportShare(path, "other_card")
                .subscribe(RxSchedulers.emptySubscriber());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }
}
