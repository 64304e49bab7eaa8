/*
 * Shows a paged list of business posts, twenty per page, under a header label, plus a tag cloud
 * for searching. On creation it picks a search mode from the logged-in user's industries. It falls
 * back to the default click-ordered feed when the user is logged out, has no industries, or the
 * lookup fails. loadPosts then fetches page pageIndex for that mode. Load-more raises pageIndex,
 * each result replaces or appends to the adapter data, and a failure rolls the page back. The host
 * activity changes the query through setKeyword and setTags, and tag taps call back into it
 * through BusinessSearchActivity.search.
 */
package app.business.list;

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
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import api.CardApi;

import decoration.DividerDecoration;

import com.lanlenix.utils.ListUtils;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class PostListFragment extends SearchFilterFragment {
    public RecyclerView recyclerView;
    /**
     * Holds every request started here. onDestroy unsubscribes all of them.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public BusinessListAdapter adapter;
    /**
     * One-based page number of the latest request. It is rolled back when that request fails.
     */
    public int pageIndex = 1;
    public TagContainerLayout tagContainer;
    /**
     * Kept so that tags set before the view exists are applied in initViews.
     */
    public List<String> tags;
    public View tagsEmptyView;
    public int searchMode; // 0=keyword, 1=industry, 2=default
    public SmmLoadingLayout loadingLayout;
    public TextView headerView;
    /**
     * The latest post request. It is replaced on each loadPosts call so an older response cannot
     * land after a newer query.
     */
    private Subscription postSubscription;

    public static PostListFragment newInstance() {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(2131493288, container, false);
        initViews(root);
        loadUserInfo();
        return root;
    }

    public final void loadUserInfo() {
        // Logged-out users skip the profile lookup and get the default feed, mode 2.
        if (SpUtils.isLoggedIn()) {
            Subscription subscription = BusinessUserInfoManager.INS().getNotNullData()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::onUserInfoLoaded, this::onUserInfoError);
            subscriptions.add(subscription);
        } else {
            searchMode = 2;
            loadPosts();
        }
    }

    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean dataBean) {
        if (ListUtils.isEmpty(dataBean.industry_list)) {
            searchMode = 2;
        } else {
            // A user with industries searches by them in mode 1, using the industry string as the
            // keyword.
            keyword = dataBean.getIndustryStr();
            searchMode = 1;
        }
        loadPosts();
    }

    public static void logError(Throwable throwable) {
        Logger.info("error");
    }

    private void onUserInfoError(Throwable throwable) {
        logError(throwable);
        searchMode = 2;
        loadPosts();
    }

    public final void initEmptyView() {
        SmmLoadingLayout.BaseHolder holder = loadingLayout.getEmptyHolder();
        holder.view = getLayoutInflater().inflate(2131493778, holder.parent, false);
        TextView textView = holder.view.findViewById(R.id.tv_empty);
        TextView btn = holder.view.findViewById(2131300058);
        loadingLayout.getErrorHolder().setOnRetryClickListener(this::onEmptyRetryClick);
        textView.setText("暂无内容");
        // The empty state offers no button. INVISIBLE keeps the button's space in the layout.
        btn.setVisibility(View.INVISIBLE);
        loadingLayout.getErrorHolder().setOnRetryClickListener(this::onErrorRetryClick);
    }

    private void onEmptyRetryClick(View view) {
        loadPosts();
    }

    private void onErrorRetryClick(View view) {
        loadPosts();
    }

    public final void initViews(View root) {
        recyclerView = root.findViewById(2131298666);
        loadingLayout = root.findViewById(com.luck.picture.lib.R.id.loading);
        tagContainer = root.findViewById(2131299265);
        tagsEmptyView = root.findViewById(2131301077);
        initEmptyView();
        // Starts in the content state. The empty or error state is chosen once the first response
        // arrives.
        loadingLayout.content();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorCache.getColor2(2131099696))
                .setHeight(DensityUtils.dp2px(getContext(), 1)));
        adapter = new BusinessListAdapter(false);
        adapter.setEnableLoadMore(true);
        // The adapter calls loadNextPage when the list scrolls near its end.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        headerView = new TextView(getContext());
        headerView.setTextColor(ColorCache.getColor2(2131100819));
        headerView.setTextSize(16);
        headerView.setGravity(Gravity.CENTER_VERTICAL);
        headerView.setText("智能推荐");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 30));
        headerView.setLayoutParams(params);
        // The header stays for the recommended feed and is hidden by setKeyword once the user
        // searches.
        adapter.addHeaderView(headerView);
        adapter.setOnItemClickListener(this::onPostItemClick);

        tagContainer.setIsTagViewClickable(true);
        if (tags != null) {
            tagContainer.setTags(tags);
        }
        // A tag tap runs a search in the host, which must be a BusinessSearchActivity for the cast
        // to succeed.
        tagContainer.setOnTagClickListener(new TagView.c_2() {
            @Override
            public void onTagClick(int position, String text) {
                ((BusinessSearchActivity) getActivity()).search(text);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    private void loadNextPage() {
        // Advances the page before loading. onPostListLoaded and onPostListError undo this if the
        // request fails.
        pageIndex++;
        loadPosts();
    }

    private void onPostItemClick(BaseQuickAdapter adapter, View view, int position) {
        PostListResult.DataBean.PostListBean bean = (PostListResult.DataBean.PostListBean) adapter.getItem(position);
        if (bean != null) {
            int type = bean.post_type;
            // post_type 1 opens the product page and post_type 2 the post page. Other types are
            // ignored.
            if (type == 1) {
                BusinessProductDetailActivity.start(getActivity(), bean.id);
            } else if (type == 2) {
                BusinessPostDetailActivity.start(getActivity(), bean.id);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // If this runs before onCreateView, the keyword is only stored.
        if (recyclerView == null || adapter == null) {
            return;
        }

        // An explicit keyword switches to mode 0 and restarts at page 1, so the results replace
        // the list instead of being appended.
        searchMode = 0;
        pageIndex = 1;
        loadPosts();
        headerView.setVisibility(View.GONE);
        tagsEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void setTags(List<String> tags) {
        this.tags = tags;
        if (tagContainer != null) {
            tagContainer.setTags(tags);
            // Hides the no-tags view when an empty tag list is set while that view is showing.
            if (tagsEmptyView.getVisibility() == View.VISIBLE && tags.isEmpty()) {
                tagsEmptyView.setVisibility(View.GONE);
            }
        }
    }

    public final void loadPosts() {
        rx.Observable<PostListResult> observable;
        // Mode 2 loads the feed ordered by click. Modes 0 and 1 search by keyword and do nothing
        // without one, for example when a user's industry string is empty.
        if (searchMode == 2) {
            observable = CardApi.getPostList(pageIndex, 20, "click");
        } else {
            if (StringUtils.isEmpty(keyword)) {
                return;
            }
            observable = CardApi.searchPostList(pageIndex, 20, keyword);
        }
        // CompositeSubscription.remove also unsubscribes the removed request, so a response still
        // in flight is dropped.
        if (postSubscription != null) {
            subscriptions.remove(postSubscription);
        }
        Subscription subscription = observable.subscribe(
                this::onPostListLoaded,
                this::onPostListError
        );
        postSubscription = subscription;
        subscriptions.add(subscription);
    }

    private void onPostListLoaded(PostListResult result) {
        if (result.success()) {
            if (pageIndex == 1) {
                // Page 1 replaces the list with a copy of the response list. Later pages are
                // appended.
                adapter.setNewData(new ArrayList<>(result.data.post_list));
            } else {
                adapter.addData(result.data.post_list);
            }
            // A short page marks the end. With 20 per page, a response of 7 items stops load-more,
            // while exactly 20 allows another request, which may return 0.
            if (result.data.post_list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // Checks the adapter's total rather than this page, so an empty later page keeps the
            // existing list visible.
            if (adapter.getData().size() == 0) {
                loadingLayout.empty();
            } else {
                loadingLayout.content();
            }
        } else {
            ToastUtils.show(result.msg);
            // A failed later page steps pageIndex back, for example from 3 to 2, so the next
            // load-more retries page 3. A failed first page shows the error state, whose retry
            // calls loadPosts.
            if (pageIndex > 1) {
                pageIndex--;
            } else {
                loadingLayout.error();
            }
            // Releases the load-more spinner so the user can trigger it again.
            adapter.loadMoreComplete();
        }
    }

    private void onPostListError(Throwable throwable) {
        // Applies the same rollback as a failed response.
        if (pageIndex > 1) {
            pageIndex--;
        } else {
            loadingLayout.error();
        }
        adapter.loadMoreComplete();
    }

}
