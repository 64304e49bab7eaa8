/*
 * Shows one user's questions or answers as a paged list with load-more, chosen by the "isQuestion"
 * argument. onCreateView builds the adapter over the shared infos list, then loadData fetches
 * pages through SubAnsHomepageService. The offset field is the paging cursor: the "----" sentinel
 * means the first page, and each network reply replaces it with the reply's offset. refresh resets
 * the cursor and reloads, and onDestroy cancels every pending request.
 */
package com.lanlenix.found.question.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.found.question.activity.SubAnsMyHomePageActivity;
import com.lanlenix.found.question.activity.SubAnswerActivity;
import com.lanlenix.found.question.activity.SubansMyQuestionAnswerActivity;
import com.lanlenix.found.question.adapter.SubAnsPeopleAnswerRecyleAdapter;
import com.lanlenix.found.question.adapter.SubAnsPeopleQuestionRecyleAdapter;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.network.HttpHelper;
import com.lanlenix.network.api.service.SubAnsHomepageService;
import com.lanlenix.view.other.EmptyViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @info 子答个人主页-我的提问/我的回答
 */
public class SubAnsMyHomepageFragment extends Fragment {

    private View rootView;

    private RecyclerView recyclerView;

    /**
     * Rows shared by reference with the adapter, so changing this list followed by a notify call
     * is how the screen is updated.
     */
    ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> infos;

    BaseQuickAdapter adapter;

    /**
     * True shows questions, false shows answers; it picks the adapter, the row layout, the request
     * type ("1" or "2") and the empty-view text.
     */
    private boolean questionMode = true;

    /**
     * Holds -1 until initAdapter reads the logged-in user's id.
     */
    private int userId = -1;

    /**
     * "----" marks that no page has arrived yet; it is never sent to the server, because loadData
     * swaps it out before the request.
     */
    private String offset = "----";

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public SubAnsMyHomepageFragment() {
    }

    /**
     * Posts question_id to the delete_question endpoint and hands the reply to
     * DeleteQuestionCallback together with this fragment.
     */
    final void deleteQuestion(int question_id) {
        Map<String, String> params = new HashMap<>();
        params.put("question_id", question_id + "");
        HttpHelper.request(BaseEntity.class, new DeleteQuestionCallback(this), SubAnswerActivity.apiBaseUrl + "delete_question", null, params);
    }

    final void loadData() {
        // The last argument is true only while the list is empty, so it is set only for a first
        // fill.
        Subscription s = SubAnsHomepageService.getHomepageList(userId + "", questionMode ? "1" : "2", !offset.equals("----") ? offset : "", infos.size() == 0).subscribe(infoReply -> {
            SubAnsHomepageListbean reply = (SubAnsHomepageListbean) infoReply.value;
            // Cached rows are only appended and shown; they leave the offset, the loading state
            // and load-more untouched.
            if (infoReply.fromCache) {
                if (null == reply.data || null == reply.data.infos) {
                    return;
                }
                for (SubAnsHomepageListbean.SubAnsHomepageListbean_info info : reply.data.infos) {
                    infos.add(info);
                }
                adapter.notifyDataSetChanged();
                return;
            }
            if (getActivity() instanceof SubAnsMyHomePageActivity) {
                ((SubAnsMyHomePageActivity)getActivity()).setLoading(false);
            } else {
                ((SubansMyQuestionAnswerActivity)getActivity()).setLoading(false);
            }
            adapter.loadMoreComplete();
            if (null != reply) {
                // On a first page the network rows replace any rows that came from the cache. For
                // example, three cached rows are cleared before five fresh rows are added.
                if ("----".equals(offset)) {
                    infos.clear();
                }
                if (null != reply.data && null != reply.data.infos) {
                    for (SubAnsHomepageListbean.SubAnsHomepageListbean_info info : reply.data.infos) {
                        infos.add(info);
                    }
                    if (!reply.data.has_more) {
                        // The argument is computed before offset is overwritten below, so it is
                        // true only when the very first page is also the last.
                        adapter.loadMoreEnd("----".equals(offset));
                    }
                    // The next load-more sends this value, so the cursor moves forward only after
                    // a reply that has data.
                    offset = reply.data.offset;
                }
            } else {
                if ("----".equals(offset)) {
                    infos.clear();
                }
            }
            if (infos.size() == 0) {
                adapter.setEmptyView(EmptyViewFactory.create(getActivity(), 2131493203, questionMode ? "暂无提问" : "暂无回答"));
            }
            adapter.notifyDataSetChanged();
            // Load-more is turned back on here because refresh turns it off.
            adapter.setEnableLoadMore(true);
        }, throwable -> {
            if (infos.size() == 0) {
                adapter.setEmptyView(EmptyViewFactory.create(getActivity(), 2131493203, questionMode ? "暂无提问" : "暂无回答"));
            }
            if (getActivity() != null){
                if (getActivity() instanceof SubAnsMyHomePageActivity) {
                    ((SubAnsMyHomePageActivity)getActivity()).setLoading(false);
                } else {
                    ((SubansMyQuestionAnswerActivity)getActivity()).setLoading(false);
                }
            }
            // After an error no more pages are requested until refresh is called.
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(true);
        });
        subscriptions.add(s);
    }

    private void initAdapter() {
        infos = new ArrayList<>();
        userId = UserInfoManager.INS().getUserId();
        Bundle bundle = getArguments();
        // Requires the arguments bundle to be set before the view is created; if "isQuestion" is
        // missing, the question list is shown.
        questionMode = bundle.getBoolean("isQuestion", true);
        int layout_id = questionMode ? 2131362301 : 2131362303;
        if (questionMode) {
            adapter = new SubAnsPeopleQuestionRecyleAdapter(layout_id, infos, getActivity(), new QuestionActionListener(this));
        } else {
            adapter = new SubAnsPeopleAnswerRecyleAdapter(layout_id, infos);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The first load starts while offset is still the sentinel, so it requests the first page.
        loadData();
    }

    private void bindListeners() {
        adapter.setOnLoadMoreListener(new MyHomepageLoadMoreListener(this), recyclerView);
        adapter.setOnItemClickListener(new MyHomepageItemClickListener(this));
    }

    public void refresh() {
        if (null == adapter) return;

        // Drops any pending load-more reply so it cannot land after the offset reset.
        subscriptions.clear();
        offset = "----";
        // This keeps load-more from firing while the first page is reloading; both loadData
        // callbacks turn it on again.
        adapter.setEnableLoadMore(false);
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131362293, null);
        recyclerView = (RecyclerView) rootView.findViewById(2131231713);
        // The adapter must exist before bindListeners attaches listeners to it.
        initAdapter();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe, the CompositeSubscription also cancels any subscription added to it
        // later.
        subscriptions.unsubscribe();
    }
}
