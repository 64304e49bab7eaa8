/*
 * Shows a paged list of other users' cards from CardApi.getWhoseemeList, using an empty filter and
 * 20 rows per request. onViewCreated builds the list and adapter, then calls loadInitialData. That
 * method creates the activity-result launcher, fetches page 1 and loads the user's info, which
 * adds a VIP footer for non-VIP users. Scrolling to the end calls loadNextPage, which raises the
 * shared page counter before requestList. onListLoaded and onListError read that counter to choose
 * between replacing and appending rows, and lower it again when a later page fails. Every
 * subscription goes into disposables, which onDestroy unsubscribes.
 */
package app.business.list;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.business.activity.BusinessBuyVipActivity;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.BusinessWhoseemeResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.ColorClickableSpan;
import com.lanlenix.utils.DensityUtils;

import activity.result.ActivityResultHelper;

import api.CardApi;

import decoration.DividerDecoration;

import com.lanlenix.utils.ListUtils;

import theme.ColorUtils;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;
import com.lanlenix.utils.StringUtils;

public class BusinessWhoseemeFragment extends BaseFragment {

    /**
     * Holds every Rx subscription the fragment starts so onDestroy can cancel them together; once
     * unsubscribed, an RxJava 1 CompositeSubscription unsubscribes anything added later straight
     * away.
     */
    public CompositeSubscription disposables = new CompositeSubscription();
    public RecyclerView recyclerView;
    public BaseQuickAdapter<BusinessWhoseemeResult.DataBean.ListBean, BaseViewHolder> adapter;
    public ActivityResultHelper activityLauncher;
    /**
     * 1-based number of the page last requested; loadNextPage raises it before a request and the
     * failure paths lower it again, so a failed page is asked for again on the next scroll.
     */
    public int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_fragment_whoseme, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight list and user-info requests so their callbacks don't run against a
        // destroyed view.
        disposables.unsubscribe();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv_list);
        // 15 dp converted to pixels, used for the left and right padding only.
        int dp15 = DensityUtils.dp2px(getActivity(), 15);
        recyclerView.setPadding(dp15, 0, dp15, 0);
        recyclerView.setBackgroundColor(ColorUtils.getInstance().getColor(getContext(), R.color.white2));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorUtils.getInstance().getColor(getContext(), R.color.lineColor))
                .setWidth(DensityUtils.dp2px(getContext(), 1)));
        (adapter = new BaseQuickAdapter<BusinessWhoseemeResult.DataBean.ListBean, BaseViewHolder>(R.layout.business_item_card_default) {
            @Override
            public void convert(BaseViewHolder helper, BusinessWhoseemeResult.DataBean.ListBean item) {
                // An empty avatar loads the local loading shape, so a recycled row never keeps the
                // previous person's picture.
                if (StringUtils.isNotEmpty(item.avatar)) {
                    Glide.with(mContext).load(item.avatar).into((ImageView) helper.getView(R.id.iv_left));
                } else {
                    Glide.with(mContext).load(R.drawable.shape_img_loading).into((ImageView) helper.getView(R.id.iv_left));
                }
                helper.setText(R.id.tv_company, item.company_name);
                helper.setText(R.id.tv_name, item.real_name);
                helper.setText(R.id.tv_company_jobs, item.position);
                // In this adapter setGone shows the view when the flag is true and hides it
                // otherwise, so the member badge shows only for vip_status 2 and the certification
                // badge only for is_auth 1.
                helper.setGone(R.id.tv_member, item.vip_status == 2);
                helper.setGone(R.id.tv_certification, item.is_auth == 1);
                // relationship 0 shows the add button; any other value hides it and shows the
                // following label instead.
                if (item.relationship == 0) {
                    helper.setGone(R.id.tv_add, true);
                    helper.setGone(R.id.tv_following, false);
                } else {
                    helper.setGone(R.id.tv_add, false);
                    helper.setGone(R.id.tv_following, true);
                    // 3 is the value WhoseemeCardCallback writes after a request is sent; for 1
                    // and 2 the label is chosen by relationship_him, where 2 gives one label and
                    // any other value gives the other.
                    switch (item.relationship) {
                        case 3:
                            helper.setText(R.id.tv_following, "等待对方同意");
                            break;
                        case 1:
                        case 2:
                            helper.setText(R.id.tv_following, item.relationship_him == 2 ? "互为好友" : "好友");
                            break;
                    }
                }

                // Runs after the relationship block so it overrides it: a row with id 0 gets fixed
                // name and company text and shows neither the add button nor the label.
                if (item.id == 0) {
                    helper.setText(R.id.tv_name, "匿名");
                    helper.setText(R.id.tv_company, "对方还没有电子名片");
                    helper.setGone(R.id.tv_add, false);
                    helper.setGone(R.id.tv_following, false);
                }

                // Shows at most the first two industry names; e.g. a list of three shows entries 0
                // and 1, and a list of one hides the second tag.
                if (ListUtils.isNotEmpty(item.industry_list)) {
                    helper.setGone(R.id.tv_industry_one, true);
                    helper.setText(R.id.tv_industry_one, item.industry_list.get(0).industry_name);
                    if (item.industry_list.size() > 1) {
                        helper.setGone(R.id.tv_industry, true);
                        helper.setText(R.id.tv_industry, item.industry_list.get(1).industry_name);
                    } else {
                        helper.setGone(R.id.tv_industry, false);
                    }
                } else {
                    helper.setGone(R.id.tv_industry_one, false);
                    helper.setGone(R.id.tv_industry, false);
                }

                // Registers tv_add so its taps reach onItemChildClick instead of the row click.
                helper.addOnClickListener(R.id.tv_add);
            }
        }).setEnableLoadMore(true);
        // The adapter fires this when the list scrolls to its end while load-more is enabled.
        adapter.setOnLoadMoreListener(() -> {
            loadNextPage();

        }, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            onItemChildClick(adapter, view1, position);
        });
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            onItemClick(adapter, view1, position);
        });

        // Runs last so the adapter and recyclerView exist before any response arrives.
        loadInitialData();
    }

    /**
     * Rows with id 0 or less are not opened; the detail screen is started with user_id, not id.
     */
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view1, int position) {
        BusinessWhoseemeResult.DataBean.ListBean item = (BusinessWhoseemeResult.DataBean.ListBean) adapter.getItem(position);
        if (item != null&&item.id>0) {
            BusinessCardDetail2Activity.start(getActivity(), item.user_id);
        }
    }

    /**
     * Starts the card-submit screen for this row's id with request code 13; on RESULT_OK the
     * callback sets the row's relationship to 3 and refreshes the list.
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view1, int position) {
        if (view1.getId() == R.id.tv_add) {
            BusinessWhoseemeResult.DataBean.ListBean item = (BusinessWhoseemeResult.DataBean.ListBean) adapter.getItem(position);
            if (item != null) {
                activityLauncher.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.id,"2"), new WhoseemeCardCallback(this,13, item, adapter));
            }
        }
    }

    private void loadNextPage() {
        page++;
        requestList();
    }

    /**
     * activityLauncher is created here, before any row can be tapped, because onItemChildClick
     * depends on it.
     */
    public final void loadInitialData() {
        activityLauncher = new ActivityResultHelper(getActivity());

        requestList();

        // The user info from getNotNullData is delivered to onUserInfoLoaded on the schedulers
        // that RxSchedulers supplies.
        Subscription subscribe = BusinessUserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::onUserInfoLoaded));
        disposables.add(subscribe);
    }

    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean dataBean) {
        // Any vip_status other than 2 adds the footer.
        if (dataBean.vip_status != 2) {
            addVipFooter();
        }
    }

    /**
     * Builds a footer whose coloured clickable part opens the VIP purchase screen;
     * LinkMovementMethod is needed so the span receives taps.
     */
    public final void addVipFooter() {
        View inflate = getLayoutInflater().inflate(R.layout.item_vip_select, recyclerView, false);
        TextView tv = (TextView) inflate.findViewById(R.id.tv);
        SpannableString spannableString = new SpannableString("加入VIP会员");
        spannableString.setSpan(new ColorClickableSpan().setColor(ColorCache.getColor2(R.color.highlightColor)).setClickListener(this::onVipClick), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(spannableString);
        tv.append(" 查看全部");
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        adapter.addFooterView(inflate);
    }

    private void onVipClick(View view1) {
        ActivityUtils.startActivity(getActivity(), BusinessBuyVipActivity.class);
    }

    public final void requestList() {
        // Asks for 20 rows of the current page with an empty filter string; onListLoaded uses that
        // size to detect the last page.
        Subscription subscribe = CardApi.getWhoseemeList(page, 20, "")
                .subscribe(this::onListLoaded, this::onListError);
        disposables.add(subscribe);
    }

    private void onListError(Throwable throwable) {
        // Steps back from a failed later page so the next scroll retries it; page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        adapter.loadMoreComplete();
    }

    private void onListLoaded(BusinessWhoseemeResult result) {
        if (result.success()) {
            // Page 1 replaces the adapter's data, and later pages append to it.
            if (page == 1) {
                adapter.setNewData(result.data.list);
            } else {
                adapter.addData(result.data.list);
            }
            // A short page marks the end: e.g. 13 rows means there is no page after it, while
            // exactly 20 keeps load-more on.
            if (result.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // A non-empty limit_msg also ends paging, even after a full page of 20.
            if (StringUtils.isNotEmpty(result.data.limit_msg)) {
                adapter.loadMoreEnd(true);
            }
        } else {
            // A non-success response is handled like onListError: the spinner stops and a later
            // page is rolled back.
            adapter.loadMoreComplete();
            if (page > 1) {
                page--;
            }
        }
    }
}
