/*
 * Shows a company shop's sell quotations as a paged vertical list, filtered by a horizontal strip
 * of categories. initViews builds both lists and puts a placeholder chip with id 0 in the strip.
 * It then starts the quotation request and the category request, and the two replies arrive
 * independently. Paging, pull-to-refresh and category taps all change the shared pageIndex and
 * selectedCategoryId fields and then call loadQuotations. Its callback merges each reply into the
 * quotations list that the adapter shows, and a failed request rolls pageIndex back.
 */
package com.lanlenix.mall.fragment.shops;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.shops.CategoryAdapter;
import com.lanlenix.mall.adapter.shops.QuotationAdapter;
import com.lanlenix.mall.activity.MallGoodsDetailActivity;
import com.lanlenix.model.mallCenter.SellQuotationList;
import com.lanlenix.model.mallCenter.ShopAllCategoryList;
import com.lanlenix.utils.date.DateFormatUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.rvloadmore.EndlessScrollListener;
import com.lanlenix.view.rvloadmore.ItemClickHelper;
import com.lanlenix.view.rvloadmore.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class ShopSellquotationFragment extends Fragment {

    /**
     * Read from the "company_id" argument. newInstance attaches no arguments, so the caller must
     * set them before onCreate, or every request goes out with a null company id.
     */
    private String companyId;

    private RecyclerView categoryList;
    private CategoryAdapter categoryAdapter;

    private RecyclerView quotationList;
    private QuotationAdapter quotationAdapter;
    private List<SellQuotationList.SellQuotation> quotations;

    private LoadingFooter loadingFooter;
    private EndlessScrollListener endlessScroll;

    /**
     * One-based page last requested; 1 means the list is being rebuilt from the start.
     */
    private int pageIndex = 1;

    private SwipeRefreshLayout refreshLayout;
    private SimpleLoadingLayout loadingLayout;

    private List<ShopAllCategoryList.DataBean.ListBean> categories = new ArrayList<>();

    /**
     * Category filter sent with every quotation request. It starts at 0, the same id as the
     * placeholder first chip.
     */
    private int selectedCategoryId;

    public static ShopSellquotationFragment newInstance() {
        return new ShopSellquotationFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            companyId = getArguments().getString("company_id");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_sellquotation_list, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        loadingLayout = view.findViewById(R.id.loading_shops);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        categoryList = view.findViewById(R.id.rv_shops_category);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryList.setLayoutManager(linearLayoutManager);
        categoryAdapter = new CategoryAdapter(getActivity(), categories);
        categoryList.setAdapter(categoryAdapter);

        quotationList = view.findViewById(R.id.rv);
        quotations = new ArrayList<>();

        // The adapter keeps this same list object, so the callbacks clear and refill it in place
        // and then notify the adapter rather than replace the list.
        quotationAdapter = new QuotationAdapter((BaseActivity) getActivity(), quotations);
        loadingFooter = new LoadingFooter(getActivity());
        quotationAdapter.setLoadingFooter(loadingFooter);
        initListeners();
        // Placeholder chip at position 0 with id 0, so tapping it filters with the starting
        // category id; fetched categories are appended after it.
        ShopAllCategoryList.DataBean.ListBean bean = new ShopAllCategoryList.DataBean.ListBean();
        bean.id = 0;
        bean.name="";
        categories.add(bean);

        loadingLayout.setEmptyContent("", R.mipmap.no_sellquotation);

        // Quotations are requested before categories and the replies come back in either order, so
        // neither callback may assume the other has run.
        loadQuotations();

        loadCategories();
    }

    private void loadCategories() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object model) {
                ShopAllCategoryList categoryList = (ShopAllCategoryList) model;
                // The strip is shown only when the first group holds more than one category, and
                // it is hidden when no group arrives. One or zero categories leave its visibility
                // as the layout set it.
                if (categoryList.data != null && categoryList.data.size() > 0) {
                    if (categoryList.data.get(0).list != null) {
                        categories.addAll(categoryList.data.get(0).list);
                        if (categoryList.data.get(0).list.size() > 1) {
                            ShopSellquotationFragment.this.categoryList.setVisibility(View.VISIBLE);
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    ShopSellquotationFragment.this.categoryList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };
        MallApi.getShopCategories(companyId, callback);
    }


    private void initListeners() {
        endlessScroll = new EndlessScrollListener(loadingFooter) {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                // Advances before loading, and onError undoes the step. For example, page 3
                // failing puts pageIndex back to 2, so the next scroll asks for page 3 again.
                pageIndex += 1;
                loadQuotations();
            }

            @Override
            public void onScrollUp(RecyclerView recyclerView) {
            }

            @Override
            public void onScrollDown(RecyclerView recyclerView) {

            }
        };
        refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red,
                R.color.google_yellow);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old rows stay on screen until the reply, whose page-1 branch clears them and
                // turns paging back on.
                pageIndex = 1;
                quotationAdapter.setHasMore(false);
                loadQuotations();
            }
        });
        quotationAdapter.setLoadMoreListener(quotationList, endlessScroll);


        quotationList.setLayoutManager(new LinearLayoutManager(getActivity()));


        quotationList.setAdapter(quotationAdapter);
        quotationAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions at or past the list size are ignored, so only rows backed by a
                // quotation open the detail screen.
                if (position < quotations.size()) {
                    SellQuotationList.SellQuotation quotation = quotations.get(position);
                    MallGoodsDetailActivity.start(ShopSellquotationFragment.this.getActivity(), quotation.id);
                }
            }
        });
        //点击菜单
        categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(View view, int position) {
                // Rows are cleared at once so items of the old category don't show while the first
                // page of the new one loads.
                loadingLayout.setViewState(3);
                selectedCategoryId = categories.get(position).id;
                pageIndex = 1;
                quotations.clear();
                quotationAdapter.notifyDataSetChanged();
                loadQuotations();
            }
        });
    }

    private void loadQuotations() {
        // Re-evaluated on every load, so the adapter's disabled flag always follows the current
        // result of DateFormatUtils.isEnabled.
        quotationAdapter.setDisabled(!DateFormatUtils.isEnabled());
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(Object model) {
                refreshLayout.setRefreshing(false);
                // Page 1 replaces the list, and later pages append to it.
                if (pageIndex == 1) {
                    quotationAdapter.setHasMore(true);
                    loadingLayout.setViewState(0);
                    quotations.clear();
                }

                SellQuotationList quotationList = (SellQuotationList) model;
                if (quotationList != null && quotationList.data != null && quotationList.data.size() > 0) {
                    for (int i = 0; i < quotationList.data.size(); i++) {
                        quotations.add(quotationList.data.get(i));
                    }
                    // Requests ask for 10 per page, so a shorter batch marks the last page. A
                    // batch of 7 stops further loading, while a batch of 10 keeps it on.
                    if (quotationList.data.size() < 10) {
                        quotationAdapter.setHasMore(false);
                    }
                } else {
                    quotationAdapter.setHasMore(false);
                }

                // The view state changes here only when the list is still empty after merging;
                // otherwise the state set in the page-1 branch stays.
                if (quotations.size() == 0) {
                    loadingLayout.setViewState(2);
                }
                quotationAdapter.notifyDataSetChanged();
                // Releases the scroll listener so it can fire onLoadMore again.
                endlessScroll.loadComplete();

            }

            @Override
            public void onError(VolleyError error) {
                refreshLayout.setRefreshing(false);
                // Keeps pageIndex at the last page that loaded, never below 1.
                if (pageIndex > 1) pageIndex--;
                endlessScroll.loadComplete();
            }
        };
        MallApi.getSellQuotations(selectedCategoryId, pageIndex, 10, companyId, "2", callback);
    }
}
