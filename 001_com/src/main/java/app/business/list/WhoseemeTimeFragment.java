/*
 * Shows a paged list from CardApi.getWhoseemeList, filtered by a time_type argument, with a
 * loading layout for content, empty and error states. onCreateView builds the list through
 * initViews, then initData reads the argument, prepares the empty view, requests page 1 and loads
 * the user's info to decide on a VIP footer. In onListLoaded, the shared page counter decides
 * whether rows replace or append, and it is rolled back when a later page fails. The empty view's
 * action checks the user's approval status before it opens the new-post screen.
 */
package app.business.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.ColorClickableSpan;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import activity.result.ActivityResultHelper;

import api.CardApi;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;
import com.lanlenix.utils.StringUtils;

/**
 * * @description: 谁看过我 时间列表
 */
public class WhoseemeTimeFragment extends BaseFragment {

    /**
     * Holds every subscription started here; onDestroy cancels them together.
     */
    public CompositeSubscription disposables = new CompositeSubscription();
    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;
    /**
     * Filter passed to each list request; initData reads it from the arguments, with "today" as
     * the default.
     */
    public String timeType;
    /**
     * 1-based page of the latest request.
     */
    public int page = 1;
    /**
     * Created in initData, before any row can be tapped; onItemChildClick uses it.
     */
    public ActivityResultHelper activityLauncher;
    public BusinessClubWhoseemeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.business_fragment_whoseme_time, container, false);
        // initViews must run first, because initData and showEmptyState read loadingLayout and the
        // adapter.
        initViews(inflate);
        initData();
        return inflate;
    }

    public final void initData() {
        // getArguments must be non-null here; when the time_type key is missing, the value falls
        // back to "today".
        timeType = getArguments().getString("time_type", "today");
        activityLauncher = new ActivityResultHelper(getActivity());

        // Prepared before the first request, so that the empty() call in onListLoaded shows this
        // custom view.
        showEmptyState();

        requestList();

        Subscription subscribe = BusinessUserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::onUserInfoLoaded));
        disposables.add(subscribe);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        loadingLayout = view.findViewById(R.id.loading);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorCache.getColor2(R.color.dividerColor))
                .setWidth(DensityUtils.dp2px(getContext(), 1)));
        adapter = new BusinessClubWhoseemeAdapter();
        // Load-more stays enabled until a short page or a limit_msg ends it.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            onItemChildClick(adapter, view1, position);
        });
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            onItemClick(adapter, view1, position);
        });
    }

    public final void showEmptyState() {
        SmmLoadingLayout.BaseHolder emptyHolder = loadingLayout.getEmptyHolder();
        // Replaces the stock empty view; its text depends on timeType, so timeType must be set
        // before this runs.
        View inflate = getLayoutInflater().inflate(R.layout.layout_address_book_empty, emptyHolder.parent, false);
        emptyHolder.view = inflate;

        TextView tvEmpty = inflate.findViewById(com.beizi.fusion.R.id.tv_empty);
        TextView tvAction = inflate.findViewById(R.id.tv_action);
        SpannableString spannableString = new SpannableString("立即发布");
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAction.setText(spannableString);
        tvAction.setOnClickListener(this::onPostClick);
        // Retry on the error view reloads the current page.
        loadingLayout.getErrorHolder().setOnRetryClickListener(this::onRetryClick);

        String prefix = "";
        // "today", "week" and "month" get their prefix. Any value matching no branch leaves the prefix
        // empty.
        if ("today".equals(timeType)) {
            prefix = "今日";
        } else if ("week".equals(timeType)) {
            prefix = "本周";
        } else if ("month".equals(timeType)) {
            prefix = "本月";
        }
        tvEmpty.setText(prefix + "还没有人来过哦，发布信息获得更多商机人脉");
    }

    private void onRetryClick(View view) {
        requestList();
    }

    private void onPostClick(View view) {
        // Posting goes ahead only after user info is fetched; a failed fetch shows a toast.
        Subscription subscribe = BusinessUserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()).subscribe(this::onApprovalChecked, WhoseemeTimeFragment::onUserInfoError);
        disposables.add(subscribe);
    }

    public static void onUserInfoError(Throwable throwable) {
        ToastUtils.show("获取用户信息失败");
    }

    private void onApprovalChecked(BusinessUserInfoResult.DataBean dataBean) {
        // approval_status 1 or 2 opens the new-post screen; any other value shows a toast asking
        // the user to create a card first.
        if (dataBean.approval_status == 1 || dataBean.approval_status == 2) {
            getContext().startActivity(new Intent(getContext(), BusinessNewPostActivity.class));
        } else {
            ToastUtils.show("请先创建名片");
        }
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter1, View view, int position) {
        BusinessWhoseemeResult.DataBean.ListBean item = (BusinessWhoseemeResult.DataBean.ListBean) adapter1.getItem(position);
        // Rows with id 0 or less are skipped, and the detail screen gets user_id.
        if (item != null&&item.id>0) {
            BusinessCardDetail2Activity.start(getActivity(), item.user_id);
        }
    }

    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter1, View view, int position) {
        if (view.getId() == R.id.tv_add) {
            BusinessWhoseemeResult.DataBean.ListBean item = (BusinessWhoseemeResult.DataBean.ListBean) adapter1.getItem(position);
            if (item != null) {
                // Unlike BusinessWhoseemeFragment, this passes an empty string as the last
                // argument; the request code is 13, and on RESULT_OK WhoseemeTimeCallback sets the
                // row's relationship to 3.
                activityLauncher.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.id,""), new WhoseemeTimeCallback(this,13, item, adapter1));
            }
        }
    }

    private void loadNextPage() {
        page++;
        requestList();
    }

    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean dataBean) {
        // Any vip_status other than 2 adds the purchase footer.
        if (dataBean.vip_status != 2) {
            addVipFooter();
        }
    }

    public final void addVipFooter() {
        View inflate = getLayoutInflater().inflate(R.layout.item_vip_select, recyclerView, false);
        TextView tv = (TextView) inflate.findViewById(R.id.tv);
        SpannableString spannableString = new SpannableString("加入VIP会员");
        spannableString.setSpan(new ColorClickableSpan().setColor(ColorCache.getColor2(R.color.highlightColor)).setClickListener(this::onVipClick), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(spannableString);
        tv.append(" 查看全部");
        // Without LinkMovementMethod the clickable span would not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        adapter.addFooterView(inflate);
    }

    private void onVipClick(View view1) {
        ActivityUtils.startActivity(getActivity(), BusinessBuyVipActivity.class);
    }

    public final void requestList() {
        // Requests 20 rows per page; onListLoaded relies on that size to detect the last page.
        Subscription subscribe = CardApi.getWhoseemeList(page, 20, timeType)
                .subscribe(this::onListLoaded, this::onListError);
        disposables.add(subscribe);
    }

    private void onListError(Throwable throwable) {
        // A failed later page steps back so the next scroll requests it again; a failed page 1
        // shows the error view.
        if (page > 1) {
            page--;
        } else {
            loadingLayout.error();
        }
        adapter.loadMoreComplete();
    }

    private void onListLoaded(BusinessWhoseemeResult result) {
        if (result.success()) {
            if (page == 1) {
                adapter.setNewData(result.data.list);
            } else {
                adapter.addData(result.data.list);
            }
            // For example, 20 rows keeps load-more on, while 5 rows ends it.
            if (result.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // A non-empty limit_msg ends paging even after a full page.
            if (StringUtils.isNotEmpty(result.data.limit_msg)) {
                adapter.loadMoreEnd(true);
            }
            // Counts all rows in the adapter, so an empty later page keeps the existing content
            // shown.
            if (adapter.getData().size() == 0) {
                loadingLayout.empty();
            } else {
                loadingLayout.content();
            }
        } else {
            adapter.loadMoreComplete();
            // Any failure code other than 10150 shows the server message and the empty view and
            // leaves the page counter unchanged; code 10150 is handled like onListError.
            if (result.code != 10150) {
                ToastUtils.show(result.msg);
                loadingLayout.empty();
            } else {
                if (page > 1) {
                    page--;
                } else {
                    loadingLayout.error();
                }
            }
        }
    }
}
