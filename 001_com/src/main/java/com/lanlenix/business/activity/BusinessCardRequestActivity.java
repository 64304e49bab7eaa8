/*
 * Shows incoming card requests as a sectioned list, loaded in initData and reloaded by the error
 * view's retry. The response's two groups become header and item rows for the adapter, and the
 * loading layout switches between content, empty and error. Row buttons send accept or ignore
 * calls and update only that row on success, and a row tap opens the sender's card. The empty
 * view's link starts publishing, which first reads the user info. initListeners uses the adapter
 * created in initData, and initEmptyView needs the views found in initView. Every request joins
 * one CompositeSubscription, which onDestroy unsubscribes.
 */
package com.lanlenix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.BusinessCardRequestAdapter;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.BusinessCardRequestResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;
import com.lanlenix.view.other.TitleBar;

import app.api.ClubApi;

import java.util.ArrayList;

import decoration.DividerDecoration;
import com.lanlenix.utils.RxSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BusinessCardRequestActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;
    public BusinessCardRequestAdapter adapter;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Item rows hold a request in t. Header rows are built from the title string, and the click
     * handlers skip any row whose t is null.
     */
    public static class CardRequestSectionData extends SectionEntity<BusinessCardRequestResult.DataBean.CardRequest> {
        public CardRequestSectionData(BusinessCardRequestResult.DataBean.CardRequest cardRequest) {
            super(cardRequest);
        }

        public CardRequestSectionData(String str) {
            super(true, str);
        }
    }

    /**
     * Builds one flat row list. Each non-empty group gets a header row first, and the recent group
     * comes before the older one. For example, 2 recent and 0 older requests give 3 rows: one
     * header and two items. If both groups are empty the list is empty and the empty view is
     * shown.
     */
    private void onCardRequestsLoaded(BusinessCardRequestResult businessCardRequestResult) {
        if (businessCardRequestResult.success()) {
            ArrayList arrayList = new ArrayList();
            if (ListUtils.isNotEmpty(businessCardRequestResult.data.with_three_day)) {
                arrayList.add(new CardRequestSectionData("近三天"));
                for (BusinessCardRequestResult.DataBean.CardRequest cardRequest : businessCardRequestResult.data.with_three_day) {
                    arrayList.add(new CardRequestSectionData(cardRequest));
                }
            }
            if (ListUtils.isNotEmpty(businessCardRequestResult.data.three_day_ago)) {
                arrayList.add(new CardRequestSectionData("三天前"));
                for (BusinessCardRequestResult.DataBean.CardRequest cardRequest2 : businessCardRequestResult.data.three_day_ago) {
                    arrayList.add(new CardRequestSectionData(cardRequest2));
                }
            }
            if (ListUtils.isNotEmpty(arrayList)) {
                this.adapter.setNewData(arrayList);
                this.loadingLayout.showContent();
                return;
            }
            this.loadingLayout.showEmpty();
            return;
        }
        // A response that is not successful shows its msg as a toast and switches to the error
        // view, whose retry reloads.
        ToastUtils.show(businessCardRequestResult.msg);
        this.loadingLayout.showError();
    }

    private void onCardRequestsError(Throwable th) {
        this.loadingLayout.showError();
    }

    // Only users whose card is approved or under review may publish a post
    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean dataBean) {
        if (dataBean.approval_status == 1 || dataBean.approval_status == 2) {
            startActivity(new Intent(this, BusinessNewPostActivity.class));
        } else {
            ToastUtils.show("请先创建名片");
        }
    }

    public static void onUserInfoError(Throwable th) {
        ToastUtils.show("获取用户信息失败");
    }

    /**
     * The subscription is added to subscriptions, so onDestroy drops it if the user info has not
     * arrived yet.
     */
    private void onPublishClick(View view) {
        this.subscriptions.add(BusinessUserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()).subscribe(dataBean -> onUserInfoLoaded(dataBean), th -> onUserInfoError(th)));
    }

    private void onRetryClick(View view) {
        loadCardRequests();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * A header row or a missing item returns early. Only item rows open the detail screen, using
     * the sender's user_id.
     */
    private void onRequestItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        CardRequestSectionData cardRequestSectionData = (CardRequestSectionData) baseQuickAdapter.getItem(i);
        if (cardRequestSectionData == null || cardRequestSectionData.t == null) {
            return;
        }
        BusinessCardDetail2Activity.startByUserId(this, cardRequestSectionData.t.user_id);
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        // The layout must be set before initView looks up the recycler view and loading layout.
        setContentView(R.layout.activity_business_card_request);
        AnalyticsTracker.getInstance().trackScreen(this, "名片夹-名片请求");
    }

    @Override
    public void initListeners() {
        // The row's position is looked up again with indexOf when each response arrives, because
        // an earlier ignore may have shifted the rows. indexOf gives -1 for a row that is no
        // longer there, which the result handlers skip.
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // On success, the row's relationship fields are changed locally and only its position,
            // looked up when the response arrives, is redrawn, without reloading the list.
            private void onAgreeResult(CardRequestSectionData cardRequestSectionData, int i, BaseEntity baseEntity) {
                if (baseEntity.success()) {
                    BusinessCardRequestResult.DataBean.CardRequest cardRequest = cardRequestSectionData.t;
                    cardRequest.relationship = 2;
                    cardRequest.relationship_him = 2;
                    if (i >= 0) {
                        BusinessCardRequestActivity.this.adapter.notifyItemChanged(i);
                    }
                    return;
                }
                ToastUtils.show(baseEntity.msg);
            }

            // On success, the row at position i, looked up when the response arrives, is removed
            // from the adapter.
            private void onIgnoreResult(final int i, BaseEntity baseEntity) {
                if (baseEntity.success()) {
                    if (i >= 0) {
                        BusinessCardRequestActivity.this.adapter.remove(i);
                    }
                } else {
                    ToastUtils.show(baseEntity.msg);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                final CardRequestSectionData cardRequestSectionData = (CardRequestSectionData) baseQuickAdapter.getItem(i);
                if (cardRequestSectionData == null || cardRequestSectionData.t == null) {
                    return;
                }
                if (view.getId() == R.id.tv_add) {
                    // Accepting is keyed by the request's own id.
                    BusinessCardRequestActivity.this.subscriptions.add(ClubApi.agreeCardRequest(cardRequestSectionData.t.id).subscribe(RxSchedulers.subscriber(baseEntity -> onAgreeResult(cardRequestSectionData, BusinessCardRequestActivity.this.adapter.getData().indexOf(cardRequestSectionData), baseEntity))));
                } else if (view.getId() == R.id.iv_ignore) {
                    // Ignoring is keyed by the sender's user_id, not by the request id.
                    BusinessCardRequestActivity.this.subscriptions.add(ClubApi.ignoreCardRequest(cardRequestSectionData.t.user_id).subscribe(RxSchedulers.subscriber(baseEntity -> onIgnoreResult(BusinessCardRequestActivity.this.adapter.getData().indexOf(cardRequestSectionData), baseEntity))));
                }
            }
        });
        this.adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onRequestItemClick(baseQuickAdapter, view, i));
    }

    public final void loadCardRequests() {
        // The result is applied with setNewData, so a retry replaces the rows rather than
        // appending to them.
        this.subscriptions.add(ClubApi.getCardRequests().subscribe(result -> onCardRequestsLoaded(result), th -> onCardRequestsError(th)));
    }

    // Empty state with a link to publish a post
    public final void initEmptyView() {
        // Swaps in a custom view for the holder's empty state. The parent is passed for layout
        // params only (attachToRoot false). The layout's retry text is relabelled as an underlined
        // publish link, and the error holder's click is wired to reload here as well.
        SmmLoadingLayout.StateHolder emptyHolder = this.loadingLayout.getEmptyHolder();
        emptyHolder.view = getLayoutInflater().inflate(R.layout.fragment_keyword_search_empty_view, emptyHolder.parent, false);
        TextView textView = emptyHolder.view.findViewById(R.id.tv_empty);
        TextView textView2 = emptyHolder.view.findViewById(R.id.retry);
        SpannableString spannableString = new SpannableString("立即发布");
        // The underline covers the whole label, from 0 to its length.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView2.setText(spannableString);
        textView2.setOnClickListener(view -> onPublishClick(view));
        this.loadingLayout.getErrorHolder().setClickListener(view -> onRetryClick(view));
        textView.setText("还没有人给你递名片，还没有人来过哦，发布信息获得更多商机人脉");
    }

    @Override
    public void initData() {
        // The adapter starts empty; rows arrive only through onCardRequestsLoaded.
        this.adapter = new BusinessCardRequestAdapter(new ArrayList());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by transparent 8dp gaps.
        this.recyclerView.addItemDecoration(new DividerDecoration(this).setColor(ColorUtils2.getColor2(R.color.transparent)).setDividerHeight(DensityUtils.dp2px(this, 8.0f)));
        this.recyclerView.setAdapter(this.adapter);
        loadCardRequests();
    }

    @Override
    public void initView() {
        // initEmptyView reads loadingLayout, so the views must be found before it is called.
        new TitleBar(this).setSubtitle("名片请求").setLeftClickListener(view -> onBackClick(view));
        this.recyclerView = findViewById(R.id.rcv);
        this.loadingLayout = findViewById(com.luck.picture.lib.R.id.loading);
        initEmptyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels pending requests so their callbacks no longer touch this screen's
        // views.
        this.subscriptions.unsubscribe();
    }
}
