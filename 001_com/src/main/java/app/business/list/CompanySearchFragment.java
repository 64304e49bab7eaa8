/*
 * Searches companies by keyword in pages of 20 and lists them, with a tag strip whose tags start a
 * new search in the host activity. setKeyword and setTags may be called before or after the view
 * exists; both store the value and touch views only once initViews has run. onCreateView builds
 * the views and calls refresh. After that, loadNextPage raises page and loadData asks CardApi for
 * it. handleSearchResult and handleSearchError replace or append rows, switch loadingLayout
 * between content, empty and error, and take page back by one when a later page fails.
 */
package app.business.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.business.activity.BusinessCompanyCardActivity;
import com.lanlenix.business.activity.BusinessSearchActivity;
import com.lanlenix.model.club.SearchCompanyResult;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import rx.subscriptions.CompositeSubscription;

import java.util.List;

import api.CardApi;

import decoration.DividerDecoration;
import com.lanlenix.utils.StringUtils;

public class CompanySearchFragment extends SearchFilterFragment {
    public BaseQuickAdapter<SearchCompanyResult.DataBean.ListBean, BaseViewHolder> adapter;
    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;
    public CompositeSubscription disposables = new CompositeSubscription();
    /**
     * One-based number of the last requested page; handleSearchResult replaces rows when it is 1
     * and appends otherwise.
     */
    public int page = 1;
    public TagContainerLayout tagLayout;
    /**
     * Holds tags set before the view exists, so initViews can apply them once tagLayout is found.
     */
    public List<String> tags;
    public View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frag_company, container, false);
        initViews(view);
        // If no keyword has been set yet, loadData sends nothing and the layout stays in its
        // content state.
        refresh();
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
        // Before onCreateView has built the views, only the keyword is stored; refresh in
        // onCreateView later searches with it.
        if (recyclerView == null || adapter == null) {
            return;
        }
        // A new keyword always restarts at page 1, so the reply replaces the old rows instead of
        // appending to them.
        page = 1;
        loadData();
        emptyView.setVisibility(View.GONE);
    }

    private void handleSearchResult(SearchCompanyResult result) {
        if (result.success()) {
            if (page == 1) {
                adapter.setNewData(result.data.list);
            } else {
                adapter.addData(result.data.list);
            }
            // A page shorter than 20 is treated as the last one; loadMoreEnd(true) stops further
            // load-more calls.
            if (result.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // The empty state is judged on the whole list, so a short later page never shows it.
            if (adapter.getData().size() == 0) {
                loadingLayout.empty();
            } else {
                loadingLayout.content();
            }
        } else {
            ToastUtils.show(result.msg);
            // Example: a scroll from page 3 makes loadNextPage set 4. If that request fails, page
            // returns to 3, so the next scroll asks for 4 again rather than skipping it. A failure
            // on page 1 shows the error state instead.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.error();
            }
            adapter.loadMoreComplete();
        }
    }

    private void handleSearchError(Throwable throwable) {
        // A thrown error is treated like a failed reply but shows no toast.
        if (page > 1) {
            page--;
        } else {
            loadingLayout.error();
        }
        adapter.loadMoreComplete();
    }

    /**
     * Sends no request while `StringUtils.isEmpty` reports the keyword empty. The reply goes to
     * `handleSearchResult` or `handleSearchError` for the current `page`.
     */
    public final void loadData() {
        if (StringUtils.isEmpty(keyword)) return;
        disposables.add(CardApi.searchCompany(page, 20, keyword)
                .subscribe(this::handleSearchResult, this::handleSearchError));
    }

    private void onErrorRetryClick(View view) {
        loadData();
    }

    private void onEmptyRetryClick(View view) {
        loadData();
    }

    private void loadNextPage() {
        page++;
        loadData();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchCompanyResult.DataBean.ListBean item = this.adapter.getItem(position);
        // Only companies with card_total above zero open the card screen, which matches the rows
        // that show the card-count line.
        if (item != null && item.card_total > 0) {
            BusinessCompanyCardActivity.start(getActivity(), item);
        }
    }

    public final void initViews(View view) {
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.loadingLayout = view.findViewById(R.id.loading);
        tagLayout = view.findViewById(R.id.con_company_tag);
        emptyView = view.findViewById(R.id.ll_tag);
        this.initEmptyState();
        loadingLayout.content();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorCache.getColor2(R.color.divider))
                .setHeight(DensityUtils.dp2px(getContext(), 1)));

        this.adapter = new BaseQuickAdapter<SearchCompanyResult.DataBean.ListBean, BaseViewHolder>(R.layout.layout_company_item) {
            @Override
            public void convert(BaseViewHolder helper, SearchCompanyResult.DataBean.ListBean item) {
                // The image is cleared when there is no logo, so a recycled row does not keep the
                // previous company's logo.
                if (StringUtils.isNotEmpty(item.logo)) {
                    ImageLoader.loadUrlInContext(CompanySearchFragment.this.getContext(), helper.getView(R.id.img_icon), item.logo);
                } else {
                    ((ImageView) helper.getView(R.id.img_icon)).setImageBitmap(null);
                }

                helper.setText(R.id.tv_company_name, item.company_name);
                helper.setText(R.id.tv_registration_time, "成立时间：" + item.getShowTime());
                helper.setText(R.id.tv_registered_capital, "注册资金：" + item.regCapital);
                if (item.card_total > 0) {
                    // In BaseQuickAdapter, setGone(id, true) makes the view visible and false
                    // hides it, so the card-count line appears only when card_total is above zero.
                    helper.setGone(R.id.tv_user_tips, true);
                    helper.setText(R.id.tv_user_tips, "该企业共有" + item.card_total + "张名片");
                } else {
                    helper.setGone(R.id.tv_user_tips, false);
                }
            }
        };

        adapter.setEnableLoadMore(true);
        // loadNextPage raises page before requesting, and the reply handlers undo that if the
        // request fails.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((rv, vi, pos) -> onItemClick(rv, vi, pos));

        //标签搜索
        tagLayout.setIsTagViewClickable(true);
        // setTags may already have stored tags before this view existed.
        if (tags != null) {
            tagLayout.setTags(tags);
        }
        tagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }

            // This assumes the host is a BusinessSearchActivity; in any other activity the cast
            // throws ClassCastException.
            @Override
            public void onTagClick(int position, String text) {
                ((BusinessSearchActivity) getActivity()).search(text);
            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }
        });
    }

    @Override
    public void setTags(List<String> tags) {
        this.tags = tags;
        if (tagLayout != null) {
            tagLayout.setTags(tags);
            // Once tagLayout exists the tags apply at once, and an empty tag list also hides
            // emptyView if it is showing.
            if (emptyView.getVisibility() == View.VISIBLE && tags.isEmpty()) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public final void refresh() {
        loadData();
    }

    public final void initEmptyState() {
        SmmLoadingLayout.BaseHolder baseHolder = loadingLayout.getEmptyHolder();
        // The empty holder's view is replaced with this inflated layout, whose text is set below.
        baseHolder.view = getLayoutInflater().inflate(R.layout.layout_simple_empty, baseHolder.parent, false);
        TextView tvContent = baseHolder.view.findViewById(com.beizi.fusion.R.id.tv_empty);
        TextView tvHint = baseHolder.view.findViewById(R.id.tv_tips);
        // Retry from the error state calls loadData again with the current page and keyword.
        loadingLayout.getErrorHolder().setOnRetryClickListener(this::onErrorRetryClick);
        tvContent.setText("暂无内容");
        tvHint.setVisibility(View.INVISIBLE);
        loadingLayout.getErrorHolder().setOnRetryClickListener(this::onEmptyRetryClick);
    }

}
