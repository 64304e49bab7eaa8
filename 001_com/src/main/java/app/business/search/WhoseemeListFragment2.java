/*
 * Shows the viewers of the user's card for one period chosen by the time_type argument, 20 per
 * page, with a loading layout for empty and error states. onCreateView builds the list, and then
 * initData reads timeType, creates the ActivityResultHelper, fills the empty view with a
 * period-specific message and a post link, requests page 1, and adds a VIP footer for non-VIP
 * users. onListLoaded replaces or appends rows and switches between content and empty views, while
 * failures roll page back. Submit taps launch the card-submission screen with a
 * WhoseemeSubmitCardCallback that marks the row as pending on success.
 */
package app.business.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.lanlenix.business.activity.BusinessBuyVipActivity;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.activity.BusinessNewPostActivity;
import com.lanlenix.business.adapter.BusinessClubWhoseemeAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.BusinessWhoseemeResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.LinkSpan;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.ClubApi;

import rx.subscriptions.CompositeSubscription;

import activity.result.ActivityResultHelper;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import com.lanlenix.quotation.fragment.BaseFragment;

import decoration.DividerDecoration;
import com.lanlenix.utils.StringUtils;

public class WhoseemeListFragment2 extends BaseFragment {
    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;

    public BusinessClubWhoseemeAdapter adapter;
    public ActivityResultHelper activityHelper;
    /**
     * Period filter sent with every request and used for the empty-state prefix; it is read once
     * in initData.
     */
    public String timeType;
    public int page = 1;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_whoseeme_list_fragment2, container, false);
        setupViews(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    public final void setupViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingLayout = view.findViewById(R.id.loading);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        DividerDecoration decoration = new DividerDecoration(getContext());
        recyclerView.addItemDecoration(decoration
                .setColor(ColorUtils2.getColor2(R.color.bg_content))
                .setDividerHeight(DensityUtils.dp2px(getContext(), 1)));

        adapter = new BusinessClubWhoseemeAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.submitBtn) {
            BusinessWhoseemeResult.DataBean.ListBean item = (BusinessWhoseemeResult.DataBean.ListBean) adapter.getItem(position);
            if (item != null) {
                activityHelper.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.id, ""), new WhoseemeSubmitCardCallback(this, 13, item, adapter));
            }
        }
    }

    private void loadNextPage() {
        page++;
        loadData();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BusinessWhoseemeResult.DataBean.ListBean item = (BusinessWhoseemeResult.DataBean.ListBean) adapter.getItem(position);
        // Only rows with an id above 0 open a detail screen, which is looked up by user_id.
        if(item!=null && item.id>0){
            BusinessCardDetail2Activity.startByUserId(getActivity(), item.user_id);
        }
    }


    public final void initData() {
        // Defaults to today when no time_type is given; getArguments() must be non-null, or this
        // line throws.
        timeType = getArguments().getString("time_type", "today");
        // Order matters here: the helper must exist before any row can be tapped, and
        // setupEmptyState needs timeType already read to build its message.
        activityHelper = new ActivityResultHelper(getActivity());
        setupEmptyState();
        loadData();
        Subscription getUserInfoSub = BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onUserInfoLoaded));
        subscriptions.add(getUserInfoSub);
    }

    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean dataBean) {
        // Non-VIP users, meaning any vip_status other than 2, get the footer.
        if (dataBean.vip_status != 2) {
            addVipFooter();
        }
    }

    public final void addVipFooter() {
        View footer = getLayoutInflater().inflate(R.layout.layout_whoseeme_list_fragment2_footer, recyclerView, false);
        TextView textView = footer.findViewById(R.id.tv);
        SpannableString span = new SpannableString("加入VIP会员");
        span.setSpan(new LinkSpan()
                .setColor(ColorUtils2.getColor2(R.color.text_blue))
                .setClickListener(this::onVipClick), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(span);
        textView.append(" 查看全部");
        // LinkMovementMethod lets a tap on the span reach onVipClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        adapter.addFooterView(footer);
    }

    private void onVipClick(View v) {
        ActivityUtils.startActivity(getActivity(), BusinessBuyVipActivity.class);
    }

    public final void loadData() {
        // Each request carries the current page, a size of 20 and timeType.
        Subscription listWhoSeeMeSub = ClubApi.listWhoSeeMe(page, 20, timeType)
                .subscribe(this::onListLoaded, this::onLoadError);
        subscriptions.add(listWhoSeeMeSub);
    }

    private void onListLoaded(BusinessWhoseemeResult businessWhoseemeResult) {
        if (businessWhoseemeResult.success()) {
            if (page == 1) {
                adapter.setNewData(businessWhoseemeResult.data.list);
            } else {
                adapter.addData(businessWhoseemeResult.data.list);
            }
            // Fewer than 20 rows ends paging; the limit_msg check below also ends it, even after a
            // full page.
            if (businessWhoseemeResult.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            if (StringUtils.isNotEmpty(businessWhoseemeResult.data.limit_msg)) {
                adapter.loadMoreEnd(true);
            }
            // Based on all loaded rows: for example, an empty page 2 after 20 rows still shows
            // content.
            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
            }
        } else {
            adapter.loadMoreComplete();
            // Only code 10150 takes the retry path. Any other failure shows its message and the
            // empty state and steps page back so the same page is requested again.
            if(businessWhoseemeResult.code != 10150) {
                if (page > 1) {
                    page--;
                }
                ToastUtils.show(businessWhoseemeResult.msg);
                loadingLayout.showEmpty();
                return;
            }
            // On code 10150 there is no toast. A later page steps back for the next load-more, and
            // a failed first page shows the error layout, whose retry calls loadData again.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.showError();
            }
        }
    }

    private void onLoadError(Throwable throwable) {
        // Thrown errors behave like code 10150: a later page is rolled back, and page 1 shows the
        // error layout.
        if (page > 1) {
            page--;
        } else {
            loadingLayout.showError();
        }
        adapter.loadMoreComplete();
    }

    public final void setupEmptyState() {
        SmmLoadingLayout.StateHolder emptyStateHolder = loadingLayout.getEmptyHolder();
        View emptyView = getLayoutInflater().inflate(R.layout.fragment_keyword_search_empty_view, emptyStateHolder.parent, false);
        emptyStateHolder.view = emptyView;
        TextView tvEmpty = emptyView.findViewById(com.beizi.fusion.R.id.tv_empty);
        TextView tvCreate = emptyView.findViewById(R.id.tv_create);

        SpannableString underlineSpan = new SpannableString("立即发布");
        // Underlines the whole 立即发布 text, which then serves as the post button.
        underlineSpan.setSpan(new UnderlineSpan(), 0, underlineSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCreate.setText(underlineSpan);
        tvCreate.setOnClickListener(this::onPostClick);

        loadingLayout.getErrorHolder().setClickListener(this::onRetryClick);
        // "today" gives the prefix 今日, "week" gives 本周 and "month" gives 本月.
        String time = "本月";
        if ("today".equals(timeType)) {
            time = "今日";
        } else if ("week".equals(timeType)) {
            time = "本周";
        } else if (!"month".equals(timeType)) {
            time = "";
        }
        tvEmpty.setText(time + "还没有人来过哦，发布信息获得更多商机人脉");
    }

    private void onRetryClick(View v) {
        loadData();
    }

    private void onPostClick(View v) {
        // Fetches the user info again on each tap and decides in onApprovalLoaded; a fetch error
        // only shows a toast.
        Subscription getUserInfoSub = BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onApprovalLoaded, WhoseemeListFragment2::onUserInfoError);
        subscriptions.add(getUserInfoSub);
    }

    private void onApprovalLoaded(BusinessUserInfoResult.DataBean dataBean) {
        // Only approval_status 1 or 2 opens the posting screen; any other value asks the user to
        // create a card first.
        if (dataBean.approval_status == 1 || dataBean.approval_status == 2) {
            getContext().startActivity(new Intent(getContext(), BusinessNewPostActivity.class));
        } else {
            ToastUtils.show("请先创建名片");
        }
    }

    public static void onUserInfoError(Throwable throwable) {
        ToastUtils.show("获取用户信息失败");
    }

}
