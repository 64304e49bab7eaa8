/*
 * Shows one scrolling list of business posts, picked by the "type" argument: the main, followed,
 * nearby, club, company or one user's listing. For types 0 and 3, loadData first fetches pushed
 * top items. The callbacks for that request set dataLoaded and call loadData again, and only then
 * is page 1 of the posts requested. Each page result either replaces or extends the adapter data
 * and queues a relationship lookup for authors not seen before. Those relationships go into a map
 * that the adapter shares. onRefresh and onResume reset pageIndex, dataLoaded and pendingRefresh,
 * and finishRefresh stops the parent's spinner once a response lands. Every request is kept in
 * disposables and cancelled in onDestroy.
 */
package app.business.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.activity.BusinessCardsActivity;
import com.lanlenix.business.activity.BusinessClubDetailActivity;
import com.lanlenix.business.activity.BusinessNewProductActivity;
import com.lanlenix.business.activity.BusinessPostDetailActivity;
import com.lanlenix.business.activity.BusinessProductDetailActivity;
import com.lanlenix.business.activity.CameraActivity;
import com.lanlenix.business.adapter.BusinessListAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.live.activity.BusinessLiveActivity;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.ClubPushResult;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.RelationshipsResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.dialog.CreateTypeDialog;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import theme.ThemeUtils;

import app.api.ClubApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;

import activity.result.ActivityResultHelper;

import com.lanlenix.quotation.fragment.BaseFragment;

import decoration.DividerDecoration;
import com.lanlenix.utils.DensityUtils;

/**
 * Paged post list whose add button and back-to-top button trade places while scrolling. When the
 * parent fragment is a BusinessHomeFragment it drives that fragment's refresh spinner, and when
 * the host activity is BusinessClubDetailActivity it reports the total post count to it.
 */
public class BusinessFeedFragment extends BaseFragment {

    /**
     * Each request subscription goes in here so that onDestroy can cancel all of them in one call.
     */
    public final CompositeSubscription disposables = new CompositeSubscription();

    public LinearLayoutManager layoutManager;
    /**
     * Pushed items shown ahead of page 1 for types 0 and 3; set to null when that request fails or
     * is unsuccessful.
     */
    public List<ClubPushResult.DataBean> topItems;

    public View addView;
    public RelativeLayout backgroundLayout;
    public ActivityResultHelper activityLauncher;
    public MarginLayoutParams addButtonParams;
    public BusinessListAdapter adapter;
    /**
     * Page number sent with each request, starting at 1; page 1 replaces the adapter data and
     * later pages are appended.
     */
    public int pageIndex = 1;
    /**
     * When true, updateBottomMargin adds 110 dp before it converts the margin to pixels.
     */
    public boolean hasHeader;
    public boolean showAdd;
    public boolean showEdit;
    /**
     * Set by onRefresh and onResume; finishRefresh clears it and only then tells the parent to
     * stop its spinner.
     */
    public boolean pendingRefresh;
    public boolean retryRequested;
    /**
     * False means the top items still have to be fetched in this refresh cycle, so loadData
     * requests them first for types 0 and 3.
     */
    public boolean dataLoaded;
    /**
     * 100 dp in pixels, set in initData; the add button shows only when the list height minus this
     * value exceeds the button's bottom margin.
     */
    public int minBottomMargin;
    /**
     * Relationship cache keyed by the user id as a string; the adapter holds this same map
     * instance, so entries added later show up when the list redraws.
     */
    public Map<String, RelationshipsResult.DataBean> relationships = new ArrayMap<>();
    /**
     * Selects the request: 0 main, 1 followed (login needed), 2 nearby by category, 3 club, 4
     * company, 5 and 6 one user's posts of kind 1 or 2.
     */
    public int listType;
    /**
     * The add button's bottom margin is always baseBottomMargin plus extraBottomMargin.
     */
    public int baseBottomMargin;
    public int extraBottomMargin;
    /**
     * -1 means no category is chosen, and type 2 then skips loading.
     */
    public int categoryId = -1;
    public long clubId;
    public int companyId;
    public int userId;

    public CreateTypeDialog dialog;

    public SmmLoadingLayout loadingLayout;

    public RecyclerView recyclerView;

    public View scrollTopView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initData, because loading uses the loadingLayout, adapter and
        // scrollTopView that initViews sets up.
        View view = inflater.inflate(R.layout.fragment_business_refresh_list, container, false);
        initViews(view);
        initData();
        return view;
    }

    /**
     * 设置异步加载数据
     */
    public final void initData() {
        activityLauncher = new ActivityResultHelper(getActivity());
        minBottomMargin = DensityUtils.dp2px(getActivity(), 100);
        // Only the followed list (type 1) waits for a login; when logged out it goes straight to
        // the empty view without making a request.
        if (SpUtils.isLoggedIn() || listType != 1) {
            loadData();
        } else {
            loadingLayout.showEmpty();
        }
    }

    public final void initViews(View view) {
        // Reads the launch arguments, so the fragment must be created with a Bundle.
        listType = getArguments().getInt("type", 0);
        showAdd = getArguments().getBoolean("showAdd", false);
        showEdit = getArguments().getBoolean("showEdit", false);
        boolean isMy = getArguments().getBoolean("isMy", false);
        // Types 0–2 use the "add" button and all other types use "add_2".
        if (listType == 0 || listType == 1 || listType == 2) {
            addView = view.findViewById(R.id.add);
        } else {
            addView = view.findViewById(R.id.add_2);
        }
        backgroundLayout = view.findViewById(R.id.background);
        loadingLayout = view.findViewById(com.luck.picture.lib.R.id.loading);
        recyclerView = view.findViewById(R.id.recycler_view);
        scrollTopView = view.findViewById(R.id.scroll_top);

        // This instance is kept and changed later by setBottomOffset and setExtraBottomMargin.
        addButtonParams = (MarginLayoutParams) addView.getLayoutParams();

        // Sets the base margin by type, for example 431.5 dp for types 0–2, or 541.5 dp when
        // hasHeader is set; types 3 and 4 keep a base of 0.
        if (listType == 0 || listType == 1 || listType == 2) {
            updateBottomMargin(431.5f);
        } else if (listType == 3) {
            clubId = getArguments().getLong("clubId", 0);
        } else if (listType == 4) {
            companyId = getArguments().getInt("companyId", 0);
        } else if (listType == 5 || listType == 6) {
            userId = getArguments().getInt("userId", 0);
            // Runs before initData sets minBottomMargin, and the list has usually not been laid
            // out yet, so the button normally starts hidden.
            updateBottomMargin(132f);
        }

        setupEmptyView();

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        if (isMy) {
            backgroundLayout.setBackgroundColor(ThemeUtils.getColor(getContext(), R.color.white));
            recyclerView.addItemDecoration(new DividerDecoration(getContext())
                    .setColor(ThemeUtils.getColor(getContext(), R.color.blue_light_01))
                    .setHeight(DensityUtils.dp2px(getContext(), 1)));
        } else {
            backgroundLayout.setBackgroundColor(ThemeUtils.getColor(getContext(), R.color.blue_bg));
        }
        adapter = new BusinessListAdapter(isMy);

        adapter.setEnableLoadMore(true);
        adapter.setManageMode(showEdit);
        // Load-more calls loadNextPage, which moves to the next page before it requests.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        // Passes the same map so that later putAll calls reach the adapter without being set
        // again.
        adapter.setRelationships(relationships);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once the top shown row is past the third, the back-to-top button replaces the add button; near the top
                // the add button shows again when the list leaves room for it.
                if (layoutManager.findFirstVisibleItemPosition() > 2) {
                    addView.setVisibility(View.GONE);
                    scrollTopView.setVisibility(View.VISIBLE);
                } else {
                    // For example, with a 1800 px list and minBottomMargin at 300 px, the button
                    // returns only if its bottom margin is below 1500 px.
                    if (showAdd && recyclerView.getHeight() - minBottomMargin > ((MarginLayoutParams) addView.getLayoutParams()).bottomMargin) {
                        addView.setVisibility(View.VISIBLE);
                    }
                    scrollTopView.setVisibility(View.GONE);
                }
            }
        });
        addView.setOnClickListener(this::onAddClick);
        scrollTopView.setOnClickListener(this::scrollToTop);
    }

    private void onAddClick(View view) {
        // Types 0–2 open the camera after a login check; other types open the create dialog for
        // the current clubId.
        if (listType == 0 || listType == 1 || listType == 2) {
            if (ActivityUtils.checkLogin(getActivity())) {
                CameraActivity.startWithType2(getActivity());
            }
        } else {
            // The dialog is built once and reused, and showCardDialog shares it, so whichever path
            // builds it first decides whether it carries clubId.
            if (dialog == null) {
                dialog = new CreateTypeDialog(getActivity(), clubId);
            }
            dialog.show();
        }
    }

    private void scrollToTop(View view) {
        recyclerView.scrollToPosition(0);
    }

    public final void setupEmptyView() {
        SmmLoadingLayout.StateHolder holder = loadingLayout.getEmptyHolder();

        // Swaps the loading layout's empty view for this screen's own layout.
        holder.view = getLayoutInflater().inflate(R.layout.fragment_business_refresh_list_empty, holder.parent, false);

        NestedScrollView layout = holder.view.findViewById(R.id.layout);
        TextView emptyTextView = holder.view.findViewById(R.id.tv_empty);
        TextView operateTextView = holder.view.findViewById(R.id.tv_add_card);
        layout.setBackgroundColor(ThemeUtils.getColor(requireContext(), R.color.blue_bg));

        // Underlines the operate button's default label across its full length.
        SpannableString underLine = new SpannableString(operateTextView.getText());
        underLine.setSpan(new UnderlineSpan(), 0, underLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        operateTextView.setText(underLine);
        operateTextView.setOnClickListener(this::showCardDialog);

        // Tapping the error view reloads the same page through onRetryClick.
        loadingLayout.getErrorHolder().setClickListener(this::onRetryClick);

        // Types 5 and 6 only change the message and hide the button with INVISIBLE, which keeps
        // its space; type 1 relabels it to open the card wall.
        if (listType == 5) {
            emptyTextView.setText("还没有发布过在售商品哦");
            operateTextView.setVisibility(View.INVISIBLE);
        } else if (listType == 6) {
            emptyTextView.setText("还没有发布过帖子哦");
            operateTextView.setVisibility(View.INVISIBLE);
        } else if (listType == 1) {
            emptyTextView.setText("添加名片好友显示关注好友动态");
            SpannableString spannableString = new SpannableString("去名片墙添加");
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            operateTextView.setText(spannableString);
            operateTextView.setOnClickListener(this::onAddCardClick);
        }
    }

    private void showCardDialog(View view) {
        if (dialog == null) {
            dialog = new CreateTypeDialog(getActivity());
        }
        dialog.show();
    }

    private void onAddCardClick(View view) {
        // Logged-out users are sent to login in place of the card wall.
        if (SpUtils.isLoggedIn()) {
            startActivity(new Intent(getActivity(), BusinessCardsActivity.class));
        } else {
            LoginActivity.startLoginWithNewTask(getActivity());
        }
    }

    public final void loadData() {
        Observable observable = null;

        // A first pass for types 0 and 3 returns after starting the top-item request; its
        // callbacks set dataLoaded and call this method again to fetch the posts.
        if (listType == 0 || listType == 3) {
            if (!dataLoaded) {
                // clubId stays 0 for type 0, because only type 3 reads it from the arguments.
                disposables.add(ClubApi.getClubPush(clubId)
                        .subscribe(this::onTopItemsResult, this::onTopItemsError));
                return;
            }
        }

        if (listType == 0) {
            // Every request asks for 10 rows, which matches the size < 10 end-of-list check in
            // onPostListResult.
            observable = ClubApi.listPosts(pageIndex, 10, "click");
        } else if (listType == 1) {
            if (SpUtils.isLoggedIn()) {
                observable = ClubApi.listAttentionPosts(pageIndex, 10);
            } else {
                // When logged out, the list is cleared and the spinner stopped without a request.
                loadingLayout.showEmpty();
                adapter.setNewData(null);
                scrollTopView.setVisibility(View.GONE);
                finishRefresh();
                return;
            }
        } else if (listType == 2) {
            if (categoryId != -1) {
                observable = ClubApi.listNearbyPosts(pageIndex, 10, categoryId);
            } else {
                // With no category there is nothing to request, so only the spinner is stopped.
                finishRefresh();
                return;
            }
        } else if (listType == 3) {
            observable = ClubApi.listClubPosts(pageIndex, 10, clubId);
        } else if (listType == 4) {
            observable = ClubApi.listCompanyPosts(pageIndex, 10, companyId);
        } else if (listType == 5) {
            observable = ClubApi.listPersonPosts(pageIndex, 10, 1, userId);
        } else if (listType == 6) {
            observable = ClubApi.listPersonPosts(pageIndex, 10, 2, userId);
        }

        // The casts choose the Action1 overload of subscribe for the untyped Observable.
        disposables.add(observable
                .subscribe((rx.functions.Action1<PostListResult>) this::onPostListResult, (rx.functions.Action1<Throwable>) this::onPostListError));
    }

    private void onTopItemsResult(ClubPushResult result) {
        // Set on success and on failure, so the repeated loadData call moves on to the posts and
        // does not fetch the top items again.
        dataLoaded = true;
        if (result.success()) {
            topItems = result.data;
        } else {
            topItems = null;
        }
        loadData();
    }

    private void onTopItemsError(Throwable throwable) {
        dataLoaded = true;
        topItems = null;
        loadData();
    }

    public final void finishRefresh() {
        // The spinner is stopped only when this fragment started a refresh, so load-more responses
        // leave the parent alone.
        if (pendingRefresh) {
            pendingRefresh = false;
            notifyParentLoading(false);
        }
    }

    private void onPostListResult(PostListResult result) {
        // Stops the spinner first, so it ends whether or not the response succeeds.
        finishRefresh();
        if (result.success()) {
            // Looks up relationships for this page's authors while the rows are being shown.
            loadUserRelationships(result.data.post_list);

            if (pageIndex == 1) {
                // For the main and club lists, page 1 is the top items followed by the posts, and
                // the post count goes to the club detail activity.
                if (listType == 3 || listType == 0) {
                    if (getActivity() instanceof BusinessClubDetailActivity) {
                        ((BusinessClubDetailActivity) getActivity()).updateInfoCount(result.data.count);
                    }
                    List<MultiItemEntity> items = new ArrayList<>();
                    if (ListUtils.isNotEmpty(topItems)) {
                        items.addAll(topItems);
                    }
                    items.addAll(result.data.post_list);
                    adapter.setNewData(items);
                } else {
                    adapter.setNewData(new ArrayList<>(result.data.post_list));
                }
            } else {
                adapter.addData(result.data.post_list);
            }

            // A short page ends paging: for example, 7 rows ends load-more, while exactly 10 rows
            // allows one more request, which may come back empty and end it then.
            if (ListUtils.isEmpty(result.data.post_list) || result.data.post_list.size() < 10) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }

            // Checks all adapter rows, so top items alone still count as content.
            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
                scrollTopView.setVisibility(View.GONE);
            } else {
                loadingLayout.showContent();
            }
        } else {
            // On an unsuccessful page after the first, the page number is undone so the next
            // load-more asks for the same page again: a failed page 3 leaves pageIndex at 2.
            if (pageIndex > 1) {
                pageIndex--;
            } else {
                loadingLayout.showEmpty();
                adapter.setNewData(null);
                scrollTopView.setVisibility(View.GONE);
            }
            adapter.loadMoreComplete();
        }
    }

    private void onPostListError(Throwable throwable) {
        finishRefresh();
        // Network errors roll back the same way; on page 1 the error view appears with a
        // tap-to-retry message.
        if (pageIndex > 1) {
            pageIndex--;
        } else {
            loadingLayout.showError();
            adapter.setNewData(null);
            loadingLayout.getErrorHolder().setText("请求失败，触摸重试");
        }
        adapter.loadMoreComplete();
    }

    private void onRetryClick(View view) {
        retryRequested = true;
        loadData();
    }

    public final void loadUserRelationships(List<PostListResult.DataBean.PostListBean> posts) {
        // Runs only when logged in and only when the page has posts.
        if (SpUtils.isLoggedIn() && ListUtils.isNotEmpty(posts)) {
            List<Integer> distinctUserIds = new ArrayList<>();
            for (PostListResult.DataBean.PostListBean post : posts) {
                if (post.user_info == null) {
                    continue;
                }
                int userId = post.user_info.user_id;
                // Skips ids that are zero or negative, ids already queued, and ids already cached;
                // for example, authors 5, 5 and 8 with 8 cached send a request for 5 only.
                if (userId > 0
                        && !distinctUserIds.contains(userId)
                        && !relationships.containsKey(String.valueOf(post.user_info.user_id))) {
                    distinctUserIds.add(post.user_info.user_id);
                }
            }
            if (ListUtils.isNotEmpty(distinctUserIds)) {
                disposables.add(ClubApi.getRelationships(ListUtils.join(distinctUserIds))
                        .subscribe(RxSchedulers.subscriber(this::onRelationshipsResult)));
            }
        }
    }

    private void onRelationshipsResult(RelationshipsResult result) {
        if (result.success()) {
            // Merges new entries into the shared cache and redraws the rows so they can read them.
            relationships.putAll(result.data);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadNextPage() {
        // The increment comes before the request, and the failure handlers undo it.
        pageIndex++;
        loadData();
    }

    /**
     * 刷新数据
     */
    public void onRefresh() {
        if (recyclerView == null) {
            //若未初始化
            return;
        } else {
            //设置刷新
            pageIndex = 1;
            // Makes the response stop the parent's spinner through finishRefresh.
            pendingRefresh = true;
            // Makes loadData fetch the top items again before page 1.
            dataLoaded = false;
            //进行刷新
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight so their callbacks do not update views after the
        // fragment is gone.
        disposables.unsubscribe();
    }

    /**
     * Resuming while visible resets the paging and cache state and reloads a list that has rows
     * at once, starting again at page 1 with fresh top items; the first resume leaves the load
     * that opening started alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser()) {
            relationships.clear();
            pageIndex = 1;
            pendingRefresh = true;
            dataLoaded = false;
            // An empty list sends no request here, and pendingRefresh stays set until some later
            // response reaches finishRefresh.
            if (adapter.getData().size() > 0) loadData();
        }
    }

    public void setExtraBottomMargin(int bottomMargin) {
        // Does nothing before initViews has found the button, or when the extra margin has not
        // changed.
        if (addView == null) {
            return;
        }
        if (extraBottomMargin == bottomMargin) {
            return;
        }
        extraBottomMargin = bottomMargin;
        MarginLayoutParams lp = addButtonParams;
        // For example, a base of 400 px and an extra of 150 px give a bottom margin of 550 px.
        lp.bottomMargin = baseBottomMargin + extraBottomMargin;
        addView.setLayoutParams(lp);
        // A height of 0 means the list has not been laid out, so the button stays hidden until
        // there is room for it above minBottomMargin.
        if (recyclerView.getHeight() == 0 || (recyclerView.getHeight() - minBottomMargin < addButtonParams.bottomMargin)) {
            addView.setVisibility(View.GONE);
        } else {
            addView.setVisibility(showAdd ? View.VISIBLE : View.GONE);
        }
    }

    public final void notifyParentLoading(boolean isLoading) {
        if (getParentFragment() == null) {
            return;
        }
        // Only a BusinessHomeFragment parent has its spinner state set; other parents are ignored.
        if (getParentFragment() instanceof BusinessHomeFragment) {
            ((BusinessHomeFragment) getParentFragment()).setRefreshing(isLoading);
        }
    }

    public final void updateBottomMargin(float margin) {
        // The 110 dp is added before conversion, so it scales with screen density like the rest of
        // the margin.
        if (hasHeader) {
            margin += 110;
        }
        setBottomOffset(DensityUtils.dp2px(getActivity(), margin));
    }

    public void setBottomOffset(int bottomMargin) {
        baseBottomMargin = bottomMargin;
        // Before initViews the base value is only stored, and setExtraBottomMargin applies it
        // later.
        if (addButtonParams != null) {
            addButtonParams.bottomMargin = baseBottomMargin + extraBottomMargin;
            addView.setLayoutParams(addButtonParams);
            if (recyclerView.getHeight() == 0 || (recyclerView.getHeight() - minBottomMargin < addButtonParams.bottomMargin)) {
                addView.setVisibility(View.GONE);
            } else {
                addView.setVisibility(showAdd ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows with a view type above 3 are cast to pushed top items; every other row is cast to a
        // post.
        if (adapter.getItemViewType(position) > 3) {
            ClubPushResult.DataBean dataBean = (ClubPushResult.DataBean) adapter.getItem(position);
            if (dataBean != null && ActivityUtils.checkLogin(getActivity())) {
                // push_type 1 opens a topic and 2 opens a mini program, with meeting_type "1"
                // choosing buildMeetingPath; other push types do nothing.
                if (dataBean.push_type == 1) {
                    BusinessLiveActivity.launchTopic(getActivity(), dataBean.topic_id);
                } else if (dataBean.push_type == 2) {
                    if (dataBean.meeting_type.equals("1")) {
                        WeChatHelper.launchMiniProgram(getActivity()
                                , AppConstants.buildMeetingPath(dataBean.topic_id, String.valueOf(dataBean.id), "android-人脉-商友圈-商圈详细页信息tab"));
                    } else {
                        WeChatHelper.launchMiniProgram(getActivity()
                                , AppConstants.buildSecondTypeMeetingPath(dataBean.topic_id, String.valueOf(dataBean.id), "android-人脉-商友圈-商圈详细页信息tab"));
                    }
                }
            }
        } else {
            PostListResult.DataBean.PostListBean bean = (PostListResult.DataBean.PostListBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            // post_type 1 opens a product, 2 opens a post, and 3 opens a card only when card info
            // is present; other types are ignored.
            if (bean.post_type == 1) {
                BusinessProductDetailActivity.start(getActivity(), bean.id);
            } else if (bean.post_type == 2) {
                BusinessPostDetailActivity.launch(getActivity(), bean.id);
            } else if (bean.post_type == 3) {
                if (bean.getCardInfo() != null) {
                    BusinessCardDetail2Activity.startWithUserInfo(getActivity(), bean.getCardInfo());
                }
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Pushed top-item rows have no child views handled here.
        if (adapter.getItemViewType(position) > 3) {
            return;
        }
        PostListResult.DataBean.PostListBean bean = (PostListResult.DataBean.PostListBean) adapter.getItem(position);
        if (bean == null) {
            return;
        }

        // Stays -1 unless a picture was tapped; pic_1 to pic_3 map to indexes 0 to 2 in the
        // picture list split on ";".
        int imageIndex = -1;
        switch (view.getId()) {
            case R.id.club_tag_tv:
                BusinessClubDetailActivity.start(getActivity(), bean.club_id);
                break;
            case R.id.business_card_tv:
                RelationshipsResult.DataBean relationship = bean.user_info == null ? null : relationships.get(String.valueOf(bean.user_info.user_id));
                // Needs a cached relationship whose value is not 3; on RESULT_OK the callback sets
                // the entry to 3, so this path does not open again for that author.
                if (relationship != null && relationship.relationship != 3 && bean.user_info != null) {
                    activityLauncher.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), bean.user_info.id, "2"),
                            new RelationshipResultCallback(this, 13, bean, adapter));
                }
                break;
            case R.id.sync_contact:
                if (bean.getCardInfo() != null) {
                    disposables.add(ClubApi.syncCardToAddressBook(bean.getCardInfo().id)
                            .subscribe(RxSchedulers.subscriber(BusinessFeedFragment::showSyncResult)));
                }
                break;
            case R.id.delete_edit:
                disposables.add(ClubApi.deletePost(bean.id)
                        .subscribe(RxSchedulers.subscriber(entity -> showDeleteResult(adapter, adapter.getData().indexOf(bean), entity))));
                break;
            case R.id.refresh_edit:
                disposables.add(ClubApi.refreshPostTime(bean.id)
                        .subscribe(RxSchedulers.subscriber(BusinessFeedFragment::showRefreshResult)));
                break;
            case R.id.edit_edit:
                BusinessNewProductActivity.startEdit(getActivity(), bean.id);
                break;
            case R.id.pic_1:
                imageIndex = 0;
                break;
            case R.id.pic_2:
                imageIndex = 1;
                break;
            case R.id.pic_3:
                imageIndex = 2;
                break;
        }
        if (imageIndex > -1) {
            // Opens the viewer at the tapped index only when product_pic_set gives at least one
            // path.
            List<String> image = ListUtils.split(bean.product_pic_set, ";");
            if (ListUtils.isNotEmpty(image)) {
                PhotoViewPagerActivity.launchPhotos(getActivity(), image, "帖子图片", imageIndex);
            }
        }
    }

    /**
     * Removes the post's row at its current position once the delete succeeds; on failure the
     * server message is shown.
     */
    public static void showDeleteResult(BaseQuickAdapter adapter, int position, BaseEntity entity) {
        if (entity.success()) {
            ToastUtils.show("删除成功");
            if (position >= 0) {
                adapter.remove(position);
            }
        } else {
            ToastUtils.show(entity.msg);
        }
    }

    /**
     * Static helpers that act as subscriber callbacks and report the outcome with a toast, using
     * the server message on failure.
     */
    public static void showRefreshResult(BaseEntity entity) {
        if (entity.success()) {
            ToastUtils.show("刷新成功");
        } else {
            ToastUtils.show(entity.msg);
        }
    }

    public static void showSyncResult(BaseEntity entity) {
        if (entity.success()) {
            ToastUtils.show("同步成功");
        } else {
            ToastUtils.show(entity.msg);
        }
    }

    /**
     * Keeps the fragment, post and adapter needed when the card-submit screen returns; it is
     * registered with request code 13.
     */
    private static class RelationshipResultCallback extends ActivityResultHelper.ResultCallback {

        private final BusinessFeedFragment fragment;
        private final PostListResult.DataBean.PostListBean bean;
        private final BaseQuickAdapter adapter;

        public RelationshipResultCallback(BusinessFeedFragment fragment, int requestCode, PostListResult.DataBean.PostListBean bean, BaseQuickAdapter adapter) {
            super(requestCode);
            this.fragment = fragment;
            this.bean = bean;
            this.adapter = adapter;
        }

        @Override
        public void onResult(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads the same cache; if the entry has since been removed, for example by
                // onResume clearing the map, nothing changes.
                RelationshipsResult.DataBean relationship = fragment.relationships.get(String.valueOf(bean.user_info.user_id));
                if (relationship != null) {
                    relationship.relationship = 3;
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }
}
