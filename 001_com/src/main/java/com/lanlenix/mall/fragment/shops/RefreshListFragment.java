/*
 * Shows a list of generated strings with pull-to-refresh and endless load-more, imitating slow
 * work with two-second delays posted on a Handler. The list starts with 20 items. A refresh
 * replaces them with the same first 20, and each load-more appends 20 more, numbered after the
 * current size. Every label begins with the first argument.
 */
package com.lanlenix.mall.fragment.shops;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.mall.adapter.shops.StringListAdapter;
import com.lanlenix.view.rvloadmore.EndlessScrollListener;
import com.lanlenix.view.rvloadmore.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class RefreshListFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstArg;
    private String secondArg;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<String> items;
    private StringListAdapter adapter;
    /**
     * Runs the delayed refresh and load-more work on the thread that created the view. Its pending
     * posts are removed when the view is destroyed.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_sellquotation_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropping pending callbacks stops a delayed refresh or load-more from touching the list
        // and views after they are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.rv);
        items = generateItems(0, 20);
        adapter = new StringListAdapter(items);
        handler = new Handler();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        items.addAll(generateItems(0, 20));
                        adapter.notifyDataSetChanged();
                        // The spinner stops only after the replaced items are shown.
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        final LoadingFooter footer = new LoadingFooter(getActivity());
        adapter.addFooter(footer);
        adapter.setupLoadMore(recyclerView, new EndlessScrollListener(footer) {
            @Override
            public void onLoadMore(final RecyclerView view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        items.addAll(generateItems(items.size(), 20));
                        adapter.notifyDataSetChanged();
                        // Tells the scroll listener that the load has finished, so it can fire
                        // again the next time the list reaches the bottom.
                        loadComplete();
                    }
                }, 2000);
            }

            @Override
            public void onScrollUp(RecyclerView view) {

            }

            @Override
            public void onScrollDown(RecyclerView view) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The second parameter is a count: items are numbered start+1 to start+end. For example,
     * generateItems(20, 20) gives labels ending in ===21 through ===40, continuing after the first
     * 20.
     */
    private List<String> generateItems(int start, int end) {
        List<String> items = new ArrayList<>();
        for (int i = start; i < start + end; i++) {
            // A null first argument is joined in as the text "null".
            items.add(firstArg + "===" + (i + 1));
        }
        return items;
    }
}
