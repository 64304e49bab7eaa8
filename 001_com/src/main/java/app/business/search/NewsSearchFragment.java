/*
 * News tab of the search screen: lists news matching a company name in pages of 20. newInstance
 * stores the name in the arguments, and onCreateView builds the list and then calls initData,
 * which strips common company-name words from the name before requesting page 1. Load-more moves
 * the page counter forward and failures move it back. Replies are protobuf messages, where code 0
 * means success, and SmmLoadingLayout switches between content, empty and error states.
 */
package app.business.search;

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
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import theme.ThemeUtils;

import app.api.NewsApi2;

import datetime.DateUtils;
import com.lanlenix.quotation.fragment.BaseFragment;
import decoration.DividerDecoration;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

/**
 * 搜索结果 - 新闻Tab
 */
public class NewsSearchFragment extends BaseFragment {
    public SmmLoadingLayout loadingLayout;
    public RecyclerView recyclerView;
    public BaseQuickAdapter<Newscenter.NewsProfile, BaseViewHolder> adapter;
    public CompositeSubscription disposables = new CompositeSubscription();
    /**
     * The search term: the name from the arguments with every noise word removed.
     */
    public String companyName;
    public int page = 1;

    /**
     * Each word is removed wherever it occurs, in this order; for example "XX有色金属贸易有限公司" loses 公司,
     * then 有限, then 有色金属, then 贸易, leaving "XX".
     */
    public static String[] nameNoiseWords = {
            "公司", "责任", "股份", "集团", "有限", "发展", "有色金属", "贸易", "科技", "信息", "电子商务", "技术", "网络", "销售"
    };

    /**
     * Must be used to create the fragment, because initData reads the name back under the same
     * "company_name" key and fails without arguments.
     */
    public static NewsSearchFragment newInstance(String companyName) {
        NewsSearchFragment fragment = new NewsSearchFragment();
        Bundle args = new Bundle();
        args.putString("company_name", companyName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_news, container, false);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    public final void initViews(View view) {
        loadingLayout = view.findViewById(com.luck.picture.lib.R.id.loading);
        recyclerView = view.findViewById(R.id.recycler_view);
        setupEmptyView();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        int k = DensityUtils.dp2px(getContext(), 15);
        recyclerView.setPadding(k, 0, k, 0);
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ThemeUtils.getColor(requireContext(), R.color.recyclerview_divider))
                .setHeight(DensityUtils.dp2px(getContext(), 1)));
        (adapter = new BaseQuickAdapter<Newscenter.NewsProfile, BaseViewHolder>(R.layout.item_news_list2_business_newsdetail) {
            @Override
            public void convert(BaseViewHolder helper, Newscenter.NewsProfile item) {
                helper.setText(R.id.tvTitle, item.getTitle());
                helper.setText(R.id.tvTime, DateUtils.formatTimeAgoOrDate(item.getPubDate()));
                helper.setText(R.id.tvNewsTypeName, item.getTypeName());
            }
        }).setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    public final void initData() {
        // A missing or null name makes the replace calls below throw.
        companyName = getArguments().getString("company_name");
        for (String text : nameNoiseWords) {
            companyName = companyName.replace(text, "");
        }

        loadNews();
    }

    public final void setupEmptyView() {
        SmmLoadingLayout.StateHolder holder = loadingLayout.getEmptyHolder();
        holder.view = getLayoutInflater().inflate(R.layout.layout_empty_view, holder.parent, false);
        TextView text = holder.view.findViewById(R.id.tv_empty);
        TextView retry = holder.view.findViewById(R.id.tvRetry);
        loadingLayout.getErrorHolder().setClickListener(this::onErrorRetry);
        text.setText("没有相关新闻");
        retry.setVisibility(View.INVISIBLE);
    }

    private void onErrorRetry(View view) {
        loadNews();
    }

    public final void loadNews() {
        // 20 is the page size, matching the threshold in onNewsLoaded.
        Subscription subscribe = NewsApi2.searchNewsWithType(20, page, companyName, 4, "0", 1)
                .subscribe(resp -> onNewsLoaded(resp), err -> onNewsError(err));
        disposables.add(subscribe);
    }

    private void loadNextPage() {
        page++;
        loadNews();
    }

    private void onNewsLoaded(Newscenter.NewsKeywordsSearchReply resp) {
        if (resp.getCodeMsg().getCode() == 0) {
            if (page == 1) {
                // Protobuf repeated-field getters return unmodifiable lists, so the rows are put
                // into an ArrayList that the adapter can later append to.
                adapter.setNewData(ListUtils.toArrayList(resp.getData().getNewsListList()));
            } else {
                adapter.addData(ListUtils.toArrayList(resp.getData().getNewsListList()));
            }
            // Paging continues only after a full page; an empty or short page ends it with the
            // footer hidden.
            if (!ListUtils.isEmpty(resp.getData().getNewsListList()) && resp.getData().getNewsListList().size() >= 20) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
            }
        } else {
            ToastUtils.show(resp.getCodeMsg().getMsg());
            // A failed later page rolls the counter back for a retry; a failed first page clears
            // the list and shows the empty state.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.showEmpty();
                adapter.setNewData(null);
            }
            adapter.loadMoreComplete();
        }
    }

    private void onNewsError(Throwable err) {
        if (page > 1) {
            page--;
        } else {
            loadingLayout.showError();
            adapter.setNewData(null);
            // Replaces the error text after the error view is shown; tapping it calls
            // onErrorRetry, which reloads page 1.
            loadingLayout.getErrorHolder().setText("请求失败，触摸重试");
        }
        adapter.loadMoreComplete();
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Newscenter.NewsProfile item = this.adapter.getItem(position);
        // getItem returns null for a position outside the data, so such taps are ignored.
        if (item == null) {
            return;
        }
        InfoDetailActivity.start(getActivity(), item.getNewsId());
    }
}
