/*
 * Shows a company's header details and a paged list of business cards held by people at that
 * company, fetched by the company id passed in the start intent. initData reads the serialized
 * company and fills the header, then loadUserInfo works out VIP status before loadCompanyCards
 * requests pages of 20. Logged-in users get VIP status from the cached business profile, and
 * guests are always treated as non-VIP. VIP users can page through all cards using mPage, while
 * non-VIP users see at most two cards plus a footer that leads to buying VIP or logging in. A
 * login returned on request code 2 resets to page 1 and reruns the chain, and every request joins
 * one CompositeSubscription that onDestroy unsubscribes.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.SameCompanyCardResult;
import com.lanlenix.model.club.SearchCompanyResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.ClubApi;

import decoration.DividerDecoration;

import activity.result.ActivityResultHelper;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessCompanyCardActivity extends BaseActivity {

    public ImageView mLogo;
    public TextView mCompanyName;
    public TextView mTime;
    public TextView mRegCapital;
    public RecyclerView mCardList;
    /**
     * Footer inflated by createFooterView; it is shown only when a non-VIP result was cut down to
     * two cards.
     */
    public View mEmptyFooterView;
    public BaseQuickAdapter<SameCompanyCardResult.DataBean.ListBean, BaseViewHolder> mAdapter;
    /**
     * Company read from the "data" extra; its id keys every card request.
     */
    public SearchCompanyResult.DataBean.ListBean mContent;
    public TitleBar mTitleBar;
    public ActivityResultHelper mActivityResultHelper;

    /**
     * Set before each card load, and decides whether handleCardsResult pages the results or
     * truncates them.
     */
    public boolean isVip = false;
    /**
     * One-based page index. It is raised before a load-more request and lowered again when that
     * request fails, so a retry asks for the same page.
     */
    public int mPage = 1;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The company travels as a serializable extra under "data", the key initData reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, SearchCompanyResult.DataBean.ListBean content) {
        Intent starter = new Intent(context, BusinessCompanyCardActivity.class);
        starter.putExtra("data", content);
        context.startActivity(starter);
    }

    @Override
    public void initBundle(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_company_card);
    }

    /**
     * Needs mAdapter to exist already, so initView must run first. The child-click listener only
     * fires for tv_pass_card, the one view convert registers.
     */
    @Override
    public void initListeners() {
        // 提交名片
        mAdapter.setOnItemChildClickListener(this::onSubmitCardClick);
        // 查看名片
        mAdapter.setOnItemClickListener(this::onCardItemClick);
    }

    /**
     * Opens the card-submission screen for the tapped card's id with the argument "2".
     */
    private void onSubmitCardClick(BaseQuickAdapter adapter, View v, int position) {
        SameCompanyCardResult.DataBean.ListBean bean = mAdapter.getItem(position);
        if (bean == null) {
            return;
        }
        // 提交名片
        Intent intent = BusinessSubmitCardActivity.createIntent(getActivity(), bean.id, "2");
        mActivityResultHelper.startForResult(intent, new ActivityResultHelper.ResultCallback(13) {
            @Override
            public void onResult(int resultCode, @Nullable Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Changing the adapter's own item locally makes convert show the "waiting for
                    // the other side to agree" label for case 3, with no refetch.
                    bean.relationship = 3;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Opens the detail screen by user_id rather than card id, so anonymous rows whose id is 0
     * still open.
     */
    private void onCardItemClick(BaseQuickAdapter adapter, View view, int position) {
        SameCompanyCardResult.DataBean.ListBean bean = mAdapter.getItem(position);
        if (bean == null) {
            return;
        }
        BusinessCardDetail2Activity.startByUserId(this, bean.user_id);
    }

    @Override
    public void initData() {
        mContent = (SearchCompanyResult.DataBean.ListBean) getIntent().getSerializableExtra("data");
        // The helper is created before the null check, so it exists even when the activity
        // finishes straight away.
        mActivityResultHelper = new ActivityResultHelper(this);
        // With no company there is nothing to query: the activity shows a "no data" toast and
        // finishes before touching the views.
        if (mContent == null) {
            ToastUtils.show("无数据");
            finish();
            return;
        }
        if (StringUtils.isNotEmpty(mContent.logo)) {
            ImageLoader.loadActivityImageUrl(this, mLogo, mContent.logo);
        }
        mCompanyName.setText(mContent.company_name);
        mTitleBar.setSubtitle(mContent.company_name);
        mTime.setText("成立时间：" + mContent.getShowTime());
        mRegCapital.setText("注册资金：" + mContent.regCapital);
        loadUserInfo();
    }

    /**
     * Both branches end in loadCompanyCards, so isVip is always set before card results are
     * handled.
     */
    public final void loadUserInfo() {
        if (SpUtils.isLoggedIn()) {
            Subscription s = BusinessUserInfoManager
                    .INS()
                    .getNotNullData()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(this::handleUserInfo));
            subscriptions.add(s);
        } else {
            isVip = false;
            loadCompanyCards();
        }
    }

    /**
     * Hiding the footer first means a new load starts without the VIP prompt; handleCardsResult
     * shows it again only when it truncates.
     */
    public final void loadCompanyCards() {
        // 看是否隐藏footer
        if (mEmptyFooterView.getVisibility() == View.VISIBLE) {
            mEmptyFooterView.setVisibility(View.GONE);
        }
        // Requests page mPage with a page size of 20 for this company's id; 20 is also the
        // full-page threshold in handleCardsResult.
        Subscription s = ClubApi
                .listSameCompanyCards(
                        (mPage),
                        20,
                        mContent.id,
                        false
                )
                .subscribe(this::handleCardsResult, this::handleLoadError);
        subscriptions.add(s);
    }

    private void handleUserInfo(BusinessUserInfoResult.DataBean bean) {
        // Only vip_status 2 counts as VIP; any other value means non-VIP.
        this.isVip = bean.vip_status == 2;
        loadCompanyCards();
    }

    /**
     * For VIP users, page 1 replaces the list and later pages are appended. A page of fewer than
     * 20 rows (for example 7) ends load-more, while exactly 20 allows another page.
     */
    private void handleCardsResult(SameCompanyCardResult result) {
        if (result.success()) {
            if (isVip) {
                // 如果是vip, 显示所有名片列表
                if (mPage == 1) {
                    mAdapter.setNewData(result.data.list);
                } else {
                    mAdapter.addData(result.data.list);
                }
                if (result.data.list.size() < 20) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    mAdapter.loadMoreComplete();
                }
            } else {
                // 如果不是vip, 最多显示两张名片
                if (result.data.list.size() > 2) {
                    mAdapter.setNewData(result.data.list.subList(0, 2));
                    mEmptyFooterView.setVisibility(View.VISIBLE);
                } else {
                    mAdapter.setNewData(result.data.list);
                }
                mAdapter.loadMoreEnd(true);
            }
        } else {
            // Shows the server message and steps the page back so the next load-more retries the
            // same page.
            ToastUtils.show(result.msg);
            if (mPage > 1) {
                mPage--;
            }
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Network or parse failure: the page is rolled back the same way as a failed result, but no
     * toast is shown.
     */
    private void handleLoadError(Throwable throwable) {
        if (mPage > 1) {
            mPage--;
        }
        mAdapter.loadMoreComplete();
    }

    /**
     * Builds the views and the adapter that initListeners and initData depend on.
     */
    @Override
    public void initView() {
        mTitleBar = new TitleBar(this).showBackButton(true);
        mLogo = findViewById(R.id.iv_logo);
        mCompanyName = findViewById(R.id.tv_name);
        mTime = findViewById(R.id.tv_time);
        mRegCapital = findViewById(R.id.reg_capital_0c2d);
        mCardList = findViewById(R.id.rcv);
        mCardList.setLayoutManager(new LinearLayoutManager(this));
        // A transparent 12dp divider works only as spacing between cards.
        mCardList.addItemDecoration(new DividerDecoration(this)
                .setDividerColor(ColorUtils2.getColor2(R.color.transparent))
                .setDividerHeight(DensityUtils.dp2px(this, 12 * 1f))
        );
        mAdapter = new BaseQuickAdapter<SameCompanyCardResult.DataBean.ListBean, BaseViewHolder>(R.layout.activity_business_company_card_0284) {

            @Override
            public void convert(BaseViewHolder helper, SameCompanyCardResult.DataBean.ListBean item) {
                if (StringUtils.isNotEmpty(item.avatar))
                    Glide.with(mContext).load(item.avatar).into((ImageView) helper.getView(R.id.iv_img));
                else
                    Glide.with(mContext).load(R.mipmap.card_default_avatar).into((ImageView) helper.getView(R.id.iv_img));
                helper.setText(R.id.text_view_d_0b38, item.company_name);
                helper.setText(R.id.tv_name, item.real_name);
                helper.setText(R.id.tv_position, item.position);

                // With BaseQuickAdapter's setGone(id, visible), relationship 0 shows the submit
                // button and hides the relationship label; any other value does the reverse.
                if (item.relationship == 0) {
                    helper.setGone(R.id.tv_pass_card, true);
                    helper.setGone(R.id.tv_relationship, false);
                } else {
                    helper.setGone(R.id.tv_pass_card, false);
                    helper.setGone(R.id.tv_relationship, true);
                    switch (item.relationship) {
                        case 1:
                        case 2:

                            // On the viewer's own card the label is blank. Otherwise
                            // relationship_him 2 shows "mutual friends" and any other value shows
                            // "friend".
                            if (item.user_id == UserInfoManager.INS().getUserId()) {
                                helper.setText(R.id.tv_relationship, "");
                            } else {
                                helper.setText(R.id.tv_relationship, item.relationship_him == 2 ? "互为好友" : "好友");

                            }
                            break;
                        case 3:
                            helper.setText(R.id.tv_relationship, "等待对方同意");
                            break;
                    }
                }

                // This runs after the relationship block, so for id 0 it overrides the name and
                // company with "anonymous" / "no electronic card yet" and hides both controls.
                if (item.id == 0) {
                    // 对方还没有电子名片时匿名显示
                    helper.setText(R.id.tv_name, "匿名");
                    helper.setText(R.id.text_view_d_0b38, "对方还没有电子名片");
                    helper.setGone(R.id.tv_pass_card, false);
                    helper.setGone(R.id.tv_relationship, false);
                }

                // Registers tv_pass_card so its taps reach onSubmitCardClick.
                helper.addOnClickListener(R.id.tv_pass_card);
            }
        };
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this::loadNextPage, mCardList);
        mAdapter.addFooterView(createFooterView());
        mCardList.setAdapter(mAdapter);
    }

    /**
     * The page is raised before the request; handleCardsResult and handleLoadError lower it again
     * on failure.
     */
    private void loadNextPage() {
        mPage++;
        loadCompanyCards();
    }

    /**
     * The footer is kept in mEmptyFooterView so loads can toggle it. Only the inner view_0be1
     * reacts to clicks.
     */
    public final View createFooterView() {
        mEmptyFooterView = getLayoutInflater().inflate(R.layout.activity_business_company_card_empty_footer_view, mCardList, false);
        View v = mEmptyFooterView.findViewById(R.id.view_0be1);
        v.setOnClickListener(this::onVipClick);
        return mEmptyFooterView;
    }

    private void onVipClick(View v) {
        if (SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(getActivity(), BusinessBuyVipActivity.class);
        } else {
            // Request code 2 is the one onActivityResult checks after a login.
            LoginActivity.startLoginForResult(this, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login, VIP status may differ, so loading restarts from page 1 through
        // loadUserInfo.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            mPage = 1;
            loadUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks stop reaching this destroyed activity.
        subscriptions.unsubscribe();
    }
}
