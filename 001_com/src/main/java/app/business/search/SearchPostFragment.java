/*
 * Runs a keyword search for posts in a paged list and, for a logged-in user, fetches each new
 * author's relationship into a map the adapter reads when drawing rows. setKeyword restarts from
 * page 1 and cancels outstanding requests, but only once the views exist; load-more and the retry
 * handlers call loadPosts with the current page. Each successful page first triggers
 * loadRelationships, whose results only extend the map and redraw. Row taps open product or post
 * detail by post_type, and child taps open the image viewer, club detail or a card-submission
 * screen whose OK result is applied by RelationshipCallback.
 */
package app.business.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.business.activity.BusinessClubDetailActivity;
import com.lanlenix.business.activity.BusinessPostDetailActivity;
import com.lanlenix.business.activity.BusinessProductDetailActivity;
import com.lanlenix.business.activity.BusinessSearch2Activity;
import com.lanlenix.business.adapter.BusinessListAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.RelationshipsResult;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.ClubApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import decoration.DividerDecoration;
import activity.result.ActivityResultHelper;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class SearchPostFragment extends BaseTagFragment {
    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;

    public BusinessListAdapter adapter;

    public ActivityResultHelper activityHelper;

    /**
     * Keyed by user_id as a decimal string. The same map instance is handed to the adapter in
     * initViews, so entries added later show after notifyDataSetChanged. Nothing here removes
     * entries, so a new keyword reuses them.
     */
    public Map<String, RelationshipsResult.DataBean> relationships = new ArrayMap<>();

    public CompositeSubscription disposables = new CompositeSubscription();

    public int page = 1;

    public static SearchPostFragment newInstance() {
        SearchPostFragment fragment = new SearchPostFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_post, container, false);
        initViews(view);
        initActivityHelper();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Before onCreateView the keyword is only stored, and onCreateView starts no request, so
        // loading begins with the next setKeyword call.
        if (recyclerView != null && adapter != null) {
            page = 1;
            // clear cancels the in-flight page and relationship requests but, unlike unsubscribe,
            // leaves the composite usable for the new ones.
            disposables.clear();
            loadPosts();
        }
    }

    public final void loadPosts() {
        // With an empty keyword no request is made and the loading layout keeps its current state.
        if (StringUtils.isEmpty(keyword)) return;
        Subscription subscription = ClubApi.searchPosts(page, 20, keyword)
                .subscribe(result -> onPostsLoaded(result), e -> onPostsError(e));
        disposables.add(subscription);
    }

    private void onPostsLoaded(PostListResult result) {
        if (result.success()) {
            // Relationships are requested before the rows are set; they arrive later and trigger a
            // redraw.
            loadRelationships(result.data.post_list);
            // Page 1 is copied into a new ArrayList so later addData calls append to a list the
            // adapter owns. The host activity must be a BusinessSearch2Activity, because the count
            // update casts to it.
            if (page == 1) {
                adapter.setNewData(new ArrayList<>(result.data.post_list));
                ((BusinessSearch2Activity) getActivity()).updatePostCount(result.data);
            } else {
                adapter.addData(result.data.post_list);
            }
            // Same rule as the page size of 20 above: a page shorter than 20 ends load-more.
            if (result.data.post_list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // The empty state shows only when the adapter holds no posts after this page, for
            // example when page 1 returns 0 posts.
            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
            }
        } else {
            ToastUtils.show(result.msg);
            // A later page rolls back its increment, while a failed page 1 shows the error layout,
            // since there is no list to keep.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.showError();
            }
            adapter.loadMoreComplete();
        }
    }

    private void onPostsError(Throwable e) {
        e.printStackTrace();
        if (page > 1) {
            page--;
        } else {
            loadingLayout.showError();
        }
        adapter.loadMoreComplete();
    }

    public final void loadRelationships(List<PostListResult.DataBean.PostListBean> posts) {
        // When logged out nothing is fetched and rows have no entries in the map.
        if (!SpUtils.isLoggedIn() || ListUtils.isEmpty(posts)) return;
        // Only request users whose relationship is not cached yet
        List<Integer> userIds = new ArrayList<>();
        // Example: posts by users 7, 7 and 9 with 9 already cached give userIds [7], because
        // duplicates and cached users are skipped, as are a missing user_info and ids of 0 or
        // below.
        for (PostListResult.DataBean.PostListBean post : posts) {
            if (post.user_info != null && post.user_info.user_id > 0
                    && !userIds.contains(post.user_info.user_id)
                    && !relationships.containsKey(String.valueOf(post.user_info.user_id))) {
                userIds.add(post.user_info.user_id);
            }
        }
        if (ListUtils.isNotEmpty(userIds)) {
            Subscription subscription = ClubApi.getRelationships(ListUtils.join(userIds))
                    .subscribe(RxSchedulers.subscriber(result -> onRelationshipsLoaded(result)));
            disposables.add(subscription);
        }
    }

    private void onRelationshipsLoaded(RelationshipsResult result) {
        if (result.success()) {
            // putAll overwrites any existing entries with the returned values.
            relationships.putAll(result.data);
            adapter.notifyDataSetChanged();
        }
    }

    public final void initActivityHelper() {
        activityHelper = new ActivityResultHelper(getActivity());
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingLayout = view.findViewById(com.luck.picture.lib.R.id.loading);
        initEmptyViews();
        // Starts in the content state so the empty list is visible before any search.
        loadingLayout.showContent();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorUtils2.getColor2(R.color.dividerColor))
                .setHeight(DensityUtils.dp2px(getContext(), 1.0F)));
        adapter = new BusinessListAdapter(false);
        // Passes the shared map, so the adapter sees later putAll results without being set again.
        adapter.setRelationships(relationships);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, itemView, position) -> onItemClick(adapter, itemView, position));
        adapter.setOnItemChildClickListener((adapter, itemView, position) -> onItemChildClick(adapter, itemView, position));
    }

    public final void initEmptyViews() {
        SmmLoadingLayout.StateHolder emptyHolder = loadingLayout.getEmptyHolder();
        // Replaces the empty holder's view with a custom layout inflated against the holder's
        // parent.
        emptyHolder.view = getLayoutInflater().inflate(R.layout.layout_empty,
                emptyHolder.parent, false);
        TextView tvEmpty = emptyHolder.view.findViewById(R.id.tv_empty);
        TextView tvRefresh = emptyHolder.view.findViewById(R.id.tv_tip);
        loadingLayout.getErrorHolder().setClickListener(view -> onErrorRetry(view));
        tvEmpty.setText("暂无内容");
        // INVISIBLE hides the tip but keeps its space in the layout.
        tvRefresh.setVisibility(View.INVISIBLE);
        loadingLayout.getErrorHolder().setClickListener(view -> onEmptyRetry(view));
    }

    private void onErrorRetry(View view) {
        // Repeats the current page.
        loadPosts();
    }

    private void onEmptyRetry(View view) {
        loadPosts();
    }

    private void onLoadMore() {
        page++;
        loadPosts();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PostListResult.DataBean.PostListBean item = (PostListResult.DataBean.PostListBean) adapter.getItem(position);
        if (item == null) return;
        // Only post_type 1 (product detail) and 2 (post detail) open a screen; other types do
        // nothing.
        if (item.post_type == 1) {
            BusinessProductDetailActivity.start(getActivity(), item.id);
        } else if (item.post_type == 2) {
            BusinessPostDetailActivity.launch(getActivity(), item.id);
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int layout = adapter.getItemViewType(position);
        // View types above 3 are ignored, so their child taps do nothing.
        if (layout > 3) return;
        PostListResult.DataBean.PostListBean item = (PostListResult.DataBean.PostListBean) adapter.getItem(position);
        if (item == null) return;
        // Stays at -1 unless one of the three image views was tapped, and then gives the photo
        // position to open.
        int index = -1;
        switch (view.getId()) {
            case R.id.iv_image:
                index = 0;
                break;
            case R.id.iv_image1:
                index = 1;
                break;
            case R.id.iv_image2_0:
                index = 2;
                break;
            case R.id.business_card_tv:
                if (item.user_info != null) {
                    // The card screen gets user_info.id, while the relationships map is keyed by
                    // user_info.user_id.
                    Intent intent = BusinessSubmitCardActivity.createIntent(getActivity(), item.user_info.id, "2");
                    activityHelper.startForResult(intent, new RelationshipCallback(this, 13, item, adapter));
                }
                break;
            case R.id.club_tag_tv:
                BusinessClubDetailActivity.start(getActivity(), item.club_id);
                break;
        }
        if (index > -1) {
            // product_pic_set is split on ';', and the viewer opens at the tapped index only if
            // the split yields photos.
            List<String> photos = ListUtils.split(item.product_pic_set, ";");
            if (ListUtils.isNotEmpty(photos))
                PhotoViewPagerActivity.launchPhotos(getActivity(), photos, "帖子图片", index);
        }
    }

}
