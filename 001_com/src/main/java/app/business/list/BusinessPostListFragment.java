/*
 * Shows a paged list of business posts whose source is chosen by listType, read from the fragment
 * arguments in initViews. onCreateView runs initViews to bind views, build the adapter and wire
 * listeners, then initData to start the first loadData. For types 0 and 3, loadData first fetches
 * club pushes; their handlers set loaded and call loadData again, which then fetches page 1 of
 * posts and puts the pushes ahead of them. Paging goes through the shared page counter, which the
 * load-more listener raises and the failure paths lower again. Posters' relationships are fetched
 * per page into a map that the adapter reads, and a parent TabHostFragment is told when a refresh
 * ends.
 */
package app.business.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.activity.BusinessCardsActivity;
import com.lanlenix.business.activity.BusinessClubActivity;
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
import com.lanlenix.utils.AppConstants2;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.dialog.CreateCardDialog;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import api.CardApi;
import com.lanlenix.quotation.fragment.BaseFragment;
import color.ColorUtils;
import decoration.DividerDecoration;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.RxSchedulers;
import rx.subscriptions.CompositeSubscription;
import activity.result.ActivityResultHelper;
import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessPostListFragment extends BaseFragment {
    // 0 recommend, 1 friends, 2 category, 3 club, 4 company, 5 user products, 6 user posts
    public int listType;
    /**
     * Read from the arguments only for type 3; for other types it keeps the field's current value,
     * 0 by default, which is still passed to the push request and the create dialog.
     */
    public long clubId;
    public RecyclerView recyclerView;
    public View backToTopButton;
    public RelativeLayout rootLayout;
    public SmmLoadingLayout loadingLayout;
    public View addButton;
    public BusinessListAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * -1 means no category chosen; for type 2, loadData then only ends the refresh and sends no
     * request, so this must be set before a type 2 list can load.
     */
    public int categoryId = -1;
    /**
     * True once the push request has finished either way. It sends loadData past the push branch,
     * so pushes are fetched once per refresh, and onRefresh clears it.
     */
    public boolean loaded;
    public final CompositeSubscription disposables = new CompositeSubscription();
    /**
     * Pushes placed ahead of the page-1 posts for types 0 and 3; null when the push request failed
     * or its response was not a success.
     */
    public List<ClubPushResult.DataBean> pushList;
    /**
     * 1-based page of the current request; loadNextPage raises it before loading and the failure
     * paths step it back, so the same page is asked for again.
     */
    public int page = 1;
    public boolean retryRequested;
    /**
     * True while a refresh load runs; finishRefresh clears it and informs the parent only when it
     * was set.
     */
    public boolean refreshing;
    public ActivityResultHelper activityResultHelper;
    /**
     * Cache keyed by user id as a decimal string. The adapter gets this same map, and
     * RelationshipResultCallback edits its entries in place; ids already present are not fetched
     * again.
     */
    public Map<String, RelationshipsResult.DataBean> relationships = new ArrayMap<>();
    /**
     * Layout params of the chosen add button; setBottomOffset and setExtraOffset write its
     * bottomMargin and apply it again.
     */
    public ViewGroup.MarginLayoutParams headerParams;
    /**
     * 100dp in pixels, set in initData; the recycler must keep this much height above the add
     * button's bottom margin or the button is hidden.
     */
    public int spacing;
    public boolean showEdit;
    public boolean showAdd;
    public int userId;
    /**
     * Created lazily and then reused, so whichever of showMenuDialog or onAddClick runs first
     * picks the constructor.
     */
    public CreateCardDialog menuDialog;

    /**
     * Base bottom margin for the add button in pixels, before extraOffset is added.
     */
    public int bottomOffset;

    /**
     * Offsets in dp for adjustHeaderOffset: TOP_OFFSET for types 0 to 2, TOP_OFFSET_MY for types 5
     * and 6, with TOP_COMPENSATION added when hasExtraOffset is set.
     */
    private static final float TOP_OFFSET = 431.5f;
    private static final float TOP_OFFSET_MY = 132f;
    private static final float TOP_COMPENSATION = 110f;
    /**
     * Read only inside adjustHeaderOffset, which runs during initViews, so it must be set before
     * the view is created to change the initial margin.
     */
    public boolean hasExtraOffset;

    /**
     * Added on top of bottomOffset; setExtraOffset returns early when given the current value.
     */
    public int extraOffset;

    public int companyId;

    /**
     * A failed push request still counts as loaded, so the next loadData goes on to fetch posts,
     * with no pushes shown.
     */
    private void onPushError(Throwable throwable) {
        loaded = true;
        pushList = null;
        loadData();
    }

    /**
     * Setting loaded before loadData matters: without it loadData would request the pushes again
     * and loop.
     */
    private void onPushResult(ClubPushResult result) {
        loaded = true;
        if (result.success()) {
            pushList = result.data;
        } else {
            pushList = null;
        }
        loadData();
    }

    /**
     * On a later page the counter is stepped back so the next load-more asks for the same page; on
     * page 1 the list is cleared and the error view with its retry is shown. loadMoreComplete runs
     * either way so the adapter can trigger loading again.
     */
    private void onPostListError(Throwable throwable) {
        finishRefresh();

        if (page > 1) {
            page--;
        } else {
            loadingLayout.error();
            adapter.setNewData(null);
            loadingLayout.getErrorHolder().setMessage("请求失败，触摸重试");
        }

        adapter.loadMoreComplete();
    }

    /**
     * Page 1 replaces the adapter data and later pages append to it. A page with fewer than 10
     * posts ends paging: 7 posts on page 3 calls loadMoreEnd, while exactly 10 keeps load-more
     * open even if the next page comes back empty.
     */
    private void onPostListResult(PostListResult result) {
        finishRefresh();

        if (result.success()) {
            loadRelationships(result.data.post_list);

            if (page == 1) {
                // Pushes go first, then posts: 2 pushes and 10 posts give 12 rows with the posts
                // starting at index 2.
                if (listType == 0 || listType == 3) {
                    // The total count from the response is passed up only when the host is the
                    // club detail screen.
                    if (getActivity() instanceof BusinessClubDetailActivity) {
                        ((BusinessClubDetailActivity) getActivity()).updateInfoCount(result.data.count);
                    }

                    List<MultiItemEntity> list = new ArrayList<>();
                    if (ListUtils.isNotEmpty(pushList)) {
                        list.addAll(pushList);
                    }

                    list.addAll(result.data.post_list);

                    adapter.setNewData(list);
                } else {
                    adapter.setNewData(new ArrayList<>(result.data.post_list));
                }
            } else {
                adapter.addData(result.data.post_list);
            }

            if (ListUtils.isEmpty(result.data.post_list) || result.data.post_list.size() < 10) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }

            // Emptiness is checked on the whole adapter data, so a first page of pushes alone
            // still shows the content view.
            if (adapter.getData().size() == 0) {
                loadingLayout.empty();
                backToTopButton.setVisibility(View.GONE);
            } else {
                loadingLayout.content();
            }
        } else {
            // A response that is not a success is handled like a failure, except that page 1 shows
            // the empty view rather than the error view.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.empty();
                adapter.setNewData(null);
                backToTopButton.setVisibility(View.GONE);
            }

            adapter.loadMoreComplete();
        }
    }

    /**
     * Only logged-in users fetch relationships. Distinct poster ids that are positive and not yet
     * cached are joined into one request; posters 5, 5 and 8 with 8 already cached request only 5.
     */
    public final void loadRelationships(List<PostListResult.DataBean.PostListBean> data) {
        if (!SpUtils.isLoggedIn() || ListUtils.isEmpty(data)) {
            return;
        }

        List<Integer> ids = new ArrayList<>();
        for (PostListResult.DataBean.PostListBean item : data) {
            if (item.user_info != null && item.user_info.user_id > 0) {
                if (!ids.contains(item.user_info.user_id) && !relationships.containsKey(String.valueOf(item.user_info.user_id))) {
                    ids.add(item.user_info.user_id);
                }
            }
        }

        if (ListUtils.isNotEmpty(ids)) {
            Subscription subscription = CardApi.getUserRelationships(ListUtils.join(ids)).subscribe(RxSchedulers.subscriber(result
                    -> onRelationshipsResult(result)));

            // Kept in disposables so onDestroy cancels it if it is still pending.
            disposables.add(subscription);
        }
    }

    /**
     * All rows are redrawn, since any of them may show a poster whose entry just arrived. A failed
     * response leaves the cache as it was, so those ids are asked for again when a later page
     * contains them.
     */
    private void onRelationshipsResult(RelationshipsResult result) {
        if (result.success()) {
            relationships.putAll(result.data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one request for the current page and listType and leaves the next step to the
     * response handlers. Every post request asks for 10 items, the size onPostListResult checks to
     * decide whether more pages exist.
     */
    public final void loadData() {
        Subscription subscription = null;
        // Recommend and club lists load the club pushes once before their posts
        if ((listType == 0 || listType == 3) && !loaded) {
            subscription = CardApi.getClubPushes(clubId).subscribe(this::onPushResult, this::onPushError);
        } else {
            Observable<PostListResult> observable = null;
            if (listType == 0) {
                observable = CardApi.getRecommendPosts(page, 10, "click");
            } else if (listType == 3) {
                observable = CardApi.getClubPosts(page, 10, clubId);
            } else if (listType == 1) {
                // Friend posts need a session; when logged out the empty view is shown and no
                // request is made.
                if (!SpUtils.isLoggedIn()) {
                    loadingLayout.empty();
                    adapter.setNewData(null);
                    backToTopButton.setVisibility(View.GONE);
                    finishRefresh();
                    return;
                }

                observable = CardApi.getFriendPosts(page, 10);
            } else if (listType == 4) {
                observable = CardApi.getCompanyPosts(page, 10, companyId);
            } else if (listType == 2) {
                if (categoryId == -1) {
                    finishRefresh();
                    return;
                }
                observable = CardApi.getCategoryPosts(page, 10, categoryId);
            } else if (listType == 6) {
                // Types 6 and 5 call the same user endpoint, with 2 and 1 as its type argument.
                observable = CardApi.getUserPosts(page, 10, 2, userId);
            } else if (listType == 5) {
                observable = CardApi.getUserPosts(page, 10, 1, userId);
            }

            subscription = observable.subscribe(this::onPostListResult, this::onPostListError);
        }

        // Stored so onDestroy unsubscribes any pending request.
        disposables.add(subscription);
    }

    /**
     * Called by the adapter's load-more listener; a failure on this page steps the counter back in
     * the handlers.
     */
    private void loadNextPage() {
        page++;
        loadData();
    }

    /**
     * Reloads the current page from the error view; page stays as it is, since only a page-1
     * failure shows that view.
     */
    private void onRetryClick(View view) {
        retryRequested = true;
        loadData();
    }

    /**
     * Types 0 to 2 build the dialog without a club; all other types pass clubId.
     */
    private void showMenuDialog(View view) {
        if (menuDialog == null) {
            menuDialog = (listType == 0 || listType == 1 || listType == 2)
                    ? new CreateCardDialog(getActivity()) : new CreateCardDialog(getActivity(), clubId);
        }

        menuDialog.show();
    }

    /**
     * Hooked to the empty-view link for friend lists, where the link leads to the card wall.
     */
    private void onCardsClick(View view) {
        if (SpUtils.isLoggedIn()) {
            startActivity(new Intent(getActivity(), BusinessCardsActivity.class));
        } else {
            LoginActivity.startLoginClearTask(getActivity());
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // View types above 3 are club pushes, the others are posts
        if (adapter.getItemViewType(position) > 3) {
            ClubPushResult.DataBean item = (ClubPushResult.DataBean) adapter.getItem(position);
            if (item == null || !ActivityUtils.checkLogin(getActivity())) {
                return;
            }

            // Push type 1 opens a live screen and type 2 launches a mini program whose URL builder
            // depends on meeting_type; any other value does nothing.
            switch (item.push_type) {
                case 1:
                    BusinessLiveActivity.start(getActivity(), item.topic_id);
                    break;
                case 2:
                    if (item.meeting_type.equals("1")) {
                        WeChatHelper.launchMiniProgram(getActivity(), AppConstants2.buildMeetingUrl(item.topic_id, String.valueOf(item.id), "android-人脉-商友圈-商圈详细页信息tab"));
                    } else {
                        WeChatHelper.launchMiniProgram(getActivity(), AppConstants2.buildTopicUrl(item.topic_id, String.valueOf(item.id), "android-人脉-商友圈-商圈详细页信息tab"));
                    }
                    break;
                default:
                    break;
            }
        } else {
            PostListResult.DataBean.PostListBean item = (PostListResult.DataBean.PostListBean) adapter.getItem(position);
            if (item == null) {
                return;
            }

            // post_type 1 opens a product, 2 a post, and 3 a card only when card info exists; any
            // other value does nothing.
            if (item.post_type == 1) {
                BusinessProductDetailActivity.start(getActivity(), item.id);
            } else if (item.post_type == 2) {
                BusinessPostDetailActivity.launch(getActivity(), item.id);
            } else if (item.post_type == 3 && item.getCardInfo() != null) {
                BusinessCardDetail2Activity.startWithUserInfo(getActivity(), item.getCardInfo());
            }
        }
    }

    /**
     * Child clicks on push rows are ignored. The clicked view id picks the action; the three image
     * views only set imagePosition, which the code after the switch uses to open the picture
     * viewer.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter.getItemViewType(position) > 3) {
            return;
        }

        PostListResult.DataBean.PostListBean item = (PostListResult.DataBean.PostListBean) adapter.getItem(position);

        if (item == null) {
            return;
        }

        int imagePosition = -1;

        switch (view.getId()) {
            case R.id.item_upgrade:
                Subscription subscription;
                // Refresh and sync only show a toast with the result; the list is not reloaded.
                subscription = CardApi.refreshPost(item.id).subscribe(RxSchedulers.subscriber(entity -> showRefreshToast(entity)));
                disposables.add(subscription);

                break;
            case R.id.item_delete:
                // The row is removed at the post's current position once the server confirms.
                subscription = CardApi.deletePost(item.id).subscribe(RxSchedulers.subscriber(entity -> showDeleteResult(adapter, adapter.getData().indexOf(item), entity)));
                disposables.add(subscription);

                break;
            case R.id.club_tag_tv:
                BusinessClubDetailActivity.start(getActivity(), item.club_id);

                break;
            case R.id.item_edit:
                BusinessNewProductActivity.startEdit(getActivity(), item.id);

                break;
            case R.id.business_card_tv:
                RelationshipsResult.DataBean relationshipItem = item.user_info == null
                        ? null : relationships.get(String.valueOf(item.user_info.id));

                if (relationshipItem == null || relationshipItem.relationship == 3) {

                    if (item.user_info == null) {
                        return;
                    }
                }

                Intent intent = BusinessSubmitCardActivity.createIntent(getActivity(), item.user_info.id, "2");
                // The result arrives in RelationshipResultCallback, which keeps this item and
                // adapter so it can redraw after a successful submit.
                activityResultHelper.startForResult(intent, new RelationshipResultCallback(this, 13, item, adapter));

                break;
            case R.id.btn_sync:
                if (item.getCardInfo() != null) {
                    subscription = CardApi.syncCard(item.getCardInfo().id).subscribe(RxSchedulers.subscriber(entity -> showSyncResult(entity)));
                    disposables.add(subscription);
                }

                break;
            case R.id.item_image0:
                imagePosition = 0;
                break;
            case R.id.item_image1:
                imagePosition = 1;
                break;
            case R.id.item_image2:
                imagePosition = 2;
                break;
        }

        if (imagePosition > -1) {
            // product_pic_set holds image entries separated by ';'; for "a;b;c", a tap on
            // item_image1 opens the viewer at "b".
            List<String> splited = ListUtils.split(item.product_pic_set, ";");
            if (ListUtils.isNotEmpty(splited)) {
                PhotoViewPagerActivity.launchPhotos(getActivity(), splited, "帖子图片", imagePosition);
            }
        }
    }

    /**
     * Success shows a fixed message and failure shows the server's msg; showSyncResult and
     * showDeleteResult follow the same pattern.
     */
    public static void showRefreshToast(BaseEntity entity) {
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
     * position is looked up when the response arrives; -1 means the post is no longer in the data,
     * for example after a refresh replaced the list, and then only the toast is shown.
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
     * Types 0 to 2 open the camera with listType after a login check; other types show the create
     * dialog tied to clubId, reusing one that showMenuDialog may have built already.
     */
    private void onAddClick(View view) {
        if (listType == 0 || listType == 1 || listType == 2) {
            if (ActivityUtils.checkLogin(getActivity())) {
                CameraActivity.startWithType(getActivity(), listType);
            }
        } else {
            if (menuDialog == null) {
                menuDialog = new CreateCardDialog(getActivity(), clubId);
            }
            menuDialog.show();
        }
    }

    private void scrollToTop(View view) {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Must run after initViews, since it uses loadingLayout, the adapter and listType. spacing is
     * only set here, so the offsets applied during initViews were checked against a spacing of 0.
     */
    public final void initData() {
        activityResultHelper = new ActivityResultHelper(getActivity());

        spacing = DensityUtils.dp2px(getActivity(), 100);

        if (!SpUtils.isLoggedIn() && listType == 1) {
            loadingLayout.empty();
        } else {
            loadData();
        }
    }

    /**
     * Replaces the loading layout's empty view with a custom layout and underlines its link text.
     * The link opens the create dialog by default; types 5 and 6 hide it with INVISIBLE, which
     * keeps its space, and type 1 turns it into a link to the card wall.
     */
    public final void setupEmptyView() {
        SmmLoadingLayout.BaseHolder view = loadingLayout.getEmptyHolder();
        view.view = getLayoutInflater().inflate(R.layout.ui_business_view_post_empty, view.parent, false);

        NestedScrollView scrollView = view.view.findViewById(R.id.nested);
        TextView emptyText = view.view.findViewById(R.id.tv_empty);
        TextView publishLink = view.view.findViewById(R.id.publish_post);

        scrollView.setBackgroundColor(ColorUtils.getColor(requireContext(), R.color.background));

        SpannableString spannableString = new SpannableString(publishLink.getText());
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        publishLink.setText(spannableString);
        publishLink.setOnClickListener(this::showMenuDialog);

        // The error view's retry hook is wired here as well, so it exists only once setupEmptyView
        // has run.
        loadingLayout.getErrorHolder().setRetryListener(this::onRetryClick);

        if (listType == 5) {
            emptyText.setText("还没有发布过在售商品哦");
            publishLink.setVisibility(View.INVISIBLE);
        } else if (listType == 6) {
            emptyText.setText("还没有发布过帖子哦");
            publishLink.setVisibility(View.INVISIBLE);
        } else if (listType == 1) {
            emptyText.setText("添加名片好友显示关注好友动态");

            spannableString = new SpannableString("去名片墙添加");
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            publishLink.setText(spannableString);
            publishLink.setOnClickListener(this::onCardsClick);
        }
    }

    /**
     * Converts a dp offset to pixels, adding TOP_COMPENSATION first when hasExtraOffset is set:
     * TOP_OFFSET_MY of 132 becomes 242dp.
     */
    public final void adjustHeaderOffset(float topOffset) {
        topOffset = hasExtraOffset ? topOffset + TOP_COMPENSATION : topOffset;
        setBottomOffset(DensityUtils.dp2px(getActivity(), topOffset));
    }

    public final void initViews(View view) {
        // Arguments are read first because every choice below depends on them; getArguments must
        // not be null here.
        listType = getArguments().getInt("type", 0);
        showAdd = getArguments().getBoolean("showAdd", false);
        showEdit = getArguments().getBoolean("showEdit", false);
        boolean isMy = getArguments().getBoolean("isMy", false);

        if (listType == 0 || listType == 1 || listType == 2) {
            addButton = view.findViewById(R.id.add_button1);
        } else {
            addButton = view.findViewById(R.id.add_button2);
        }

        rootLayout = view.findViewById(R.id.root_layout);
        loadingLayout = view.findViewById(com.luck.picture.lib.R.id.loading);
        recyclerView = view.findViewById(R.id.recycler_view);
        backToTopButton = view.findViewById(R.id.btn_back_to_top);
        // Taken before adjustHeaderOffset, which writes the margin through these params.
        headerParams = (ViewGroup.MarginLayoutParams) addButton.getLayoutParams();

        // Types 3 and 4 set no bottom offset here, so bottomOffset stays 0 unless setBottomOffset
        // is called later.
        if (listType == 0 || listType == 1 || listType == 2) {
            adjustHeaderOffset(TOP_OFFSET);
        } else if (listType == 3) {
            clubId = getArguments().getLong("clubId", 0L);
        } else if (listType == 4) {
            companyId = getArguments().getInt("companyId", 0);
        } else if (listType == 5 || listType == 6) {
            userId = getArguments().getInt("userId", 0);
            adjustHeaderOffset(TOP_OFFSET_MY);
        }

        setupEmptyView();

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        if (isMy) {
            rootLayout.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
            recyclerView.addItemDecoration(new DividerDecoration(getContext())
                    .setColor(ColorUtils.getColor(getContext(), R.color.lineColor))
                    .setSize(DensityUtils.dp2px(getContext(), 1.0f)));
        } else {
            rootLayout.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.background));
        }

        // The adapter gets the relationships map itself, so later putAll calls show up after
        // notifyDataSetChanged.
        adapter = new BusinessListAdapter(isMy);
        adapter.setEnableLoadMore(true);
        adapter.setManageMode(showEdit);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        adapter.setRelationships(relationships);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Past position 2 the back-to-top button replaces the add button. Near the top
                // the add button is shown only when it fits.
                if (layoutManager.findFirstVisibleItemPosition() > 2) {
                    addButton.setVisibility(View.GONE);
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    if (showAdd) {
                        // Same fit test as setBottomOffset: with a 900px recycler and 300px
                        // spacing, the button is hidden once its bottom margin is above 600px.
                        if (((recyclerView.getHeight() - spacing) < ((ViewGroup.MarginLayoutParams) addButton.getLayoutParams()).bottomMargin)) {
                            addButton.setVisibility(View.GONE);
                        } else {
                            addButton.setVisibility(View.VISIBLE);
                        }
                    }

                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });

        addButton.setOnClickListener(this::onAddClick);
        backToTopButton.setOnClickListener(this::scrollToTop);
    }

    /**
     * Called on every path where a load ends, including loadData's early returns, so the parent's
     * refresh indicator is not left running.
     */
    public final void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            notifyParentRefresh(false);
        }
    }

    /**
     * Once initViews has set headerParams, it applies bottomOffset + extraOffset as the add
     * button's margin. The button is hidden while the recycler has no height, as during initViews,
     * or when the margin leaves less than spacing; otherwise showAdd decides.
     */
    public void setBottomOffset(int height) {
        bottomOffset = height;

        if (headerParams != null) {
            headerParams.bottomMargin = bottomOffset + extraOffset;
            addButton.setLayoutParams(headerParams);
            if (recyclerView.getHeight() == 0 || (recyclerView.getHeight() - spacing) < headerParams.bottomMargin) {
                addButton.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(showAdd ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Only a TabHostFragment parent is told; with any other parent the call does nothing.
     */
    public final void notifyParentRefresh(boolean refreshing) {
        if (getParentFragment() != null && getParentFragment() instanceof TabHostFragment) {
            ((TabHostFragment) getParentFragment()).setRefreshing(refreshing);
        }
    }

    /**
     * Before initViews has found addButton this does nothing, and the offset is dropped rather
     * than stored.
     */
    public void setExtraOffset(int offset) {
        if (addButton != null) {
            if (extraOffset == offset) {
                return;
            }

            extraOffset = offset;
            headerParams.bottomMargin = bottomOffset + extraOffset;
            addButton.setLayoutParams(headerParams);

            if (recyclerView.getHeight() == 0 || (recyclerView.getHeight() - spacing) < headerParams.bottomMargin) {
                addButton.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(showAdd ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Ignored before the views exist. It returns to page 1 and clears loaded so types 0 and 3
     * fetch pushes again, and refreshing lets finishRefresh notify the parent when the load ends.
     */
    public void onRefresh() {
        if (recyclerView != null) {
            page = 1;
            refreshing = true;
            loaded = false;

            loadData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_business_fragment_post, container, false);
        // initViews has to run first, because initData loads through the adapter and views it
        // creates.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests; a CompositeSubscription that has been unsubscribed
        // unsubscribes any subscription added to it afterwards at once.
        disposables.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the hosting club activity sets needRefresh, the relationship cache and paging state
        // are reset so the next loadData starts at page 1 with pushes.
        if (getActivity() instanceof BusinessClubActivity && ((BusinessClubActivity) getActivity()).needRefresh) {
            relationships.clear();
            page = 1;
            refreshing = true;
            loaded = false;
        }
    }
}
