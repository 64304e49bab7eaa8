/*
 * Shows one user's articles as a paged list with load-more. userId comes from the arguments, and
 * loadNews asks NewsApi for page pageNo of pageSize items. The reply handler replaces the list on
 * page 1 and appends on later pages. Load-more moves pageNo forward before the request, and any
 * failure moves it back. Both handlers stop the host activity's refresh indicator through
 * setHostLoading, and an empty list switches the loading layout to its empty view.
 */
package app.message.ui;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.found.question.activity.SubAnsHisHomePageActivity;
import com.lanlenix.found.question.activity.SubAnsMyHomePageActivity;
import com.lanlenix.found.question.adapter.SubansPeopleNewsAdapter;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.view.loadview.SimpleLoadingLayout;

import java.util.ArrayList;

import api.NewsApi;
import rx.subscriptions.CompositeSubscription;

public class UserNewsFragment extends Fragment {

    public View rootView;
    public SimpleLoadingLayout loadingLayout;
    public RecyclerView recyclerView;
    /**
     * pageNo starts at 1, the page that replaces rather than appends; onLoadMore raises it and
     * failures lower it again.
     */
    public int pageNo = 1;
    public int pageSize = 20;
    public int userId = -1;

    /**
     * The same list object is handed to the adapter in setupViews; the empty checks read its size.
     */
    public ArrayList<Newscenter.NewsProfile> newsList;
    public SubansPeopleNewsAdapter newsAdapter;
    public CompositeSubscription disposables = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_news,null);

        loadingLayout = rootView.findViewById(R.id.loadview);
        recyclerView = rootView.findViewById(R.id.rv);

        setupViews();
        setupListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    public final void loadNews() {
        disposables.add(NewsApi.getAuthorInfo(userId,pageNo,pageSize)
                .subscribe(
                        this::handleNewsReply,
                        this::handleNewsError
                ));
    }

    /**
     * Any non-zero code or null reply counts as failure. If load-more had moved from page 2 to 3,
     * pageNo drops back to 2 so the next scroll asks for page 3 again.
     */
    private void handleNewsReply(Newscenter.GetNewsAuthorInfoReply reply) {
        setHostLoading();

        loadingLayout.setViewState(0);

        if (reply == null || reply.getCodeMsg().getCode() != 0) {
            if (pageNo > 1) {
                pageNo--;
            }
            newsAdapter.loadMoreComplete();
        } else {
            if (reply.getCodeMsg().getCode() == 0 && reply.hasData() && reply.getData().getNewsDataCount() > 0) {
                if (pageNo == 1) {
                    newsAdapter.replaceData(reply.getData().getNewsDataList());
                } else {
                    newsAdapter.addData(reply.getData().getNewsDataList());
                }
                // A short page ends paging: 12 items with pageSize 20 calls loadMoreEnd. Exactly
                // 20 leaves load-more open for one more request, which may come back empty and end
                // it there.
                if (reply.getData().getNewsDataCount() < pageSize) {
                    newsAdapter.loadMoreEnd(true);
                } else {
                    newsAdapter.loadMoreComplete();
                }
            } else {
                newsAdapter.loadMoreEnd(true);
            }
        }

        // Runs after either branch, so a first page that fails or comes back empty turns off
        // load-more and shows view state 2 with the empty text.
        if (newsList.size() == 0) {
            newsAdapter.setEnableLoadMore(false);
            loadingLayout.setViewState(2);
            loadingLayout.setEmptyText(
                    "暂无文章",
                    R.drawable.empty_collect_news);
        }
    }

    private void handleNewsError(Throwable throwable) {
        setHostLoading();

        if (pageNo > 1) {
            pageNo--;
        }
        newsAdapter.loadMoreComplete();

        if (newsList.size() == 0) {
            loadingLayout.setViewState(2);
            loadingLayout.setEmptyText(
                    "暂无文章",
                    R.drawable.empty_collect_news);
        }
    }


    /**
     * Only the two profile activities are told to stop refreshing; with any other host, or after
     * detach when getActivity is null, this does nothing.
     */
    public void setHostLoading() {

        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof SubAnsHisHomePageActivity) {
            ((SubAnsHisHomePageActivity) getActivity()).setRefreshing(false);
        }else if (getActivity() instanceof SubAnsMyHomePageActivity){
            ((SubAnsMyHomePageActivity) getActivity()).setRefreshing(false);
        }
    }

    public final void setupViews() {
        loadingLayout.setQaStyle();

        newsList = new ArrayList<>();

        Bundle args = getArguments();
        // Needs an arguments Bundle; with none, getArguments returns null and this throws. A
        // Bundle without "userId" gives 0, not the field's initial -1.
        userId = args.getInt("userId",0);
        args.getBoolean("isMy",false);

        newsAdapter = new SubansPeopleNewsAdapter(newsList);
        newsAdapter.setEnableLoadMore(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(newsAdapter);

        // The first request starts here, so the adapter must exist before setupListeners attaches
        // its listeners.
        loadNews();
    }

    public void refresh() {
        // Returns early if the view has not been created yet. Otherwise it resets to page 1 so the
        // reply replaces the list, and turns load-more back on after a previous end.
        if (newsAdapter == null) {
            return;
        }

        pageNo = 1;
        newsAdapter.setEnableLoadMore(true);
        loadNews();
    }

    public final void setupListeners() {
        newsAdapter.setOnItemClickListener((adapter, view, position) -> onNewsItemClick(adapter, view, position));
        newsAdapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
    }

    private void onNewsItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is taken from the adapter by position, and its news id opens the detail screen.
        Newscenter.NewsProfile newsModel = (Newscenter.NewsProfile) adapter.getItem(position);
        if(newsModel != null){
            long id = newsModel.getNewsId();
            InfoDetailActivity.start(getActivity(), id);
        }
    }

    private void onLoadMore() {
        pageNo++;
        loadNews();
    }

}
