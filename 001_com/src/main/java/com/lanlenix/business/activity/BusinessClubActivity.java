/*
 * Runs a club home screen with three parts: a row of up to five hot clubs, a horizontal strip of
 * the user's joined clubs that ends in a null "more" entry, and a paged list of posts from those
 * clubs, filtered by club and sorted by one of two options. ClubApi requests are held in one
 * CompositeSubscription, and their results fill adapters and popup menus. Posts go through
 * loadPosts, onPostListLoaded, loadRelationships and onRelationshipsLoaded, which fills a
 * relationship cache read by the post adapter and FollowResultCallback. Logged-out users get no
 * posts and are sent to login with request code 2. initListeners uses views from initView and the
 * adapter from initData, so both must run first.
 */
package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.BusinessListAdapter;
import com.lanlenix.business.adapter.BusinessMyClubAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.ClubListResult;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.RelationshipsResult;
import com.lanlenix.model.rxbus.BusinessMyClubChange;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.dialog.CreateTypeDialog;

import theme.ThemeUtils;
import app.api.ClubApi;
import activity.result.ActivityResultHelper;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import rx.Subscription;
import popup.PopupMenuWindow;
import decoration.DividerDecoration;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessClubActivity extends BaseActivity {
    /**
     * One-based page of the post list. Load-more increments it before requesting, and a failed
     * request steps it back so the same page is asked for again.
     */
    public int page = 1;
    /**
     * Club filter passed to listMyClubPosts. It is 0 until a club is picked, and picking the
     * synthetic first popup entry also sets it to 0.
     */
    public long clubId;
    /**
     * Label used to preselect an item when the club popup is rebuilt. It matches the name given to
     * the synthetic first entry.
     */
    public String clubName = "全部";
    /**
     * Holds the label of the chosen sort option, not the API value. initSortFilter overwrites it,
     * and loadPosts maps it to "click" or "update".
     */
    public String sortType = "click";
    public CreateTypeDialog dialog;
    public PopupMenuWindow<ClubListResult.DataBean.ClubListBean> popup;
    public PopupMenuWindow<BusinessNewProductActivity.AttributeItem.OptionItem> sortPop;
    public BusinessListAdapter adapter;
    public BusinessMyClubAdapter clubAdapter;
    /**
     * Cache of author relationships keyed by the user id as a String. The post adapter and
     * FollowResultCallback share it, and entries are only added or mutated, never removed.
     */
    public Map<String, RelationshipsResult.DataBean> relationships = new ArrayMap<>();
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set by the club-change bus event and consumed in onResume, so the joined-club strip reloads
     * only once the screen is visible again.
     */
    public boolean needRefresh;
    public RecyclerView contentRv;
    public View filterClubLl;
    public ViewGroup hotLayout;
    public RecyclerView clubRv;
    public View filterSortLl;
    public TextView filterBusinessCeertificationTv;
    public TextView filterSortTv;
    public View createRecordTv;
    public ActivityResultHelper activityResultHelper;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_club);
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "商友圈-主页");
    }

    @Override
    public void initListeners() {
        // Calls adapter.setOnItemClickListener below, so adapter must already exist, which needs
        // initData to have run.
        findViewById(R.id.open_club).setOnClickListener(this::openMoreClubs);
        // The subscriber only sets a flag. The reload is deferred to onResume.
        Subscription s1 = RxBus.getDefault().toObservable(BusinessMyClubChange.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onMyClubChanged));
        subscriptions.add(s1);
        findViewById(R.id.more_club).setOnClickListener(this::onMoreClubsButtonClick);
        filterClubLl.setOnClickListener(this::onClubFilterClick);
        filterSortLl.setOnClickListener(this::onSortFilterClick);
        findViewById(R.id.search).setOnClickListener(this::openSearch);
        adapter.setOnItemClickListener(this::onPostClick);
        adapter.setOnItemChildClickListener(this::onPostChildClick);
        findViewById(R.id.iv_add).setOnClickListener(this::onPublishClick);
    }

    @Override
    public void initData() {
        loadTopClubs();

        // The strip starts with a single null item so the "more" entry shows before, or without, a
        // joined-club load.
        clubRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // a trailing null item stands for the "more clubs" entry
        List<ClubListResult.DataBean.ClubListBean> clubs = new ArrayList<>();
        clubs.add(null);
        clubAdapter = new BusinessMyClubAdapter(clubs);
        clubRv.setAdapter(clubAdapter);
        // loadMyClubs also builds the club filter popup, so a logged-out user has no popup until a
        // later load.
        if (SpUtils.isLoggedIn()) {
            loadMyClubs();
        }

        int padding = DensityUtils.dp2px(this, 16);
        int margin = DensityUtils.dp2px(this, 28);
        clubRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets for item 0 are 16dp on the left only. Any other item gets 28dp on the
                // left, and the last item also gets 16dp on the right. With three items, positions
                // 1 and 2 get 28dp left and position 2 adds 16dp right. A lone item at position 0
                // gets no right padding.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = padding;
                } else {
                    outRect.left = margin;
                    if (parent.getChildAdapterPosition(view) == clubAdapter.getItemCount() - 1) {
                        outRect.right = padding;
                    }
                }
            }
        });

        clubAdapter.setOnItemClickListener(this::onClubClick);
        clubAdapter.setOnItemLongClickListener(this::onClubLongClick);

        contentRv.setLayoutManager(new LinearLayoutManager(this));
        contentRv.addItemDecoration(new DividerDecoration(this).setColor(ThemeUtils.getInstance().getColorCompat(this, R.color.divider)).setHeight(DensityUtils.dp2px(this, 1)));
        adapter = new BusinessListAdapter(false);
        adapter.setEnableLoadMore(true);
        adapter.setRelationships(relationships);
        // Each load-more request asks for the next page. onPostListLoaded then appends it or ends
        // paging.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ++page;
                loadPosts();
            }
        }, contentRv);
        contentRv.setAdapter(adapter);

        activityResultHelper = new ActivityResultHelper(this);
        // Must run before loadPosts so sortType holds the first option label on the first request.
        initSortFilter();
        if (SpUtils.isLoggedIn()) {
            loadPosts();
        }
    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.tv_content);
        RelativeLayout layout = findViewById(R.id.top);
        FrameLayout edtSearch = findViewById(R.id.search);
        tvTitle.setBackgroundColor(ThemeUtils.getColor(this, R.color.theme_color_one, true));
        layout.setBackgroundColor(ThemeUtils.getColor(this, R.color.theme_color_one, true));
        edtSearch.setBackground(ThemeUtils.getThemeDrawable(this, R.drawable.search_shape, true));

        contentRv = findViewById(R.id.content_rv);
        clubRv = findViewById(R.id.club_rv);
        hotLayout = findViewById(R.id.hot_layout);
        filterClubLl = findViewById(R.id.filter_club_ll);
        filterSortLl = findViewById(R.id.filter_sort_ll);
        filterBusinessCeertificationTv = findViewById(R.id.filter_business_certification_tv);
        filterSortTv = findViewById(R.id.filter_sort_tv);
        createRecordTv = findViewById(R.id.create_record_tv);
    }

    public final void loadTopClubs() {
        // Fetches page 1 with five "hot" clubs for the header row, which renderTopClubs also caps
        // at five.
        Subscription s1 = ClubApi.listClubsDefault(1, 5, "hot")
                .subscribe(RxSchedulers.subscriber(this::renderTopClubs));
        subscriptions.add(s1);
    }

    public final void loadMyClubs() {
        // A single request of up to 100 joined clubs, so the strip and the filter popup show at
        // most 100 of them.
        Subscription s1 = ClubApi.listClubsDefault(1, 100, "my_club")
                .subscribe(RxSchedulers.subscriber(this::onClubListLoaded));
        subscriptions.add(s1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the login launched from onClubClick and onMoreClubsButtonClick. A
        // successful login reloads the joined clubs and the post list, which loadPosts skipped
        // while logged out.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                loadMyClubs();
                loadPosts();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels every pending ClubApi callback so none touches views after destruction. Under
        // RxJava 1, anything added to an unsubscribed CompositeSubscription is unsubscribed
        // immediately.
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so several bus events that arrive while paused
        // cause one reload.
        if (needRefresh) {
            needRefresh = false;
            if (SpUtils.isLoggedIn()) {
                loadMyClubs();
            }
        }
        // Re-checked on every resume because login can change while another screen is on top.
        if (SpUtils.isLoggedIn()) {
            createRecordTv.setVisibility(View.VISIBLE);
        } else {
            createRecordTv.setVisibility(View.GONE);
        }
    }



    private void onClubListLoaded(ClubListResult result) {
        if (result.success()) {
            // An empty or failed result leaves both the popup and the strip as they were.
            if (ListUtils.isNotEmpty(result.data.club_list)) {
                List<ClubListResult.DataBean.ClubListBean> list = new ArrayList<>();
                // Synthetic first popup entry with id 0, so choosing it clears the club filter.
                ClubListResult.DataBean.ClubListBean item = new ClubListResult.DataBean.ClubListBean();
                item.id = 0;
                item.name = "全部";
                list.add(item);
                // The popup list copies the club references here, before the null is appended
                // below, so the popup never holds the "more" placeholder.
                list.addAll(result.data.club_list);
                popup = new PopupMenuWindow<ClubListResult.DataBean.ClubListBean>(this, list, clubName)
                        .setAnchorView(filterClubLl)
                        .setListener(this::selectClub);
                popup.setOnDismissListener(this::resetClubFilter);

                // Appends the null "more" entry that onClubClick treats as "open more clubs",
                // keeping it last in the strip.
                result.data.club_list.add(null);
                clubAdapter.setNewData(result.data.club_list);
            }
        }
    }

    private void resetClubFilter() {
        filterBusinessCeertificationTv.setSelected(false);
    }

    private void onClubFilterClick(View view) {
        // The popup exists only after a non-empty joined-club load. The first tap without it
        // starts that load, and a later tap shows the menu.
        if (popup == null) {
            loadMyClubs();
        } else {
            popup.showAtAnchor();
            filterBusinessCeertificationTv.setSelected(true);
        }
    }

    private void selectClub(ClubListResult.DataBean.ClubListBean bean) {
        clubId = bean.id;
        clubName = bean.name;
        // Resets to page 1 so onPostListLoaded replaces the list instead of appending to it.
        page = 1;
        loadPosts();
    }

    public final void loadPosts() {
        // Without login no request is made, and the list keeps whatever it showed.
        if (! SpUtils.isLoggedIn()) return;

        String sort = "click";
        // Only the second sort option label maps to "update". Any other value, including the first
        // option, keeps "click".
        if (! "热度".equals(sortType) && "时间".equals(sortType)) {
            sort = "update";
        }
        // Requests 20 posts per page. onPostListLoaded uses that same 20 to decide whether more
        // pages exist.
        Subscription s1 = ClubApi.listMyClubPosts(page, 20, sort, clubId)
                .subscribe(this::onPostListLoaded, this::onPostListError);
        subscriptions.add(s1);
    }

    private void onPostListLoaded(PostListResult result) {
        if (result.success()) {
            // Author relationships are requested before the rows are drawn, and
            // onRelationshipsLoaded redraws them when the answer arrives.
            loadRelationships(result.data.post_list);
            if (page == 1) {
                // Page 1 replaces the data with a copy of the server list. Later pages append.
                adapter.setNewData(new ArrayList<>(result.data.post_list));
            } else {
                adapter.addData(result.data.post_list);
            }
            // A short page means the end of the list. With 20 posts load-more stays enabled, and
            // with 7 it is ended.
            if (result.data.post_list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            ToastUtils.show(result.msg);
            // Rolls back the increment made by the load-more listener. If page 3 fails, page drops
            // to 2 and the next scroll asks for 3 again.
            if (page > 1) page--;
            adapter.loadMoreComplete();
        }
    }

    private void onPostListError(Throwable th) {
        // Same rollback as a failed response, so a transport error can also be retried by
        // scrolling.
        if (page > 1) page--;
        adapter.loadMoreComplete();
    }

    public final void loadRelationships(List<PostListResult.DataBean.PostListBean> list) {
        if (! SpUtils.isLoggedIn() && ListUtils.isEmpty(list)) return;

        List<Integer> ids = new ArrayList<>();
        // Collects each author id once, skipping posts without user_info or with a non-positive
        // id, and skipping ids already in the cache or already in this batch. Posts by authors 5,
        // 5 and 7, with 7 cached, request only 5.
        for (PostListResult.DataBean.PostListBean bean : list) {
            if (bean.user_info != null && bean.user_info.user_id > 0) {
                if (! ids.contains(bean.user_info.user_id) && ! relationships.containsKey(String.valueOf(bean.user_info.user_id))) {
                    ids.add(bean.user_info.user_id);
                }
            }
        }
        if (ListUtils.isNotEmpty(ids)) {
            // All missing ids go in one request, joined by ListUtils.join.
            Subscription s1 = ClubApi.getRelationships(ListUtils.join(ids))
                    .subscribe(RxSchedulers.subscriber(this::onRelationshipsLoaded));
            subscriptions.add(s1);
        }
    }

    private void onRelationshipsLoaded(RelationshipsResult result) {
        if (result.success()) {
            // Merges new entries into the shared cache, then redraws every row because affected
            // positions are not tracked.
            relationships.putAll(result.data);
            adapter.notifyDataSetChanged();
        }
    }

    private void openSearch(View view) {
        BusinessSearch2Activity.start(this);
    }

    public final void initSortFilter() {
        List<BusinessNewProductActivity.AttributeItem.OptionItem> list = new ArrayList<>();
        list.add(new BusinessNewProductActivity.AttributeItem.OptionItem("热度"));
        list.add(new BusinessNewProductActivity.AttributeItem.OptionItem("时间"));
        // The first option becomes the default sort, so the first loadPosts uses "click".
        sortType = list.get(0).name;
        sortPop = new PopupMenuWindow<BusinessNewProductActivity.AttributeItem.OptionItem>(this, list, sortType)
                .setAnchorView(filterSortLl)
                .setListener(this::onSortSelected);
        // The dismiss listener clears the highlighted state set in onSortFilterClick.
        sortPop.setOnDismissListener(this::resetSortFilter);
    }

    private void resetSortFilter() {
        filterSortTv.setSelected(false);
    }

    private void onSortFilterClick(View view) {
        sortPop.showAtAnchor();
        filterSortTv.setSelected(true);
    }

    private void onSortSelected(BusinessNewProductActivity.AttributeItem.OptionItem item) {
        sortType = item.name;
        // Changing sort restarts paging so the list is replaced rather than extended.
        page = 1;
        loadPosts();
    }

    private void onPostClick(BaseQuickAdapter ad, View view, int position) {
        PostListResult.DataBean.PostListBean bean = (PostListResult.DataBean.PostListBean) ad.getItem(position);
        if (bean == null) return;
        // Post type 1 opens the product detail screen and type 2 the post detail screen. Any other
        // type does nothing.
        if (bean.post_type == 1) {
            BusinessProductDetailActivity.start(this, bean.id);
        } else if (bean.post_type == 2) {
            BusinessPostDetailActivity.launch(this, bean.id);
        }
    }

    private void onPostChildClick(BaseQuickAdapter ad, View view, int position) {
        // Child clicks are ignored for item view types above 3.
        if (ad.getItemViewType(position) > 3) return;

        PostListResult.DataBean.PostListBean bean = (PostListResult.DataBean.PostListBean) ad.getItem(position);
        if (bean == null) return;

        // Only the three picture views set an index. The card and club-tag branches leave it at
        // -1, so the photo viewer below is skipped for them.
        int index = -1;
        int i = view.getId();
        if (i == R.id.pic_one) {
            index = 0;
        } else if (i == R.id.pic_two) {
            index = 1;
        } else if (i == R.id.pic_three) {
            index = 2;
        }else if (i == R.id.business_card_tv) {
            if (bean.user_info != null) {
                Intent intent = BusinessSubmitCardActivity.createIntent(getActivity(), bean.user_info.id, "2");
                // The submission screen's result goes to FollowResultCallback, which marks this
                // author's cached relationship as 3 on success.
                activityResultHelper.startForResult(intent, new FollowResultCallback(this, 13, bean, ad));
            }
        } else if (i == R.id.club_tag_tv) {
            BusinessClubDetailActivity.start(getActivity(), bean.club_id);
        }
        if (index > -1) {
            // Pictures are stored as one ";"-separated string. For "a;b;c", tapping pic_two opens
            // the viewer on "b" at index 1.
            List<String> list = ListUtils.split(bean.product_pic_set, ";");
            if (ListUtils.isNotEmpty(list)) {
                PhotoViewPagerActivity.launchPhotos(getActivity(), list, "帖子图片", index);
            }
        }

    }

    private void renderTopClubs(ClubListResult result) {
        if (result.success()) {
            if (ListUtils.isNotEmpty(result.data.club_list)) {
                // Clears earlier cards so a repeated load replaces the row instead of adding to
                // it.
                hotLayout.removeAllViews();
                for (int i = 0; i < Math.min(result.data.club_list.size(), 5); i++) {
                    ClubListResult.DataBean.ClubListBean bean = result.data.club_list.get(i);
                    View view = getLayoutInflater().inflate(R.layout.item_hot_club, hotLayout, false);
                    ImageView clubIv = view.findViewById(R.id.club_iv);
                    TextView nameTv = view.findViewById(R.id.name_tv);
                    TextView descTv = view.findViewById(R.id.des_tv);
                    TextView categoryOne = view.findViewById(R.id.category_tv_one);
                    TextView categoryTwo = view.findViewById(R.id.category_tv_two);
                    TextView countTv = view.findViewById(R.id.count_tv);
                    ImageView clubSelectedIv = view.findViewById(R.id.club_selected_iv);

                    if (StringUtils.isNotEmpty(bean.logo)) {
                        Glide.with(this).load(bean.logo).into(clubIv);
                    }
                    nameTv.setText(bean.name);
                    descTv.setText(bean.introduction);
                    countTv.setText(String.valueOf(bean.members_amount));
                    // Shows at most the first two categories. A club with no categories leaves
                    // both tag views as the layout defines them.
                    if (ListUtils.isNotEmpty(bean.category_list)) {
                        categoryOne.setVisibility(View.VISIBLE);
                        categoryOne.setText(bean.category_list.get(0).name_cn);
                        if (bean.category_list.size() > 1) {
                            categoryTwo.setVisibility(View.VISIBLE);
                            categoryTwo.setText(bean.category_list.get(1).name_cn);
                        }
                    }

                    view.setOnClickListener(v -> onTopClubClick(bean, v));
                    hotLayout.addView(view);
                }
            }
        }
    }

    private void onTopClubClick(ClubListResult.DataBean.ClubListBean bean, View view) {
        BusinessClubDetailActivity.start(this, bean.id);
    }

    private boolean onClubLongClick(BaseQuickAdapter ad, View view, int position) {
        ClubListResult.DataBean.ClubListBean bean = (ClubListResult.DataBean.ClubListBean) ad.getItem(position);
        if (bean != null) {
            // The trailing null "more" entry gets no dialog. Returning true marks the long press
            // as handled either way.
            new AlertDialog.Builder(this)
                    .setMessage("退出商圈“" + bean.name + "”?")
                    .setPositiveButton("确定", (d, i) -> quitClub(bean.id))
                    .setNegativeButton("取消", null)
                    .show();
        }
        return true;
    }

    public final void quitClub(long id) {
        Subscription s1 = ClubApi.leaveClub(id)
                .subscribe(RxSchedulers.subscriber(r -> onQuitResult(id, r)));
        subscriptions.add(s1);
    }

    private void onQuitResult(long id, BaseEntity result) {
        if (result.success()) {
            // On success, removes the left club from the strip by id. The null "more" entry is
            // skipped by the null check.
            List<ClubListResult.DataBean.ClubListBean> list = clubAdapter.getData();
            if (ListUtils.isNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null && list.get(i).id == id) {
                        clubAdapter.remove(i);
                    }
                }
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    private void openMoreClubs(View view) {
        //more club
        Intent intent = new Intent(BusinessClubActivity.this, BusinessMoreClubActivity.class);
        startActivity(intent);
    }

    private void onMyClubChanged(BusinessMyClubChange change) {
        // Only records that a change happened. onResume does the reload.
        needRefresh = true;
    }

    private void onClubClick(BaseQuickAdapter ad, View view, int position) {
        ClubListResult.DataBean.ClubListBean bean = (ClubListResult.DataBean.ClubListBean) ad.getItem(position);
        // A null item is the trailing "more" entry. Logged-in users get the more-clubs screen, and
        // others go to login with request code 2.
        if (bean != null) {
            BusinessClubDetailActivity.start(this, bean.id);
        } else {
            if (SpUtils.isLoggedIn()) {
                Intent intent = new Intent(BusinessClubActivity.this, BusinessMoreClubActivity.class);
                startActivity(intent);
            } else {
                LoginActivity.startLoginForResult(this, 2);
            }
        }
    }

    private void onMoreClubsButtonClick(View view) {
        if (SpUtils.isLoggedIn()) {
            startActivity(new Intent(this, BusinessMoreClubActivity.class));
        } else {
            LoginActivity.startLoginForResult(this, 2);
        }
    }

    private void onPublishClick(View view) {
        // The dialog is created once and reused on later taps.
        if (dialog == null) {
            dialog = new CreateTypeDialog(getActivity());
        }
        dialog.show();
    }


}
