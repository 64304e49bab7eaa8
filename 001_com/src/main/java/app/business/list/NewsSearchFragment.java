/*
 * Shows news found for a company name, paged 20 at a time. newInstance puts the name in the
 * arguments. onCreateView builds the list in initViews; then initKeyword strips common
 * company-name words from the name and starts the first loadNews. Scrolling to the end runs
 * loadNextPage, which raises page. handleSearchReply and handleError replace or append rows,
 * choose the empty, error or content state, and take page back by one when a later page fails.
 * Subscriptions are held in disposables until onDestroy.
 */
package app.business.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.ListUtils;

import nm.ColorUtils;

import api.NewsApi;

import decoration.DividerDecoration;

import ud.DateUtils;

import com.lanlenix.quotation.fragment.BaseFragment;

public class NewsSearchFragment extends BaseFragment {
    public BaseQuickAdapter<Newscenter.NewsProfile, BaseViewHolder> adapter;
    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;
    public int page = 1;
    public String keyword;
    public CompositeSubscription disposables = new CompositeSubscription();

    public static String[] COMPANY_NAME_SUFFIXES = {
            "公司", "责任", "股份", "集团", "有限", "发展", "有色金属", "贸易", "科技", "信息", "电子商务", "技术", "网络", "销售"
    };

    public static NewsSearchFragment newInstance(String companyName) {
        NewsSearchFragment fragment = new NewsSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("company_name", companyName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frag_news, container, false);
        // initViews must run first, because initKeyword starts the request whose reply fills
        // adapter and loadingLayout.
        initViews(view);
        initKeyword();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    private void handleSearchReply(Newscenter.NewsKeywordsSearchReply reply) {
        // A code of 0 counts as success; any other code has its message shown as a toast.
        if (reply.getCodeMsg().getCode() == 0) {
            if (page == 1) {
                adapter.setNewData(ListUtils.toArrayList(reply.getData().getNewsListList()));
            } else {
                adapter.addData(ListUtils.toArrayList(reply.getData().getNewsListList()));
            }
            // An empty list, or one with fewer than 20 items, ends loading.
            if (ListUtils.isEmpty(reply.getData().getNewsListList()) || reply.getData().getNewsListList().size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            if (adapter.getData().size() == 0) {
                loadingLayout.empty();
            } else {
                loadingLayout.content();
            }
        } else {
            ToastUtils.show(reply.getCodeMsg().getMsg());
            if (page > 1) {
                page--;
            } else {
                // A failed first page shows the empty state, not the error state, and clears the
                // rows. A failed later page takes page back by one, so the next scroll asks for it
                // again.
                loadingLayout.empty();
                adapter.setNewData(null);
            }
            adapter.loadMoreComplete();
        }
    }

    private void handleError(Throwable throwable) {
        if (page > 1) {
            page--;
        } else {
            // Only a first-page error shows the error state, with a message and a retry tap that
            // calls loadNews for the same page.
            loadingLayout.error();
            adapter.setNewData(null);
            loadingLayout.getErrorHolder().setMessage("请求失败，触摸重试");
        }
        adapter.loadMoreComplete();
    }

    private void onErrorRetryClick(View view) {
        loadNews();
    }

    private void loadNextPage() {
        page++;
        loadNews();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Newscenter.NewsProfile item = this.adapter.getItem(position);
        if (item != null) {
            InfoDetailActivity.start(getActivity(), item.getNewsId());
        }
    }

    public final void loadNews() {
        // Asks for 20 items of the current page for keyword; the other arguments are fixed values.
        disposables.add(NewsApi.searchNews(20, page, keyword, 4, "0", 1)
                .subscribe(this::handleSearchReply, this::handleError));
    }

    public final void initKeyword() {
        // Needs the company_name argument set by newInstance. A name made only of listed words
        // leaves an empty keyword, which loadNews still sends.
        keyword = getArguments().getString("company_name");
        // Strip generic company-name words so the news search matches more loosely
        for (String suffix : COMPANY_NAME_SUFFIXES) {
            // Replacements run in array order and remove every occurrence. Example: "X科技有限公司"
            // becomes "X科技有限" after "公司", then "X科技" after "有限", then "X" after "科技".
            keyword = keyword.replace(suffix, "");
        }
        loadNews();
    }

    public final void initEmptyState() {
        SmmLoadingLayout.BaseHolder baseHolder = loadingLayout.getEmptyHolder();
        baseHolder.view = getLayoutInflater().inflate(R.layout.layout_simple_empty, baseHolder.parent, false);
        TextView tvContent = baseHolder.view.findViewById(R.id.tv_empty);
        TextView tvHint = baseHolder.view.findViewById(R.id.tv_tips);
        // Retry taps on the error state reload the current page.
        loadingLayout.getErrorHolder().setOnRetryClickListener(this::onErrorRetryClick);
        tvContent.setText("没有相关新闻");
        tvHint.setVisibility(View.INVISIBLE);
    }

    public final void initViews(View view) {
        this.loadingLayout = view.findViewById(com.luck.picture.lib.R.id.loading);
        recyclerView = view.findViewById(R.id.recyclerView);
        initEmptyState();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        int padding = DensityUtils.dp2px(getContext(), 15);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorUtils.getColor(requireContext(), R.color.divider_light_grey)).setHeight(DensityUtils.dp2px(getContext(), 1)));

        // Each row shows the title, the publish date formatted by DateUtils and the type name.
        this.adapter = new BaseQuickAdapter<Newscenter.NewsProfile, BaseViewHolder>(R.layout.layout_news_item) {
            @Override
            public void convert(BaseViewHolder helper, Newscenter.NewsProfile item) {
                helper.setText(R.id.tv_news_news, item.getTitle());
                helper.setText(R.id.tv_news_time, DateUtils.formatDate(item.getPubDate()));
                helper.setText(R.id.tv_news_class, item.getTypeName());
            }
        };
        adapter.setEnableLoadMore(true);
        // loadNextPage raises page before requesting, and the reply handlers undo that if the
        // request fails.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((rv, vi, pos) -> onItemClick(rv, vi, pos));
    }
}
