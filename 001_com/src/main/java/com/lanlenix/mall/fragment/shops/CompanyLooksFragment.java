/*
 * Shows a company's photo albums in a two-column grid with pull-to-refresh and paged load-more,
 * asking for ten albums per page for the company id in the arguments. The page counter and the
 * noMoreData flag are shared by the refresh listener, the scroll listener and the request
 * callbacks. A refresh resets them to page 1, a load-more advances the page, and each response
 * decides whether later pages may exist. The first page replaces the list and later pages are
 * appended to it. Tapping an album opens a photo pager with all of that album's photo URLs.
 */
package com.lanlenix.mall.fragment.shops;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.shops.ShopLooksAdapter;
import com.lanlenix.mall.activity.shops.PhotoViewPagerActivity;
import com.lanlenix.model.mallCenter.ShopsLookResult;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.LoadingView;
import com.lanlenix.view.rvloadmore.EndlessScrollListener;
import com.lanlenix.view.rvloadmore.ItemClickHelper;
import com.lanlenix.view.rvloadmore.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class CompanyLooksFragment extends Fragment {
    /**
     * The 1-based number of the last page requested. It is lowered again when a later page fails,
     * so the next load-more retries that page.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private List<ShopsLookResult.ShopsLook> looks;
    private ShopLooksAdapter adapter;
    private EndlessScrollListener loadMoreListener;
    private LoadingFooter footer;
    private SwipeRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private RelativeLayout loadingLayout;
    /**
     * Set once a page returns fewer than 10 albums or none at all. It stops further page requests
     * until a refresh clears it.
     */
    private boolean noMoreData = false;
    public String companyId;

    public static CompanyLooksFragment newInstance() {
        return new CompanyLooksFragment();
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
        View view = inflater.inflate(R.layout.fragment_company_looks, container, false);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        progressBar = rootView.findViewById(R.id.pb_mallcenter);
        loadingLayout = rootView.findViewById(R.id.rl_loading);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.rv_looks);
        looks = new ArrayList<>();
        adapter = new ShopLooksAdapter((BaseActivity) getActivity(),looks);
        footer = new LoadingFooter(getActivity());
        adapter.addFooter(footer);
        // Runs when the list scrolls to the footer. It requests the next page only while more data
        // may exist, and otherwise switches load-more off.
        loadMoreListener = new EndlessScrollListener(footer) {
            @Override
            public void onLoadMore(RecyclerView view) {
                if (!noMoreData) {
                    page++;
                    loadLooks();
                } else {
                    adapter.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onScrollUp(RecyclerView view) {

            }

            @Override
            public void onScrollDown(RecyclerView view) {

            }
        };
        refreshLayout.setColorSchemeResources(R.color.google_blue,
                R.color.google_green,
                R.color.google_red,
                R.color.google_yellow);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting from page 1 turns load-more back on, because an earlier short page
                // may have switched it off.
                page = 1;
                noMoreData = false;
                adapter.setLoadMoreEnabled(true);
                loadLooks();
            }
        });
        adapter.setupLoadMore(recyclerView, loadMoreListener);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);
        progressBar.setVisibility(View.VISIBLE);
        loadLooks();
        setItemClickListener();
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Collects every photo URL of the tapped album, in order, so the pager can page
                // through the whole album.
                List<String> photoUrls = new ArrayList<>();
                List<ShopsLookResult.ShopsLook.PhotosBean> photos = looks.get(position).getPhotos();
                for (int i = 0; i < photos.size(); i++) {
                    photoUrls.add(photos.get(i).getUrl());
                }
                PhotoViewPagerActivity.start(getActivity(), photoUrls, looks.get(position).getName(), position);

            }
        });
    }

    private void loadLooks() {
        // Records which page this request is for, so the callbacks can tell whether page has moved
        // on since the request was sent.
        final int requestPage = page;
        MallApi.getCompanyLooks(page, 10, companyId, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // A response for a page that a refresh has since reset is dropped.
                if (requestPage != page) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Page 1 comes from the first load or from a refresh, so the old albums are
                // replaced instead of appended to.
                if (page == 1) {
                    looks.clear();
                }
                ShopsLookResult shopsLookResult = (ShopsLookResult) result;
                if (shopsLookResult != null && shopsLookResult.getData() != null && shopsLookResult.getData().size() > 0) {
                    looks.addAll(shopsLookResult.getData());
                    adapter.notifyDataSetChanged();
                    if (page == 1) {
                        refreshLayout.setRefreshing(false);
                    }
                    adapter.notifyDataSetChanged();
                    // A page shorter than the page size of 10 is treated as the last one. For
                    // example, 7 albums on page 3 set noMoreData and trigger the last-page toast
                    // below.
                    if (shopsLookResult.getData().size() < 10) {
                        noMoreData = true;
                    }
                } else {
                    noMoreData = true;
                    adapter.setLoadMoreEnabled(false);
                    adapter.notifyDataSetChanged();
                    if (page == 1) {
                        // Only an empty first page means the company has no albums at all, so only
                        // then is the empty state placed over the loading layout.
                        refreshLayout.setRefreshing(false);
                        // 没有数据的时候显示
                        loadingView = new LoadingView(loadingLayout);
                        loadingView.showEmpty(R.mipmap.no_photo, "该商家还未上传相册");
                    }
                }
                //请求回来时，给出反馈提醒
                if (page > 1 && noMoreData) {
                    ToastUtils.show(getActivity(), "亲,已经是最后一页了");
                }
                // Frees the scroll listener so it can fire onLoadMore again.
                loadMoreListener.loadComplete();
            }

            @Override
            public void onError(VolleyError error) {
                if (requestPage != page) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Undoes the increment made in onLoadMore. For example, a failed page 4 sets page
                // back to 3, so the next scroll asks for page 4 again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                refreshLayout.setRefreshing(false);
                loadMoreListener.loadComplete();
            }
        });
    }

}
