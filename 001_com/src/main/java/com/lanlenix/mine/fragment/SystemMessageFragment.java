/*
 * Shows one category of system messages in a refreshable list and fetches them lazily. initAdapter
 * reads the category from the "type" argument and arms needLoad. The first request goes out there
 * if the fragment is already visible, or on the next setUserVisibleHint(true), and needLoad is
 * then cleared so it is sent once. The refresh and load-more listeners and the request callback
 * are all handed this fragment. hideLoading stops both spinners and the footer progress.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.ui.adapter.SystemMessageAdapter;
import com.lanlenix.api.MessageApi;
import com.lanlenix.model.mallCenter.MessageList;
import com.lanlenix.utils.Constants;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends Fragment {


    private ListView listView;
    private View rootView;
    SimpleLoadingLayout loadingLayout;

    private RefreshLayout refreshLayout;
    private View footerView;
    ProgressBar footerProgress;

    private int messageType;

    protected SystemMessageAdapter adapter;
    List<MessageList.Message_list> messages;

    String keyword = "";

    int page = 1;
    boolean loading = false;
    private boolean needLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.mine_fragment_system_message,container,false);

        // Order matters: initListeners needs refreshLayout from initViews, and initAdapter may
        // call loadData, so views and listeners exist before a request starts.
        initViews();
        initListeners();
        initAdapter();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * A hint that arrives before onCreateView finds needLoad false and does nothing; after
     * initAdapter arms the flag, the first visible hint sends the request and clears it.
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

        Bundle arguments = getArguments();
        // Requires arguments holding an int "type"; with no arguments getArguments() is null and
        // this throws, and the value later indexes Constants.MESSAGE_TYPES, so it must be in
        // range.
        messageType = arguments.getInt("type");

        messages = new ArrayList<>();

        adapter = new SystemMessageAdapter(messages,messageType,(BaseActivity)getActivity());
        listView.setAdapter(adapter);

        needLoad = true;

        if(getUserVisibleHint() && needLoad){
            loadData();
            needLoad = false;
        }
    }

    private void initViews() {

        loadingLayout = rootView.findViewById(R.id.system_message_loading);

        listView = rootView.findViewById(R.id.system_message_list);

        refreshLayout = rootView.findViewById(R.id.system_message_refresh);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.refresh_color_one, R.color.refresh_color_two, R.color.refresh_color_three, R.color.refresh_color_four);

        footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_loading_footer,null);
        footerProgress = footerView.findViewById(R.id.progress);
        listView.addFooterView(footerView);


    }

    private void initListeners() {

        refreshLayout.setOnLoadListener(new SystemMessageLoadListener(this));

        refreshLayout.setOnRefreshListener(new SystemMessageRefreshListener(this));


    }

    final void loadData() {

        // Asks for 10 items with the current keyword; the stored index is turned into the type
        // value sent through MESSAGE_TYPES.
        MessageApi.getMessageList(10, keyword, Constants.MESSAGE_TYPES[messageType], new SystemMessageCallback(this));
    }

    public void hideLoading() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        footerProgress.setVisibility(View.GONE);
    }

}
