/*
 * Shows a paged list of members for one topic, fetched 20 at a time through CardApi. onCreateView
 * builds the views and adapter first, then initData reads the topic id and starts the first
 * request. Each response either replaces or extends the adapter's data and moves the lastId
 * cursor, and the adapter's load-more listener calls loadData again with that cursor. Tapping a
 * row opens the member's card detail, while tapping the add button opens the card-submit screen
 * through the result helper, and a CardRequestCallback updates that row when it returns. All
 * requests are kept in one CompositeSubscription that is cancelled in onDestroy.
 */
package app.business.list;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.adapter.BusinessLiveMembersAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.club.LiveMembersResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ToastUtils;

import activity.result.ActivityResultHelper;

import api.CardApi;

import decoration.DividerDecoration;

import com.lanlenix.utils.ListUtils;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

/**
 * 直播圈嘉宾fragment
 */
public class LiveMembersFragment extends BaseFragment {

    /**
     * Holds every list request so onDestroy can cancel them together and no late response reaches
     * the adapter.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public RecyclerView recyclerView;
    public View emptyView;

    //数据列表
    public BusinessLiveMembersAdapter adapter;
    //分页
    public long lastId = 0;
    /**
     * Read from the arguments in initData and sent with every page request.
     */
    public long topicId;

    //请求回调，好友申请成功需要修改ui
    public ActivityResultHelper resultLauncher;

    //供滚动监听使用
    public static View getEmptyView(LiveMembersFragment fragment) {
        return fragment.emptyView;
    }

    /**
     * 创建实例并传入话题id
     */
    public static LiveMembersFragment newInstance(long topicId) {
        LiveMembersFragment fragment = new LiveMembersFragment();
        Bundle bundle = new Bundle();
        // initData reads this key back from getArguments, so the fragment must be created through
        // this method to have arguments.
        bundle.putLong("topicId", topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_fragment_all_live_members, container, false);
        // The views and adapter must exist before initData starts the first request, because the
        // response handler writes into the adapter.
        initViews(view);
        initData();
        return view;
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.vEmpty);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getContext()).setColor(ColorCache.getColor2(R.color.biz_border_color_E1)).setWidth(DensityUtils.dp2px(getContext(), 1.0F)));
        adapter = new BusinessLiveMembersAdapter();
        adapter.setEnableLoadMore(true);
        // The adapter calls loadMore when the list nears its end, and each call fetches the page
        // after the current lastId.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        // 第一个可见项超过2时显示返回顶部按钮
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: once row 3 or later is the first visible one, the view used as the
                // back-to-top control appears; at position 2 or below it is hidden.
                if (layoutManager.findFirstVisibleItemPosition() > 2) {
                    getEmptyView(LiveMembersFragment.this).setVisibility(View.VISIBLE);
                } else {
                    getEmptyView(LiveMembersFragment.this).setVisibility(View.GONE);
                }
            }
        });

        //点击到顶部
        emptyView.setOnClickListener(this::scrollToTop);
    }

    public final void initData() {
        Bundle bundle = getArguments();
        // Defaults to 0 when the key is absent.
        topicId = bundle.getLong("topicId", 0);

        resultLauncher = new ActivityResultHelper(getActivity());
        loadData();
    }

    public final void loadData() {
        // Asks for 20 rows after lastId; this size must match the 20 checked in onMembersLoaded to
        // detect the last page.
        Subscription subscription = CardApi.getLiveMembers(topicId, 20, lastId).subscribe(this::onMembersLoaded, this::onLoadError);
        subscriptions.add(subscription);
    }

    /**
     * 滚动到顶部
     */
    private void scrollToTop(View view) {
        recyclerView.smoothScrollToPosition(0);
    }

    private void loadMore() {
        loadData();
    }

    /**
     * 加载列表
     */
    private void onMembersLoaded(LiveMembersResult result) {
        if (result.success()) {
            // lastId is 0 only before the first page arrives, so that page replaces the list and
            // every later page is appended.
            if (lastId == 0) {
                adapter.setNewData(result.data);
            } else {
                adapter.addData(result.data);
            }
            // Example: a 20-row page keeps loading enabled, while a 13-row page is treated as the
            // end and hides the load-more footer.
            if (result.data.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }

            // The cursor becomes the id of the last row now in the adapter; with an empty list it
            // keeps its value.
            if (ListUtils.isNotEmpty(adapter.getData())) {
                lastId = adapter.getItem(adapter.getData().size() - 1).id;
            }
        } else {
            // A failed response shows the server message and only ends the loading state, keeping
            // lastId so the next load retries the same page.
            ToastUtils.show(result.msg);
            adapter.loadMoreComplete();
        }
    }

    private void onLoadError(Throwable throwable) {
        // Errors show nothing; resetting the footer lets the next scroll trigger the same request
        // again.
        adapter.loadMoreComplete();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveMembersResult.DataBean item = (LiveMembersResult.DataBean) adapter.getItem(position);
        if (item != null) {
            BusinessCardDetail2Activity.start(getActivity(), item.user_id);
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tvAdd) {
            // When checkLogin returns false, no screen is opened.
            if (!ActivityUtils.checkLogin(getActivity())) {
                return;
            }

            LiveMembersResult.DataBean item = (LiveMembersResult.DataBean) adapter.getItem(position);
            // The callback keeps this row object and the adapter so a RESULT_OK from the submit
            // screen can update the row in place; 13 is its request code.
            if (item != null) {
                //获取成员卡片id
                resultLauncher.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.user_card.id, "2"), new CardRequestCallback(this, 13, item, adapter));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending list requests so their handlers never run against this destroyed
        // fragment.
        subscriptions.unsubscribe();
    }
}
