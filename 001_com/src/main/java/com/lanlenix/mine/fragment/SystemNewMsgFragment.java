/*
 * Shows new messages in a refreshable list, with a reload action on the loading view and item
 * clicks, and loads lazily the same way. initAdapter arms needLoad and sends the request at once
 * if the fragment is visible, otherwise on the next setUserVisibleHint(true). All four listeners
 * and the request callback are handed this fragment. It reads no fragment arguments, and the
 * request always passes the same fixed type value.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.ui.adapter.SystemNewMsgAdapter;
import com.lanlenix.api.MessageApi;
import com.lanlenix.model.found.question.SubansMessagesBean;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.DensityUtils;

public class SystemNewMsgFragment extends Fragment{


    private ListView listView;
    private View rootView;
    SimpleLoadingLayout loadingLayout;

    private RefreshLayout refreshLayout;

    protected SystemNewMsgAdapter adapter;
    List<SubansMessagesBean.SubansMessageBeanList> messages;

    String keyword = "";

    int page = 1;
    boolean loading = false;
    private boolean needLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.mine_fragment_system_newmsg,container,false);

        // Views come first, since initListeners registers on loadingLayout, refreshLayout and
        // listView found in initViews; initAdapter runs last because it may start a request.
        initViews();
        initListeners();
        initAdapter();

        return rootView;
    }

    /**
     * Does nothing until initAdapter has set needLoad, so a hint that comes before the views exist
     * cannot start a request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && needLoad) {
            loadData();
            needLoad = false;
        }
    }

    private void initAdapter() {

        messages = new ArrayList<>();

        //加一个空白的高度
        TextView emptyTv = new TextView(getActivity());

        // Adds 50dp of blank space after the last row, converted to pixels for the device density;
        // the footer is added before setAdapter.
        int footerHeight = DensityUtils.dp2px(getActivity(), 50f);
        emptyTv.setHeight(footerHeight);

        listView.addFooterView(emptyTv);


        adapter = new SystemNewMsgAdapter(messages,(BaseActivity)getActivity());
        listView.setAdapter(adapter);


        needLoad = true;
        if(getUserVisibleHint() && needLoad){
            loadData();
            needLoad = false;
        }
    }

    private void initViews() {

        loadingLayout = rootView.findViewById(R.id.loadingLayout);

        listView = rootView.findViewById(R.id.new_msg_list);

        refreshLayout = rootView.findViewById(R.id.new_msg_refresh);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.refresh_color_one, R.color.refresh_color_two, R.color.refresh_color_three, R.color.refresh_color_four);
    }


    private void initListeners() {

        loadingLayout.setOnReloadClickListener(new NewMsgReloadListener(this));

        refreshLayout.setOnLoadListener(new NewMsgLoadListener(this));

        refreshLayout.setOnRefreshListener(new NewMsgRefreshListener(this));


        listView.setOnItemClickListener(new NewMsgItemClickListener(this));

    }

    final void loadData() {

        MessageApi.getNewMessages(10, keyword, 3, new NewMsgCallback(this));
    }

    /**
     * Clears both the pull-to-refresh and the load-more indicators.
     */
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }




}
