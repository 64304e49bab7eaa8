/*
 * Shows a paged list of the current user's questions or answers in a RecyclerView, with the mode
 * taken from the "isQuestion" argument. onCreateView inflates the layout and builds the adapter,
 * which also sends the first page request, then wires the load-more and item-click listeners. Each
 * page comes from QaApi.userAnswerList as an Rx subscription kept in a CompositeSubscription.
 * Results are appended to the shared answers list, and offset carries the paging cursor, where
 * "----" means no page has been loaded yet. isLoading gates load-more, so a further page is only
 * requested after a reply or error has cleared it.
 */
package app.message.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.R;
import com.lanlenix.found.question.activity.SubAnsAnswerDetailsActivity;
import com.lanlenix.found.question.activity.SubAnsMyHomePageActivity;
import com.lanlenix.found.question.activity.SubAnsQuestionDetailsActivty;
import com.lanlenix.found.question.activity.SubAnswerActivity;
import com.lanlenix.found.question.activity.SubansMyQuestionAnswerActivity;
import com.lanlenix.found.question.adapter.SubAnsPeopleAnswerRecyleAdapter;
import com.lanlenix.found.question.adapter.SubAnsPeopleQuestionRecyleAdapter;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.view.other.EmptyViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.api.AppApi;
import app.api.ResponseCallback;
import api.QaApi;
import net.rentarex.Response2;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ToastUtils;

/**
 * 功能：问答列表
 */
public class AnswerListFragment extends Fragment {

    /**
     * Chooses both the adapter class and the type sent to the server ("1" for questions, "2"
     * otherwise). initAdapter overwrites it from the fragment arguments.
     */
    public boolean isQuestion = true;
    /**
     * Backing list shared by reference with whichever adapter initAdapter creates, so changes here
     * show up once notifyDataSetChanged is called.
     */
    public ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> answers;

    public BaseQuickAdapter adapter;
    // 根布局
    public View rootView;
    public RecyclerView recyclerView;

    /**
     * Stays -1 until initAdapter reads the logged-in user's id, which every page request then
     * sends as a string.
     */
    public int userId = -1;
    /**
     * Paging cursor. The sentinel "----" marks the first page and is sent as an empty string. In
     * handleListResult's non-success branch it also makes the old rows be cleared before
     * appending.
     */
    public String offset = "----";

    /**
     * Holds every page request, so onDestroy can cancel them all and refresh can drop any that are
     * pending.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Starts true, so load-more requests are ignored until the first reply or error sets it to
     * false.
     */
    public boolean isLoading = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_answer_list,null);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // initAdapter must run before bindListeners, because bindListeners dereferences adapter
        // and recyclerView; initAdapter also starts the first load.
        initAdapter();
        bindListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight, so its callbacks are not delivered after the
        // fragment is destroyed.
        subscriptions.unsubscribe();
    }

    public final void bindListeners() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openItemDetail(adapter,view,position);
            }
        });
    }

    private void loadMore(){
        // Does nothing while isLoading is still true, i.e. before the first reply has arrived.
        if (!isLoading){
            loadPage();
        }
    }

    public final void initAdapter() {
        answers = new ArrayList<>();
        userId = UserInfoManager.INS().getUserId();

        // getArguments() must be non-null, or this line throws when the fragment was created
        // without arguments.
        isQuestion = getArguments().getBoolean("isQuestion", true);
        if (isQuestion) {
            adapter = new SubAnsPeopleQuestionRecyleAdapter(R.layout.item_answer_list, answers, getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (adapter != null && adapter instanceof SubAnsPeopleQuestionRecyleAdapter) {
                        // The row's tag must hold its position as an Integer. The bounds check
                        // below ignores stale positions, e.g. position 5 on a 5-row list.
                        int posion = (int) v.getTag();
                        if (answers != null) {
                            if (posion >= 0 && posion < answers.size()) {
                                // The server delete is sent first, and the row is removed locally
                                // without waiting for its reply.
                                AnswerListFragment.this.deleteQuestion(answers.get(posion).question.id);
                                answers.remove(posion);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        } else {
            adapter = new SubAnsPeopleAnswerRecyleAdapter(R.layout.item_subans_items2, answers);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // First request: answers is still empty here, so loadPage asks for the loading view.
        this.loadPage();
    }

    public final void loadPage() {
        String userIdStr = "" + userId;
        String type = isQuestion ? "1" : "2";
        // The first page sends an empty offset; later pages send the cursor returned by the
        // previous reply.
        String offsetStr = !offset.equals("----") ? offset : "";
        // True only while nothing is listed, e.g. on the first page, so load-more pages are
        // requested without the loading view.
        boolean showLoadingView = answers.size() == 0;

        Subscription subscription = QaApi.userAnswerList(userIdStr, type, offsetStr, showLoadingView)
                .subscribe(response -> AnswerListFragment.this.handleListResult(response),
                        error -> AnswerListFragment.this.handleListError(error));
        subscriptions.add(subscription);
    }

    private void handleListResult(Response2 response){
        // The payload is cast before success is checked.
        SubAnsHomepageListbean basic_information_b = (SubAnsHomepageListbean) response.data;
        if (response.success){
            if (basic_information_b.data != null && basic_information_b.data.infos != null) {
                for (SubAnsHomepageListbean.SubAnsHomepageListbean_info one : basic_information_b.data.infos) {
                    answers.add(one);
                }
                adapter.notifyDataSetChanged();
            }
        }else {
            adapter.loadMoreComplete();
            if ("----".equals(offset)) { // 第一页的话,首先清空ArrayList
                answers.clear();
            }
            if (basic_information_b != null) {
                if ( basic_information_b.data != null) {

                    if (basic_information_b.data.infos != null) {
                        for (SubAnsHomepageListbean.SubAnsHomepageListbean_info one : basic_information_b.data.infos) {
                            answers.add(one);
                        }
                        if (!basic_information_b.data.has_more) {
                            adapter.loadMoreEnd("----".equals(offset));
                        }
                        // The cursor for the next loadPage call comes from the reply, so after a
                        // first page offset no longer holds the sentinel.
                        offset = basic_information_b.data.offset;
                    }
                }
            }
            if (answers.size() == 0) {
                adapter.setEmptyView(EmptyViewFactory.create(getActivity(), R.drawable.icon_msg_search,isQuestion ?"暂无回答" : "暂无提问"));
            }

            adapter.notifyDataSetChanged();
            adapter.setEnableLoadMore(true);
            isLoading = false;
        }
    }

    /**
     * Shows the empty view when nothing is loaded, stops the host activity's refresh indicator,
     * ends load-more and clears isLoading so later load-more requests can run.
     */
    private void handleListError(Throwable t){
        if (answers.size() == 0) {
            adapter.setEmptyView(EmptyViewFactory.create(getActivity(), R.drawable.icon_msg_search,isQuestion ?"暂无回答" : "暂无提问"));
        }
        if (getActivity() != null) {
            if (getActivity() instanceof SubAnsMyHomePageActivity) {
                ((SubAnsMyHomePageActivity)getActivity()).setRefreshing(false);
            } else {
                ((SubansMyQuestionAnswerActivity) getActivity()).setRefreshing(false);
            }
        }
        adapter.loadMoreEnd();
        adapter.setEnableLoadMore(true);
        isLoading = false;
    }


    /**
     * Posts question_id to the delete_question endpoint under SubAnswerActivity.questionApiUrl. On
     * success the server's msg is shown as a toast; on failure it is only logged.
     */
    public final void deleteQuestion(int questionId) {
        Map<String, String> params = new HashMap<>();
        // 我的主界面---我的回答/提问----删除问题
        params.put("question_id", questionId + "");
        AppApi.postBean(BaseEntity.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseEntity data = (BaseEntity) o;
                ToastUtils.show(getActivity(), data.msg);
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("shanchu 失败了  " + error.getMessage());
            }

        }, SubAnswerActivity.questionApiUrl + "delete_question", null, params);
    }


    // 从第一页重新加载
    public void refresh(){
        // Returns early if onCreateView has not yet built the adapter.
        if(adapter == null) return;

        // Resetting to the sentinel makes the next response clear the list. Load-more is switched
        // off until that response re-enables it. A pending load-more reply is dropped, so it
        // cannot land after the reset.
        subscriptions.clear();
        offset = "----";
        adapter.setEnableLoadMore(false);
        loadPage();

    }

    /**
     * Rows with no answer open question details using the question id, and rows with an answer
     * open answer details using both ids. Out-of-range positions are ignored.
     */
    private void openItemDetail(BaseQuickAdapter adapter, View view, int position){
        Log.i("--------","--------  setOnItemClickListener " + position);
        if (position >= 0 && position < answers.size()) {
            if (answers.get(position).answer == null) {
                SubAnsQuestionDetailsActivty.start(getActivity(), answers.get(position).question.id);
            } else {
                SubAnsAnswerDetailsActivity.start(getActivity(), answers.get(position).answer.id, answers.get(position).question.id);
            }
        }
    }
}
