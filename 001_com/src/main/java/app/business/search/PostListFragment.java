/*
 * Lists posts in a paged RecyclerView, either as a click-sorted feed or as keyword search results,
 * under a clickable strip of tags. On view creation it picks the query. Logged-in users with a
 * non-empty industry list search by their industry text (searchType 1). Everyone else, and any
 * failed user-info request, gets the feed (searchType 2). setKeyword later switches to a plain
 * keyword search (searchType 0). Every request goes through loadPosts, whose results land in
 * onPostsLoaded or onPostsError. page tracks the 1-based page being fetched, 20 posts at a time.
 */
package app.business.search;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.business.activity.BusinessPostDetailActivity;
import com.lanlenix.business.activity.BusinessProductDetailActivity;
import com.lanlenix.business.activity.BusinessSearchActivity;
import com.lanlenix.business.adapter.BusinessListAdapter;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.ClubApi;

import decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class PostListFragment extends BaseTagFragment {
    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;
    public TagContainerLayout tagLayout;
    public View emptyView;
    public BusinessListAdapter adapter;

    /**
     * Holds the user-info and post requests; setKeyword clears it, and onDestroy unsubscribes it
     * for good.
     */
    public CompositeSubscription disposables = new CompositeSubscription();
    public TextView headerView;
    /**
     * loadNextPage raises this before loading, and a failed later page lowers it again.
     */
    public int page = 1;
    /**
     * The value 2 selects the click-sorted feed; any other value searches with keyword.
     */
    public int searchType;
    /**
     * Kept so that tags set before the views exist can be applied in initViews.
     */
    public List<String> tags;

    public static PostListFragment newInstance() {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_post_list, container, false);
        initViews(rootView);
        loadUserInfo();
        return rootView;
    }

    public final void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rcv);
        loadingLayout = rootView.findViewById(com.luck.picture.lib.R.id.loading);
        tagLayout = rootView.findViewById(R.id.tag_layout_088a);
        emptyView = rootView.findViewById(R.id.empty_view_0ea5);

        initEmptyView();
        loadingLayout.showContent();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorUtils2.getColor2(R.color.bg_content))
                .setHeight(DensityUtils.dp2px(getContext(), 1)));

        adapter = new BusinessListAdapter(false);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);

        headerView = new TextView(getContext());
        headerView.setTextColor(ColorUtils2.getColor2(R.color.text_important));
        headerView.setTextSize(16);
        headerView.setGravity(Gravity.CENTER_VERTICAL);
        headerView.setText("智能推荐");
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 30)));
        adapter.addHeaderView(headerView);

        adapter.setOnItemClickListener((a, v, p) -> onPostClick(a, v, p));

        tagLayout.setIsTagViewClickable(true);
        if (tags != null) {
            tagLayout.setTags(tags);
        }
        tagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            // Tapping a tag starts a new search in the host, which must be a
            // BusinessSearchActivity.
            @Override
            public void onTagClick(int position, String text) {
                ((BusinessSearchActivity) getActivity()).applySearch(text);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }
        });
    }

    /**
     * A post_type of 1 opens the product detail and 2 opens the post detail; other types and a
     * null item are ignored.
     */
    private void onPostClick(BaseQuickAdapter a, View v, int p) {
        PostListResult.DataBean.PostListBean item = (PostListResult.DataBean.PostListBean) a.getItem(p);
        if (item != null) {
            if (item.post_type == 1) {
                BusinessProductDetailActivity.start(getActivity(), item.id);
            } else if (item.post_type == 2) {
                BusinessPostDetailActivity.launch(getActivity(), item.id);
            }
        }
    }

    public final void initEmptyView() {
        TextView label;
        TextView retry;
        SmmLoadingLayout.StateHolder emptyHolder = loadingLayout.getEmptyHolder();
        // The empty state uses a custom layout with its retry button made invisible, so only the
        // label shows.
        emptyHolder.view = getLayoutInflater().inflate(R.layout.fragment_keyword_search_empty_view, emptyHolder.parent,false);
        label = emptyHolder.view.findViewById(R.id.tv_empty);
        retry = emptyHolder.view.findViewById(R.id.retry);

        loadingLayout.getErrorHolder().setClickListener(v -> onEmptyRetry(v));

        label.setText("暂无内容");
        retry.setVisibility(View.INVISIBLE);

        // Tapping the error view reruns loadPosts with the current page, which is always 1 while
        // the error view is shown.
        loadingLayout.getErrorHolder().setClickListener(v -> onErrorRetry(v));
    }

    private void onErrorRetry(View v) {
        loadPosts();
    }

    private void onEmptyRetry(View v) {
        loadPosts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    public final void loadUserInfo() {
        // Only logged-in users can get the industry-based search; everyone else goes straight to
        // the feed.
        if (SpUtils.isLoggedIn()) {
            Subscription subscribe = BusinessUserInfoManager.INS().getNotNullData()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(o -> onUserInfoLoaded(o),
                            e -> {
                                onUserInfoError(e);
                                searchType = 2;
                                loadPosts();
                            });
            disposables.add(subscribe);
        } else {
            searchType = 2;
            loadPosts();
        }
    }

    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean o) {
        // An empty industry_list gives the feed; a non-empty one replaces keyword with
        // getIndustryStr() and searches with it.
        if (ListUtils.isEmpty(o.industry_list)) {
            searchType = 2;
            loadPosts();
        } else {
            keyword = o.getIndustryStr();
            searchType = 1;
            loadPosts();
        }
    }

    /**
     * Only logs the error; the caller falls back to the click-sorted list.
     */
    public static void onUserInfoError(Throwable e) {
        Logger.info("error");
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;

        // Before onCreateView the keyword is only stored, because no request can run without the
        // adapter.
        if (recyclerView == null || adapter == null) {
            return;
        }

        searchType = 0;
        page = 1;
        // clear() cancels every pending request, including a user-info lookup that could still
        // switch the query. Unlike unsubscribe(), it leaves the composite usable for the new load.
        disposables.clear();
        loadPosts();
        headerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void setTags(List<String> tags) {
        this.tags = tags;
        // Before the views exist, the tags only wait in the field.
        if (tagLayout != null) {
            tagLayout.setTags(tags);
            // The empty view is hidden once the tag list becomes empty.
            if (emptyView.getVisibility() == View.VISIBLE && tags.isEmpty()) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public final void loadPosts() {
        Observable<PostListResult> ob;
        if (searchType == 2) {
            ob = ClubApi.listPosts(page, 20, "click");

        } else if (StringUtils.isEmpty(keyword)) {
            return;

        } else {
            ob = ClubApi.searchPosts(page, 20, keyword);
        }
        Subscription subscription = ob.subscribe(
                o -> onPostsLoaded(o),
                e -> onPostsError(e));
        disposables.add(subscription);
    }

    private void onPostsLoaded(PostListResult o) {
        if (o.success()) {
            // Page 1 replaces the list with a copy of the result, and later pages append to it.
            if (page == 1) {
                adapter.setNewData(new ArrayList<>(o.data.post_list));
            } else {
                adapter.addData(o.data.post_list);
            }
            // A short page ends paging: with 20 posts per page, 13 results on page 3 mean nothing
            // is left, so load-more stops.
            if (o.data.post_list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // Emptiness is judged on the adapter's whole list, not on this page alone.
            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
            }
        } else {
            ToastUtils.show(o.msg);
            // A failed later page steps page back so the next load-more retries it: if page 3
            // fails, page becomes 2 and loadNextPage asks for 3 again. A failed first page shows
            // the error view instead.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.showError();
            }
            adapter.loadMoreComplete();
        }
    }

    private void onPostsError(Throwable e) {
        // This is the same rollback as for a response that isn't a success, but without the toast.
        if (page > 1) {
            page--;
        } else {
            loadingLayout.showError();
        }
        adapter.loadMoreComplete();
    }

    private void loadNextPage() {
        page++;
        loadPosts();
    }

}
