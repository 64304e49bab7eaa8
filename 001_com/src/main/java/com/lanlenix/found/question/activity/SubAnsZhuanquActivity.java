/*
 * Shows one question category: a header with the category's image, icon, counts and description,
 * then a paged list of its questions from QuestionApi.categoryAnswerList. Paging runs on the
 * offset cursor and the hasMore flag. Setting offset to "----" makes the next successful response
 * refill the header and clear the old rows. Pull-to-refresh, load-more and AnswerEvent messages
 * from RxBus all lead to loadCategory. Some answer events instead change single rows in place, or
 * fetch one answer's detail through loadAnswer. The RxBus subscription lives in subscriptions and
 * is released in onDestroy.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.question.SubAnsCategoryBean;
import com.lanlenix.model.found.question.SubAnsOneAnswerDataBean;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.Logger;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.RoundImageView;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;

import event.AnswerEvent;

import app.api.AppApi;
import app.api.QuestionApi;
import app.api.ResponseCallback;

import com.lanlenix.utils.RxBus;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import app.adapter.SubAnsQuestionAdapter;

/**
 * @parl 问答专区
 */

public class SubAnsZhuanquActivity extends BaseActivity {
    public RefreshLoadLayout refreshLoadLayout;
    /**
     * Category sent with every list request; taken from the "category_id" extra, or from the data
     * URI's "id" parameter for a view intent.
     */
    public int categoryId;


    public ListView listView;


    public ImageView questionEntryImage;
    public View headerView;
    public ImageView categoryBigImage;
    public RoundImageView categoryIcon;
    public TextView countText;
    public TextView headerNameText;
    public TextView descriptionText;
    public TextView titleText;
    public ImageView finishImage;
    public ImageView searchImage;
    public SimpleLoadingLayout loadingLayout;

    /**
     * Rows backing the adapter. Row i sits at ListView position i + 1 because the header view
     * takes position 0.
     */
    public ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> questionList;
    public SubAnsQuestionAdapter adapter;


    public String categoryName = "";
    /**
     * Paging cursor sent with each list request. While it is "----", a successful response is
     * treated as page one: it fills the header and clears the list. The response's offset then
     * replaces it for the next page.
     */
    public String offset = "----";
    /**
     * Copied from each successful response's has_more; load-more only requests while it is true.
     */
    public boolean hasMore = true;

    public int selectedPosition = -1;//需要刷新的回答位置

    /**
     * Holds the RxBus subscription so that onDestroy can end it.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_sub_ans_zhuanqu);
    }

    @Override
    public void initListeners() {

        finishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuesSearchCategoryActivity.startActivity(SubAnsZhuanquActivity.this);
            }
        });


        questionEntryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent("问答", "悬赏问答入口", categoryName);
                SubAnsQuestionActivity.doSendQuestionStart(SubAnsZhuanquActivity.this);
            }
        });

        // Resets the cursor and re-enables load-more before requesting, so the response is handled
        // as page one and replaces the old rows.
        refreshLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = "----";
                hasMore = true;
                refreshLoadLayout.setLoadEnable(true);
                loadCategory();
            }
        });

        // Load-more only asks for the next page while the last response reported more data;
        // otherwise it shows a toast.
        refreshLoadLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                Logger.info("refreshLoadLayout setOnLoadListener " + hasMore);
                if (hasMore) {
                    loadCategory();
                } else {
                    Toast.makeText(SubAnsZhuanquActivity.this, "亲!没有更多数据了.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("---item index :" + position);

                // 第 0 项是头部视图
                if (position > 0) {
                    // For example, a tap at position 3 opens the question in questionList.get(2).
                    SubAnsQuestionDetailsActivty.start(SubAnsZhuanquActivity.this, questionList.get(position - 1).question.id);
                }


            }
        });
    }


    @Override
    public void initData() {
        loadingLayout.setQaStyle();

        // The name is used only in analytics labels; the visible title comes from the list
        // response.
        categoryName = getIntent().getStringExtra("name");
        categoryId = getIntent().getIntExtra("category_id", 0);

        AnalyticsTracker.getInstance().trackPage(this, "问答-专区-" + categoryName);

        // A view intent takes the category id from the data URI's "id" query parameter when it
        // parses as an integer. Any other intent keeps the "category_id" extra, which defaults to
        // 0.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri zhuanqu = getIntent().getData();
            if (zhuanqu != null) {
                try {
                    // Integer.valueOf throws NumberFormatException for a missing parameter as well
                    // as a non-numeric one, so in both cases the "category_id" extra read above is
                    // kept.
                    categoryId = Integer.valueOf(zhuanqu.getQueryParameter("id"));
                } catch (NumberFormatException e) {
                    Logger.info("zhuanqu id not a number");
                }
            }
        } else {
            categoryId = getIntent().getIntExtra("category_id", 0);
        }

        questionList = new ArrayList<>();
        adapter = new SubAnsQuestionAdapter(questionList, this);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        refreshLoadLayout.setChildView(listView);
        refreshLoadLayout.setColorSchemeResources(R.color.theme_red_main, R.color.theme_red_400, R.color.theme_red_100,
                R.color.theme_red_50);
        refreshLoadLayout.setLoadEnable(true);

        loadCategory();


        // Every AnswerEvent posted on RxBus reaches onEvent until onDestroy unsubscribes.
        Subscription subscription = RxBus.getDefault().toObservable(AnswerEvent.class).compose(RxSchedulers.applySchedulers())
                .subscribe(answerEvent -> SubAnsZhuanquActivity.this.onEvent(answerEvent));
        subscriptions.add(subscription);

    }


    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        refreshLoadLayout = findViewById(R.id.refreshLoadLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        listView = findViewById(R.id.listView);
        questionEntryImage = findViewById(R.id.zhuboju_answerQuestion);
        finishImage = findViewById(R.id.image_finish);
        searchImage = findViewById(R.id.image_search);
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_item_sub_ans_list_top, null);
        categoryIcon = headerView.findViewById(R.id.category_icon);
        categoryBigImage = headerView.findViewById(R.id.category_big_bg);
        headerNameText = headerView.findViewById(R.id.title1);
        countText = headerView.findViewById(R.id.itemlist_answer_count);
        descriptionText = headerView.findViewById(R.id.title2);
        titleText = findViewById(R.id.title);
    }


    /**
     * Applies an answer event to the loaded rows. Type 2 marks a question as answered, type 1
     * refetches an answer, and type 4 reloads from the first page; other types are ignored.
     */
    private void onEvent(AnswerEvent s) {
        if (s == null || questionList == null) {
            return;
        }
        Logger.info("专区界面 收到返回 ： ");
        if (s.type == 2) {
            for (int i = 0; i < questionList.size(); i++) {
                // Every row whose question id matches is changed. For example, a question with
                // answer_count 3 becomes 4, and has_answered becomes true.
                if (questionList.get(i) != null && questionList.get(i).question.id == s.id) {
                    questionList.get(i).question.has_answered = true;
                    questionList.get(i).question.answer_count++;
                    adapter.notifyDataSetChanged();

                    Logger.info("  专区刷新完成  ");
                }
            }
        } else if (s.type == 1) {
            // Type 1 reloads each answer whose id matches, but only when the event reports
            // success. selectedPosition keeps just the last match, and each response updates the
            // answer carrying its own id.
            if (s.success) {
                for (int i = 0; i < questionList.size(); i++) {
                    if (questionList.get(i).answer != null) {
                        if (questionList.get(i).answer.id == s.id) {
                            selectedPosition = i;
                            loadAnswer(s.id);
                        }
                    }
                }
            }
        } else if (s.type == 4) {
            // Scrolls to the top and resets paging exactly as pull-to-refresh does, then reloads
            // page one.
            listView.smoothScrollToPosition(0);
            offset = "----";
            hasMore = true;
            refreshLoadLayout.setLoadEnable(true);
            loadCategory();
        }

    }


    /**
     * 加载专区问题列表
     */
    public final void loadCategory() {
        // Captures the offset this request was sent with. A response is applied only if offset has
        // not changed in the meantime. This keeps a late page from being appended after a refresh
        // or another response has moved the cursor.
        final String requestOffset = offset;
        QuestionApi.categoryAnswerList(categoryId, offset, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // For example, a next-page request sent with offset "abc", followed by a refresh
                // that sets offset to "----", has its response dropped here because "abc" differs
                // from "----".
                if (!TextUtils.equals(requestOffset, offset)) {
                    return;
                }
                refreshLoadLayout.setRefreshing(false);
                refreshLoadLayout.setLoading(false);

                SubAnsCategoryBean data = (SubAnsCategoryBean) response;
                if (data != null) {
                    loadingLayout.setViewState(0);
                    if (data.data != null && data.data.infos != null) {
                        if (data.data.category != null) {
                            // The header is filled only for the first page; later pages leave it
                            // as it is.
                            if ("----".equals(offset)) {
                                titleText.setText(data.data.category.name);
                                Glide.with(SubAnsZhuanquActivity.this).load(data.data.category.big_image).placeholder(R.mipmap.ui_sub_moren).centerCrop().into(categoryBigImage);
                                Glide.with(SubAnsZhuanquActivity.this).load(data.data.category.icon).placeholder(R.mipmap.banner_default).centerCrop().into(categoryIcon);
                                countText.setText(data.data.category.question_count + "问 · " + data.data.category.answer_count + "答");
                                descriptionText.setText(data.data.category.description);
                                headerNameText.setText(data.data.category.name);
                            }
                        }

                        hasMore = data.data.has_more;

                        Logger.info("hasMore : " + hasMore);
                        // Once the server reports no more data, load-more is disabled until a
                        // refresh or a type-4 event enables it again.
                        if (!hasMore) refreshLoadLayout.setLoadEnable(false);
                        // This must run before offset is overwritten below, because the first-page
                        // test depends on offset still being "----".
                        if ("----".equals(offset)) {
                            questionList.clear();
                        }
                        offset = data.data.offset;

                        for (SubAnsHomepageListbean.SubAnsHomepageListbean_info info : data.data.infos) {
                            questionList.add(info);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                // The empty state is shown when nothing is loaded after a response, including a
                // null body or missing infos.
                if (questionList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据", R.mipmap.huida_none);
                }

            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("eroror --------------: " + error.getMessage());
                // A failed request shows the empty state only if no rows are loaded; rows that are
                // already shown stay in place.
                if (questionList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据", R.mipmap.huida_none);
                }
                refreshLoadLayout.setRefreshing(false);
                refreshLoadLayout.setLoading(false);
            }
        });

    }

    /**
     * 获取一个数据
     */
    public final void loadAnswer(int id) {
        Logger.info("下载一个数据  " + id);


        // Fetches one answer's detail by id. On success it copies content and audio into every
        // loaded row carrying that answer id and marks those rows as viewed; a failure is only
        // logged.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                SubAnsOneAnswerDataBean bean = (SubAnsOneAnswerDataBean) response;
                if (bean.data != null) {
                    // The list may have been refreshed or shortened since the request was sent, so
                    // the answer is found again by its id.
                    if (questionList != null) {
                        for (SubAnsHomepageListbean.SubAnsHomepageListbean_info info : questionList) {
                            if (info != null && info.answer != null && info.answer.id == id) {
                                info.answer.content = (bean.data.content);
                                info.answer.audio = (bean.data.audio);
                                info.answer.has_viewed = (true);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("下载失败");
            }
        };

        // Request URL is the shared question API base plus "answer_detail?answer_id=" and the id.
        String questionApiUrl = SubAnswerActivity.questionApiUrl;
        AppApi.fetchBean(SubAnsOneAnswerDataBean.class, callback, questionApiUrl +
                "answer_detail?answer_id=" + id, null);
    }


    /**
     * Opens a category page; the "name" and "category_id" extras are the keys initData reads.
     */
    public static void start(Context context, String category_name, int category_id) {
        Intent intent = new Intent(context, SubAnsZhuanquActivity.class);
        intent.putExtra("name", category_name);
        intent.putExtra("category_id", category_id);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so that events no longer reach onEvent or its views after
        // destruction.
        subscriptions.unsubscribe();
    }
}
