/*
 * Lists the people who viewed the user's card, 20 per page, and lets the user submit their own
 * card to a viewer or open a viewer's card. onViewCreated builds the list and adapter. Then
 * loadUserInfo creates the ActivityResultHelper, requests page 1 and, for non-VIP users, adds a
 * footer linking to the VIP purchase screen. Load-more raises page and calls loadData, and
 * onListLoaded replaces or appends rows, while failures roll page back. A submit tap goes through
 * activityHelper with a HomeSubmitCardCallback, which on success marks that row as awaiting
 * approval and redraws the adapter.
 */
package app.business.search;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.LinkSpan;
import com.lanlenix.utils.ListUtils;

import theme.ThemeUtils;

import app.api.ClubApi;

import rx.subscriptions.CompositeSubscription;

import activity.result.ActivityResultHelper;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import com.lanlenix.quotation.fragment.BaseFragment;

import decoration.DividerDecoration;
import com.lanlenix.utils.StringUtils;

public class WhoseemeListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public BaseQuickAdapter<BusinessWhoseemeResult.DataBean.ListBean, BaseViewHolder> adapter;
    public ActivityResultHelper activityHelper;
    /**
     * 1-based page of the last request; the failure paths roll it back when a later page fails.
     */
    public int page = 1;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whoseeme_list_02c8, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        // 设置recyclerView padding
        int padding = DensityUtils.dp2px(getActivity(), 15);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setBackgroundColor(ThemeUtils.getInstance().getColor(getContext(), R.color.white_title));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        DividerDecoration decoration = new DividerDecoration(getContext());
        recyclerView.addItemDecoration(decoration
                .setColor(ThemeUtils.getInstance().getColor(getContext(), R.color.line_ed_2c))
                .setDividerHeight(DensityUtils.dp2px(getContext(), 1))
        );

        adapter = new BaseQuickAdapter<BusinessWhoseemeResult.DataBean.ListBean, BaseViewHolder>(R.layout.fragment_whoseeme_list) {
            @Override
            public void convert(BaseViewHolder helper, BusinessWhoseemeResult.DataBean.ListBean item) {
                // 加载头像
                if (StringUtils.isNotEmpty(item.avatar)) {
                    Glide.with(mContext).load(item.avatar).into((ImageView) helper.getView(R.id.avatar));
                } else {
                    Glide.with(mContext).load(R.mipmap.card_default_avatar).into((ImageView) helper.getView(R.id.avatar));
                }
                helper.setText(R.id.user_business_card_company, item.company_name)
                        .setText(R.id.user_business_card_name, item.real_name)
                        .setText(R.id.user_business_card_position, item.position)
                        .setGone(R.id.vip_icon, item.vip_status == 2)
                        .setGone(R.id.certification_tag, item.is_auth == 1);
                 // relationship 0 shows only the submit button. Any other value shows only the
                 // label button, whose text is set for 1 and 2 (互为好友 when relationship_him is 2,
                 // else 好友) and for 3 (the waiting text). Other nonzero values leave its text as
                 // it was last bound.
                 if (item.relationship == 0) {
                    helper.setGone(R.id.submitBtn, true);
                     helper.setGone(R.id.recipientBtn, false);
                } else {
                    helper.setGone(R.id.submitBtn, false);
                    helper.setGone(R.id.recipientBtn, true);
                    switch (item.relationship) {
                        case 1: case 2:
                            helper.setText(R.id.recipientBtn, item.relationship_him == 2 ? "互为好友" : "好友");
                            break;
                        case 3:
                            helper.setText(R.id.recipientBtn, "等待对方同意");
                            break;
                    }
                }
                // Runs after the relationship branch so it overrides it: a row with id 0 shows the
                // fixed anonymous text and hides both buttons.
                if(item.id == 0){
                    // 对方还没有电子名片（写死）
                    helper.setText(R.id.user_business_card_name, "匿名");
                    helper.setText(R.id.user_business_card_company, "对方还没有电子名片");
                    helper.setGone(R.id.submitBtn, false);
                    helper.setGone(R.id.recipientBtn, false);
                }
                // At most the first two industries are shown. Each tag is hidden explicitly when
                // it is absent, because a recycled holder may still show a previous row's tags.
                if (ListUtils.isNotEmpty(item.industry_list)) {
                    helper.setGone(R.id.industry_tag_1, true);
                    helper.setText(R.id.industry_tag_1, item.industry_list.get(0).industry_name);
                    if (item.industry_list.size() > 1) {
                        helper.setGone(R.id.industry_tag_2, true);

                        helper.setText(R.id.industry_tag_2, item.industry_list.get(1).industry_name);
                    } else {
                        helper.setGone(R.id.industry_tag_2, false);
                    }
                } else {
                    helper.setGone(R.id.industry_tag_1, false);
                    helper.setGone(R.id.industry_tag_2, false);
                }
                // Registers submitBtn so its taps are delivered to onChildClick.
                helper.addOnClickListener(R.id.submitBtn);
            }
        };
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        // Called last so the adapter exists before any rows or footer reach it.
        loadUserInfo();
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.submitBtn) {
            // The row bean is handed to the callback, which edits it in place on RESULT_OK and
            // then redraws this adapter.
            BusinessWhoseemeResult.DataBean.ListBean item = (BusinessWhoseemeResult.DataBean.ListBean) adapter.getItem(position);
            if (item != null) {
                activityHelper.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.id, "2"), new HomeSubmitCardCallback(this, 13, item, adapter));
            }
        }
    }

    private void loadNextPage() {
        page++;
        loadData();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BusinessWhoseemeResult.DataBean.ListBean item = (BusinessWhoseemeResult.DataBean.ListBean) adapter.getItem(position);
        // Rows with id 0, the anonymous ones, do nothing on tap; the detail screen is opened by
        // user_id, not id.
        if(item!=null && item.id>0){
            BusinessCardDetail2Activity.startByUserId(getActivity(), item.user_id);
        }
    }

    public final void loadUserInfo() {
        // The helper is created before loadData so that submit taps on the first rows already find
        // it.
        activityHelper = new ActivityResultHelper(getActivity());
        loadData();
        Subscription getUserInfoSub = BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onUserInfoLoaded));
        subscriptions.add(getUserInfoSub);
    }

    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean dataBean) {
        // Any vip_status other than 2 counts as non-VIP and gets the footer.
        if (dataBean.vip_status != 2) {
            addVipFooter();
        }
    }

    public final void addVipFooter() {
        View footer = getLayoutInflater().inflate(R.layout.layout_whoseeme_list_fragment2_footer, recyclerView, false);
        TextView textView = footer.findViewById(R.id.tv);
        // The link span covers the whole 加入VIP会员 text; 查看全部 is appended after it and stays plain.
        SpannableString span = new SpannableString("加入VIP会员");
        span.setSpan(new LinkSpan()
                .setColor(ColorUtils2.getColor2(R.color.text_blue))
                .setClickListener(this::onVipClick), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(span);
        textView.append(" 查看全部");
        // LinkMovementMethod lets the TextView pass taps on the span to its listener, which opens
        // the VIP purchase screen.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        adapter.addFooterView(footer);
    }

    private void onVipClick(View v) {
        ActivityUtils.startActivity(getActivity(), BusinessBuyVipActivity.class);
    }

    public final void loadData() {
        Subscription listWhoSeeMeSub = ClubApi.listWhoSeeMe(page, 20, "")
                .subscribe(this::onListLoaded, this::onLoadError);
        subscriptions.add(listWhoSeeMeSub);
    }

    private void onListLoaded(BusinessWhoseemeResult businessWhoseemeResult) {
        if (businessWhoseemeResult.success()) {
            // Page 1 replaces the rows; later pages append.
            if (page == 1) {
                adapter.setNewData(businessWhoseemeResult.data.list);
            } else {
                adapter.addData(businessWhoseemeResult.data.list);
            }
            // Fewer than 20 rows means the last page: for example, 12 rows end paging, while 20
            // rows allow another load-more.
            if (businessWhoseemeResult.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // A non-empty limit_msg ends paging even after a full page of 20 rows.
            if (StringUtils.isNotEmpty(businessWhoseemeResult.data.limit_msg)) {
                adapter.loadMoreEnd(true);
            }
        } else {
            // On failure, a later page is rolled back so the next load-more repeats it. A failed
            // first page changes nothing visible, since this fragment has no error layout.
            adapter.loadMoreComplete();
            if (page > 1) {
                page--;
            }
        }
    }

    private void onLoadError(Throwable throwable) {
        // Thrown errors get the same rollback as the failure branch of onListLoaded.
        if (page > 1) {
            page--;
        }
        adapter.loadMoreComplete();
    }
}
