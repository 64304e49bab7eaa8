/*
 * Shows one question with its paged answer list, for a question id taken from an intent extra or
 * from the id parameter of a VIEW link. onResume resets the answer cursor and calls
 * downloadQuestion, which stores the question, configures the adapter, calls bindQuestion to fill
 * the header and action bar, and then loadAnswers. loadAnswers passes each page to appendAnswers,
 * which adds it to the list the adapter shares. The offset and hasMore fields are the paging state
 * for pull-to-refresh, load-more, adopting and resume. Adapter row callbacks, RxBus answer events,
 * share, collect, invite and answer buttons all act on the bound question.
 */
package com.lanlenix.found.question.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.question.other.Dialog_SubAnsGiveMoney;
import com.lanlenix.found.question.other.SubAnsImageShowView;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.SubAnsOneAnswerDataBean;
import com.lanlenix.model.found.question.SubAnsQuestionDetailsBean;
import com.lanlenix.model.found.question.SubAnsQuestionDetailsListBean;
import com.lanlenix.model.found.question.SubAns_ShouchangBean;
import com.lanlenix.model.found.question.SubansAnswerBean;
import com.lanlenix.model.found.question.SubansQuestionBean;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.dialog.ButtonDialog;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.subscriptions.CompositeSubscription;

import app.adapter.AnswerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.lanlenix.utils.ListUtils;
import event.AnswerEvent;
import format.TimeFormatter;

import app.api.ApiConfig;
import app.api.AppApi;
import app.api.EntityCallback;
import app.api.QuestionApi;
import app.api.ResponseCallback;

import api.QaApi;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;


import app.request.ApiResponse;

import rx.Subscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

/**
 * Implements AnswerAdapter.AnswerActionListener, so the adapter's rows report votes and adoptions
 * back here as positions into answers.
 */
public class SubAnsQuestionDetailsActivty extends BaseActivity implements AnswerAdapter.AnswerActionListener {
    public BaseActivity context = this;

    public RefreshLoadLayout refreshLayout;
    public ImageView backButton, shareButton, collectButton;
    public ListView answerList;
    public View headerView, footerView;
    /**
     * The same list instance is handed to answerAdapter in initData, so it is only ever cleared
     * and appended in place, and each change is followed by notifyDataSetChanged.
     */
    public ArrayList<SubansAnswerBean> answers;
    public TextView headerTitleView, titleView, statusView, askerView, prizeView;
    public RelativeLayout answerLayout, answerBar;
    public TextView inviteButton, answerButton, tipView, refuseView, reasonView;
    public LinearLayout reasonLayout, recommendContainer;
    public AnswerAdapter answerAdapter;
    /**
     * questionType is written only by bindQuestion: 1 for question_type 1, 2 for any other type,
     * and -1 when no question is bound. The share button relies on it. payAnswerId comes from the
     * pay_ans_id link parameter, and while it is non-zero appendAnswers searches each page for
     * that answer.
     */
    public int questionId, selectedAnswerId, questionType = 1, payAnswerId;
    /**
     * Filled from the first answer's author in appendAnswers when questionType is 2, and only used
     * in the share text. It stays empty until then.
     */
    public String inviteeName = "";
    /**
     * invited mirrors question.is_invited and is set true after the invitation screen returns
     * experts. fromCollect is true only when the third start overload opened this screen, and it
     * decides whether leaving returns a result.
     */
    public boolean isFavorite, invited, fromCollect;
    public SubansQuestionBean question;
    /**
     * "----" is the first-page sentinel. Refresh, resume and a successful adoption reset it to
     * "----", loadAnswers compares against it, and non-refreshing responses replace it with the
     * server's next cursor.
     */
    public String offset = "----";
    public SubAnsImageShowView imageShowView;
    public boolean hasMore = true;
    /**
     * Holds the RxBus and invitee-answers subscriptions so onDestroy can release them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set from answer events in handleAnswerEvent; here it is only written to the log.
     */
    public int selectedPosition = -1;
    /**
     * Read from the seeBohui extra and passed to the adapter as its editable flag.
     */
    public boolean seeRejected = false;

    /**
     * Plain launch; initData reads question_id back as an int, defaulting to 0.
     */
    public static void start(Context context, int questionId) {
        Intent intent = new Intent(context, SubAnsQuestionDetailsActivty.class);
        intent.putExtra("question_id", questionId);
        context.startActivity(intent);
    }

    /**
     * The seeBohui flag only changes whether the adapter rows are editable.
     */
    public static void start(Context context, int questionId, boolean seeBohui) {
        Intent intent = new Intent(context, SubAnsQuestionDetailsActivty.class);
        intent.putExtra("question_id", questionId);
        intent.putExtra("seeBohui", seeBohui);
        context.startActivity(intent);
    }

    /**
     * Starts for a result with the shouchang flag, so leaving after the user uncollected the
     * question returns result code 1 with remove_shouchang to the caller.
     */
    public static void start(BaseActivity activity, int questionId, int requestCode) {
        Intent intent = new Intent(activity, SubAnsQuestionDetailsActivty.class);
        intent.putExtra("question_id", questionId);
        intent.putExtra("shouchang", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void preInit(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        // Must run before initView, whose findViewById lookups need this content view.
        setContentView(R.layout.subans_activity_question_detail_container);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: only a screen opened from the collection list, whose
                // question is no longer collected, tells the caller to drop the entry.
                if (!isFavorite && fromCollect) {
                    Intent intent = new Intent();
                    intent.putExtra("remove_shouchang", true);
                    setResult(1, intent);
                }
                SubAnsQuestionDetailsActivty.this.finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.info("分享点击");
                // Sharing needs the loaded question for its title and prize.
                if(question == null)
                    return;
                String string = "[有色问答]" + question.title;

                if (null != question && null != question.category) {
                    AnalyticsTracker.getInstance().trackEvent("问答", "分享按钮", "(" + questionId + ")(" + question.category.name + ")");
                }
                String content = "";
                // The share text depends on the questionType set by bindQuestion. Any other value,
                // such as the -1 set when no question is bound, ends the click without sharing.
                if (questionType == 1) {

                    content = "问题价值" + NumUtils.formatDoubleLoose(question.prize_money) + "元,速来抢答 | 有色问答-金属行情,权威解读,专业问答";
                } else if (questionType == 2) {
                    content = "SMM问答专家" + inviteeName + "已回答该问题,速来围观丨有色问答-金属行情,权威解读,专业问答";
                } else {
                    return;
                }

                // The link host is chosen by ApiConfig.useProduction and ends with the question
                // id. Each listener callback only shows a toast.
                ShareUtils.shareWithResImage(SubAnsQuestionDetailsActivty.this, content, string, (ApiConfig.useProduction ? "https://qa.smm.cn/question/" : "https://testqa.smm.cn/question/") + questionId, R.mipmap.shareicon, new UMShareListener() {

                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(SubAnsQuestionDetailsActivty.this.context, "分享成功啦", Toast.LENGTH_SHORT).show();
                    }

                    public void onError(SHARE_MEDIA platform, Throwable throwable) {
                        Toast.makeText(SubAnsQuestionDetailsActivty.this.context, "分享失败", Toast.LENGTH_SHORT).show();
                    }


                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(SubAnsQuestionDetailsActivty.this.context, "分享取消", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }
                });
            }
        });

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored token the click only asks the user to log in, and no request is
                // sent.
                if(SpUtils.token.equals(""))
                {
                    ToastUtils.show(SubAnsQuestionDetailsActivty.this,"请登录");
                }else {
                    toggleCollectQuestion();

                }
            }
        });

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's label doubles as its state. bindQuestion writes the refuse label
                // for type 2 questions and the invite or invited label for type 1, and
                // onActivityResult switches it to invited.
                String buttonText = inviteButton.getText().toString().trim();

                if (buttonText.equals("拒绝回答")) { // 拒绝回答提问
                    SubAnsQuestionContAnswerActivity.start(SubAnsQuestionDetailsActivty.this, questionId);
                } else if (buttonText.equals("邀请回答") || buttonText.equals("已邀请")) {
                    if (SpUtils.isLoggedIn()) {
                        // Request code 100 is the one onActivityResult checks to mark the question
                        // as invited.
                        SubAnsExpertInvitationActivity.startForQuestion(SubAnsQuestionDetailsActivty.this, 100, questionId, invited);
                    } else {
                        LoginActivity.startLoginWithNewTask(SubAnsQuestionDetailsActivty.this);
                    }
                }

            }
        });

        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // bindQuestion sets the label: the grab-answer text for open type 1 questions and
                // the answer-now text for type 2. Any other label, such as the already-answered
                // one, makes the click do nothing.
                String buttonText = answerButton.getText().toString().trim();
                if (buttonText.equals("立即抢答")) {
                    if (null != question && null != question.category) {
                        AnalyticsTracker.getInstance().trackEvent("问答", "立即抢答按钮", "（" + question.id + ")(" + question.category.name + ")");
                    }
                    SubAnsAnswerActivity.start(SubAnsQuestionDetailsActivty.this, questionId);
                } else if (buttonText.equals("立即回答")) {
                    if (question.category != null) {
                        AnalyticsTracker.getInstance().trackEvent("问答", "立即回答", "（" + question.id + ")(" + question.category.name + ")(" + UserInfoManager.INS().getUserId() + ")");
                    }
                    SubAnsAnswerActivity.start(SubAnsQuestionDetailsActivty.this, questionId, true, true);
                }

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging from the first page and reloads the question
                // before the answers.
                offset = "----";
                hasMore = true;
                refreshLayout.setLoadEnable(true);
                downloadQuestion();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // When the last response reported no more pages, load-more only shows a toast.
                if (hasMore) {
                    loadAnswers(false);
                } else {
                    Toast.makeText(SubAnsQuestionDetailsActivty.this, "亲!没有更多数据了.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        reasonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the reason screen with the question's reason, except for status -3, where
                // bindQuestion already shows the refusal reason inline.
                if (question != null && question.status != -3)
                    SubAns_pingbiActivity.startForQuestion(SubAnsQuestionDetailsActivty.this, question.reason, question.id);
            }
        });
    }

    @Override
    public void initData() {
        payAnswerId = 0;
        // A VIEW intent carries the ids as query parameters. A missing or non-numeric id makes
        // Integer.valueOf throw NumberFormatException, which is caught, so questionId keeps its
        // default 0 and downloadQuestion does nothing.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (null != uri) {
                try {
                    questionId = Integer.valueOf(uri.getQueryParameter("id"));
                    if (uri.getQueryParameter("pay_ans_id") != null) payAnswerId = Integer.valueOf(uri.getQueryParameter("pay_ans_id"));
                } catch (NumberFormatException e) {
                    payAnswerId = 0;
                }
            }
        } else {
            questionId = getIntent().getIntExtra("question_id", 0);
        }

        // Both flags default to false when the extras are absent, including for VIEW links.
        fromCollect = getIntent().getBooleanExtra("shouchang", false);
        seeRejected = getIntent().getBooleanExtra("seeBohui", false);

        answers = new ArrayList<SubansAnswerBean>();
        // The adapter shares the answers list and receives this activity as its action listener.
        answerAdapter = new AnswerAdapter(answers, this, questionId, this);
        answerAdapter.setEditable(seeRejected);
        // Header and footer are added before setAdapter, which older ListView versions require.
        answerList.addHeaderView(headerView);
        answerList.addFooterView(footerView);
        answerList.setAdapter(answerAdapter);
        refreshLayout.setChildView(answerList);

        refreshLayout.setColorSchemeResources(R.color.sub_ans_app_theme_color_1st, R.color.sub_ans_app_theme_color_1st_osc,
                R.color.sub_ans_app_theme_color_2nd, R.color.sub_ans_app_theme_color_2nd_osc);

        // Answer events are observed on the main thread because the handler touches the adapter.
        // The subscription is kept so onDestroy can end it.
        Subscription subscription = RxBus.getDefault().toObservable(AnswerEvent.class).observeOn(RxSchedulers.mainThread())
                .subscribe(event -> {
                    handleAnswerEvent(event);
                });
        subscriptions.add(subscription);
    }

    private void handleAnswerEvent(AnswerEvent event) {
        if (event != null && answers != null) {
            Logger.info("问题详情界面 收到返回 ： " + event.type);
            // Only successful type 1 events count. For example, an event for answer 42 found at
            // index 3 records position 3 and reloads that answer's detail.
            if (event.type == 1 && event.success) {
                for (int i = 0; i < answers.size(); i++) {
                    if (answers.get(i) != null && answers.get(i).id == event.answerId) {
                        selectedPosition = i;
                        loadAnswerDetail(event.answerId);
                    }
                }
            }
        }
    }

    @Override
    public void initView() {
        // headerView and footerView are inflated without a parent and become list header and
        // footer rows in initData. Most header widgets are found inside headerView, while the
        // invite and answer buttons and answerLayout come from the activity layout.
        headerTitleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        collectButton = findViewById(R.id.iv_collect);
        answerList = findViewById(R.id.lv_question_detail);
        refreshLayout = findViewById(R.id.rl_question_container);

        headerView = LayoutInflater.from(SubAnsQuestionDetailsActivty.this).inflate(R.layout.subans_activity_question_detail, null);
        footerView = LayoutInflater.from(SubAnsQuestionDetailsActivty.this).inflate(R.layout.subans_activity_question_detail_bottopm, null);
        recommendContainer = footerView.findViewById(R.id.ll_question_top);

        reasonLayout = headerView.findViewById(R.id.ll_sub_ans_refuse_reason);
        answerBar = headerView.findViewById(R.id.rl_sub_ans_answer);

        titleView = headerView.findViewById(R.id.tv_sub_ans_title);
        tipView = headerView.findViewById(R.id.tv_sub_ans_tip_info);
        refuseView = headerView.findViewById(R.id.tv_sub_ans_refuse);
        statusView = headerView.findViewById(R.id.tv_sub_ans_status);
        askerView = headerView.findViewById(R.id.tv_asker);
        reasonView = headerView.findViewById(R.id.tv_sub_ans_refuse_reason);
        prizeView = headerView.findViewById(R.id.tv_sub_ans_prize);
        inviteButton = findViewById(R.id.tv_sub_ans_invited);
        answerButton = findViewById(R.id.tv_sub_ans_answer);
        answerLayout = findViewById(R.id.rl_answer);
        imageShowView = headerView.findViewById(R.id.siv_sub_ans_imagelist);
    }

    @Override
    public void onDownvote(int position, boolean isUpvote) {
        // The position must fall inside answers before its id is used. A downvote sends 2 when set
        // and 0 when cleared.
        if (answers != null && answers.size() > position && position >= 0) {
            voteAnswer(answers.get(position).id, isUpvote ? 2 : 0);
        }
    }

    @Override
    public void onUpvote(int position, boolean isUpvote) {
        Logger.info("position :  " + position);
        if (answers != null && answers.size() > position && position >= 0) {
            // An upvote sends 1 when set and 0 when cleared, through the same request as
            // onDownvote.
            voteAnswer(answers.get(position).id, isUpvote ? 1 : 0);
        }
    }

    @Override
    public void onAdopt(int position) {
        Logger.info("position :  " + position);
        // selectedAnswerId carries the choice until the dialog is confirmed, because
        // acceptSelectedAnswer reads it and does nothing while it is 0.
        selectedAnswerId = 0;
        if (answers != null && answers.size() > position) {
            selectedAnswerId = answers.get(position).id;

            ButtonDialog dialog = new ButtonDialog(this);
            dialog.setMessage("所选最佳答案不可更改\n是否确定该选择")
                    .setSecondClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.info("确定按钮--=-=-=");
                            acceptSelectedAnswer();
                        }
                    }).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the invitation screen's request code 100 counts, and only a non-empty returned list
        // marks the question as invited.
        if (requestCode == 100 && intent != null) {
            ArrayList experts = (ArrayList) intent.getSerializableExtra("list");
            if (experts != null && experts.size() > 0) {
                inviteButton.setText("已邀请");
                invited = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // This runs before super so the result is set before the activity finishes.
        if (!isFavorite && fromCollect) {
            Intent intent = new Intent();
            intent.putExtra("remove_shouchang", true);
            setResult(1, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus and invitee-answers subscriptions so their callbacks cannot reach views
        // of a destroyed activity.
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume, including the first one and each return from the answer, invitation or
        // reason screens, reloads the question and its first answer page.
        offset = "----";
        hasMore = true;
        refreshLayout.setLoadEnable(true);
        downloadQuestion();
    }

    public final void loadAnswers(final boolean refreshing) {
        EntityCallback entityCallback = null;
        // The entity callback exists only for a first-page request made with refreshing true,
        // which only downloadQuestion's entity path makes. It appends whatever entity it is given.
        if (refreshing && "----".equals(offset)) {
            entityCallback = new EntityCallback() {
                @Override
                public void onLoaded(BaseEntity entity) {
                    SubAnsQuestionDetailsListBean ansQuestionDetailsListBean = (SubAnsQuestionDetailsListBean) entity;
                    appendAnswers(ansQuestionDetailsListBean);
                }
            };
        }
        // Captured so onSuccess can tell whether offset has moved since this request was sent.
        final String requestOffset = offset;
        QuestionApi.answerList(questionId, offset, new ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                if (!TextUtils.equals(requestOffset, offset)) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                SubAnsQuestionDetailsListBean SubAnsQuestionDetailsListBean = (SubAnsQuestionDetailsListBean) response;
                // A response is used only while offset is still the one it was requested with, so
                // only a first-page response clears the list.
                if ("----".equals(offset)) {
                    answers.clear();

                }
                // Only non-refreshing responses advance the cursor. For example, with offset
                // "----" a response with offset "p2" and has_more true sets offset to "p2", and
                // the next load-more asks for "p2". With has_more false, load-more is disabled.
                if (SubAnsQuestionDetailsListBean != null
                        && SubAnsQuestionDetailsListBean.data != null && !refreshing) {
                    offset = SubAnsQuestionDetailsListBean.data.offset;
                    hasMore = SubAnsQuestionDetailsListBean.data.has_more;
                    if (!hasMore) {
                        refreshLayout.setLoadEnable(false);
                    }
                }
                appendAnswers(SubAnsQuestionDetailsListBean);
            }

            @Override
            public void onError(VolleyError error) {
                // A failed page disables load-more until a refresh, resume or adoption enables it
                // again.
                refreshLayout.setLoadEnable(false);
                refreshLayout.setRefreshing(false);
                Logger.info("downLoadListData erro  " + error.getMessage());
            }
        }, entityCallback);
    }

    /**
     * The response is written to the answer with this id, found again when it returns, because
     * the list may have been reloaded in the meantime.
     */
    public final void loadAnswerDetail(final int answerId) {
        Logger.info("下载一个数据  " + answerId+"   nowselectorindex : "+selectedPosition + "   "+answers.size());
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                SubAnsOneAnswerDataBean subAnsOneAnswerDataBean = (SubAnsOneAnswerDataBean) response;


                // Each answer with the matching id gets the fetched content, audio and images and
                // is marked viewed. An id no longer in the list changes nothing.
                if (subAnsOneAnswerDataBean.data != null)
                    if (answers != null)
                        for (SubansAnswerBean answer : answers) {
                            if (answer == null || answer.id != answerId) {
                                continue;
                            }
                            answer.content = subAnsOneAnswerDataBean.data.content;
                            answer.audio = subAnsOneAnswerDataBean.data.audio;
                            answer.image_list = subAnsOneAnswerDataBean.data.image_list;
                            answer.has_viewed = true;
                            answerAdapter.notifyDataSetChanged();
                            Logger.info("详情刷新界面");
                        }

            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("下载失败");
            }
        };
        // The endpoint is SubAnswerActivity.questionApiUrl plus answer_detail with the answer id
        // as a query parameter.
        AppApi.fetchBean(SubAnsOneAnswerDataBean.class,
                responseCallback, SubAnswerActivity.questionApiUrl + "answer_detail?answer_id=" + answerId, null);
    }

    public final void downloadQuestion() {
        // Id 0 means no usable id arrived, so nothing is requested.
        if (questionId == 0) {
            return;
        }
        EntityCallback entityCallback = null;
        // The entity callback is only built while no question is loaded yet. It binds the entity
        // the same way as the network path, then loads answers with refreshing true so the cursor
        // is not advanced.
        if (question == null) {
            entityCallback = new EntityCallback() {
                @Override
                public void onLoaded(BaseEntity entity) {
                    SubAnsQuestionDetailsBean SubAnsQuestionDetailsBean = (SubAnsQuestionDetailsBean) entity;
                    if (SubAnsQuestionDetailsBean != null && SubAnsQuestionDetailsBean.code == 0) {
                        question = SubAnsQuestionDetailsBean.data;
                        answerAdapter.setPrizeVisible(question.has_best);
                        answerAdapter.setAnswerLocked(question.has_accepted);
                        answerAdapter.setMode(question.question_type);
                        answerAdapter.setIndexOffset(question.view_count);

                        bindQuestion();
                        loadAnswers(true);
                    }
                }
            };
        }

        Logger.info("downLoadQuestion " + questionId);


        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Logger.info("数据返回浪费金坑垃圾附近可垃圾付款了");
                SubAnsQuestionDetailsBean SubAnsQuestionDetailsBean = (SubAnsQuestionDetailsBean) response;
                // Only code 0 counts as success. Any other code, or a null response, takes the
                // failure branch below.
                if (SubAnsQuestionDetailsBean != null && SubAnsQuestionDetailsBean.code == 0) {
                    question = SubAnsQuestionDetailsBean.data;
                    answerAdapter.setPrizeVisible(question.has_best);
                    answerAdapter.setAnswerLocked(question.has_accepted);
                    answerAdapter.setMode(question.question_type);
                    answerAdapter.setIndexOffset(question.view_count);

                    bindQuestion();
                    Logger.info("  详情内容设置完成 ");
                    if (question.category != null) {
                        AnalyticsTracker.getInstance().trackPage(SubAnsQuestionDetailsActivty.this, "问答-问题详情-(" + questionId + ")(" + question.category.name + ")");
                    }

                    // Callers reset offset to "----" before calling downloadQuestion, so this
                    // normally requests the first page.
                    loadAnswers(false);
                } else {
                    // A rejected question hides share and collect, stops the spinner and shows the
                    // server's message.
                    shareButton.setVisibility(View.GONE);
                    collectButton.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    if (SubAnsQuestionDetailsBean != null) {
                        ToastUtils.show(SubAnsQuestionDetailsActivty.this, SubAnsQuestionDetailsBean.msg);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                shareButton.setVisibility(View.GONE);
                collectButton.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                Logger.info("downLoadQuestion  erororo  + " + error.getMessage());
            }
        };


        QuestionApi.questionDetailWithCallback(questionId, responseCallback, entityCallback);

    }

    public final void appendAnswers(SubAnsQuestionDetailsListBean SubAnsQuestionDetailsListBean) {
        // Items are appended to answers in place. The adapter is notified once per call, even for
        // a page without infos.
        if (SubAnsQuestionDetailsListBean != null && SubAnsQuestionDetailsListBean.data != null) {
            if (SubAnsQuestionDetailsListBean.data.infos != null) {
                boolean hasDialog = false;
                int length = SubAnsQuestionDetailsListBean.data.infos.length;
                for (int i = 0; i < length; i++) {
                    answers.add(SubAnsQuestionDetailsListBean.data.infos[i]);
                    // While a paid-answer id from a link is pending, each item is checked against
                    // it.
                    if (payAnswerId != 0) {
                        if (payAnswerId == SubAnsQuestionDetailsListBean.data.infos[i].id) {
                            // The pay dialog opens only if the answer is not both priced and
                            // already viewed, its price is non-zero, and neither the answer's
                            // author nor the question's asker is the current user. For example,
                            // view_money 5, has_viewed false and another author open it with price
                            // 5.
                            if (!(SubAnsQuestionDetailsListBean.data.infos[i].view_money > 0
                                    && SubAnsQuestionDetailsListBean.data.infos[i].has_viewed)
                                    && SubAnsQuestionDetailsListBean.data.infos[i].user.id != UserInfoManager.INS().getUserId()
                                    .intValue() && SubAnsQuestionDetailsListBean.data.infos[i].view_money != 0
                                    && question.user.id != UserInfoManager.INS().getUserId()) {
                                hasDialog = true;
                                Dialog_SubAnsGiveMoney.launch(this, SubAnsQuestionDetailsListBean.data.infos[i].id,
                                        SubAnsQuestionDetailsListBean.data.infos[i].view_money, 3);
                            }

                            // Cleared once the answer is found, so later pages stop searching even
                            // when no dialog was shown.
                            payAnswerId = 0;
                        }
                        // 尚未找到需付费查看的回答时继续加载下一页
                        if (i == length - 1 && !hasDialog && hasMore) {
                            loadAnswers(false);
                        }
                    }
                    // Any best answer on the page turns the prize display on. Pages never turn it
                    // off.
                    if (SubAnsQuestionDetailsListBean.data.infos[i].is_best) {
                        answerAdapter.setPrizeVisible(true);
                    }
                }
                // For type 2 questions the first answer's author is taken as the invitee name for
                // the share text.
                if (questionType == 2 && answers.size() > 0) {
                    inviteeName = answers.get(0).user.name;
                }
            }
            answerAdapter.notifyDataSetChanged();
        }
    }

    public final void bindQuestion() {
        // With no question, questionType -1 makes share clicks return early, and share and collect
        // are hidden.
        if (question == null) {
            questionType =-1;
            shareButton.setVisibility(View.GONE);
            collectButton.setVisibility(View.GONE);
            return;
        } else {
            shareButton.setVisibility(View.VISIBLE);
            collectButton.setVisibility(View.VISIBLE);
            answerBar.setVisibility(View.VISIBLE);
            reasonLayout.setVisibility(View.GONE);
            reasonView.setVisibility(View.GONE);
        }

        // Status -2 is treated as closed. It collapses the adapter and, further down, overrides
        // the visibility choices made earlier.
        boolean isClosed = question.status == -2;
        answerAdapter.setAnswerCount(question.answer_count);
        answerAdapter.setCollapsed(isClosed);
        isFavorite = question.is_fav;
        collectButton.setImageResource(isFavorite ? R.mipmap.detail_qa_collect_collected : R.mipmap.detail_qa_collect_uncollect);
        // Only the question's asker gets voting enabled on the answer rows.
        if (question.user.id == UserInfoManager.INS().getUserId()) {
            answerAdapter.setCanVote(true);
        } else {
            answerAdapter.setCanVote(false);
        }

        if (ListUtils.isNotEmpty(question.image_list)) {
            imageShowView.setImageList(question.image_list, true);
            imageShowView.setVisibility(View.VISIBLE);
        } else {
            imageShowView.setVisibility(View.GONE);
        }

        // A negative countdown marks the question as expired. The second argument is true once an
        // answer is accepted or marked best.
        long countdown = TimeFormatter.getCountdown(question.deadline, question.has_accepted || question.has_best);
        //判断问题是否过期
        boolean expire = false;
        if (countdown < 0) expire = true;
        invited = question.is_invited;
        StringBuffer timeBuffer;
        // Type 1 status reads countdown or end state, then the answer count. For example, a live
        // question with 3 answers shows the formatted countdown, a separator and 3 followed by the
        // answered suffix.
        if (question.question_type == 1) {

            timeBuffer = new StringBuffer();

            if (countdown < 0) {
                timeBuffer.append((question.answer_count > 0) ? "已结束" : "已过期");
                timeBuffer.append(" · ");
            } else {
                timeBuffer.append(TimeFormatter.formatCountdown(countdown));
                timeBuffer.append(" · ");
            }

            int count = question.answer_count;
            if (count > 0) {
                timeBuffer.append(count);
                timeBuffer.append("人已抢答");
            } else {
                timeBuffer.append("无人抢答");
            }
            statusView.setText(timeBuffer.toString());

            questionType = 1;
            tipView.setVisibility(View.VISIBLE);
            if(question.is_invited)
                inviteButton.setText("已邀请");
            else
                inviteButton.setText("邀请回答");
            // The asker never sees the answer bar on their own question.
            if (question.user.id == UserInfoManager.INS().getUserId().intValue()) {
                answerLayout.setVisibility(View.GONE);
            } else {
                // Not expired and not yet answered offers the grab button. Already answered shows
                // the answered label, and an expired unanswered question hides the bar.
                if (!expire && !question.has_answered) {
                    answerLayout.setVisibility(View.VISIBLE);
                    answerButton.setText("立即抢答");
                } else if (question.has_answered) {
                    answerLayout.setVisibility(View.VISIBLE);
                    answerButton.setText("已抢答");
                } else {
                    answerLayout.setVisibility(View.GONE);
                }
            }
        } else {//指定问题

            questionType = 2;
            // Once the invitee has answered, or any answer exists, the invitee's other answers are
            // loaded into the footer.
            if (question.has_answered||question.answer_count>0) {
                loadInviteeHomepage();
            }

            answerButton.setText("立即回答");
            inviteButton.setText("拒绝回答");
            tipView.setVisibility(View.GONE);

            // The invitee's view: share and collect are hidden until they answer, and expiry or
            // status -3 removes the answer bar.
            if (question.invitee.id == UserInfoManager.INS().getUserId().intValue()) { // 被邀请回答者

                statusView.setText(TimeFormatter.formatCountdown(countdown));
                if (!question.has_answered) {
                    shareButton.setVisibility(View.GONE);
                    collectButton.setVisibility(View.GONE);
                    if (expire) {//回答问题老师看到的已经结束
                        answerLayout.setVisibility(View.GONE);
                        statusView.setText("已结束");
                    } else {
                        // Status -3 shows the refusal reason inside the header instead of the
                        // answer controls.
                        if (question.status == -3) {
                            answerLayout.setVisibility(View.GONE);
                            answerBar.setVisibility(View.GONE);
                            statusView.setText("已结束 · 已拒绝回答");
                            reasonLayout.setVisibility(View.VISIBLE);
                            refuseView.setText("您已拒绝回答该提问");
                            reasonView.setText("拒绝原因:\n" + question.cannot_answer_reason.trim());
                            reasonView.setVisibility(View.VISIBLE);
                        } else {
                            answerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    answerLayout.setVisibility(View.GONE);
                    answerBar.setVisibility(View.GONE);
                }
            } else if (question.user.id == UserInfoManager.INS().getUserId().intValue()) { // 提问者自己
                answerLayout.setVisibility(View.GONE);
                if (question.has_accepted) {
                    answerBar.setVisibility(View.GONE);
                } else if (question.status == -3) {
                    refuseView.setText(question.invitee.name + "拒绝回答了您的提问");
                    answerBar.setVisibility(View.GONE);
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonView.setText("拒绝原因:\n" + question.cannot_answer_reason.trim());
                    reasonView.setVisibility(View.VISIBLE);
                } else if (expire) {
                    statusView.setText("已结束" + " · " + question.invitee.name + "未回答");
                } else {
                    statusView.setText(TimeFormatter.formatCountdown(countdown) + " · " + question.invitee.name + "未回答");
                    shareButton.setVisibility(View.GONE);
                    collectButton.setVisibility(View.GONE);
                }
            } else {
                // Viewers who are neither the invitee nor the asker never see the answer bar row.
                answerBar.setVisibility(View.GONE);
            }
        }
        // Status -3 hides share and collect whatever the branches above chose.
        if(question.status == -3){
            shareButton.setVisibility(View.GONE);
            collectButton.setVisibility(View.GONE);
        }
        // A closed question overrides the earlier visibility choices and always shows the ended
        // status text.
        if (isClosed) {
            shareButton.setVisibility(View.GONE);
            collectButton.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.VISIBLE);
            statusView.setText("已结束");
            if (question.has_refund) {//有退款

            }
        }
        prizeView.setText("￥" + NumUtils.formatDoubleLoose(question.prize_money));
        titleView.setText(question.title);
        String askerName = "";
        // Anonymous askers appear with the anonymous label, and their own view adds a self marker.
        // Named askers see their own questions with the self label instead of their name.
        if (question.user.is_anonymous) {
            askerName = question.user.id == UserInfoManager.INS().getUserId().intValue() ? "我(匿名)" : "匿名用户";
        } else {
            askerName = "" + question.user.name;
            if (question.user.id == UserInfoManager.INS().getUserId().intValue()) {
                askerName = "我";
            }
        }
        askerView.setText(askerName + " " + TimeFormatter.formatRelative(TimeFormatter.parseTime(question.create_time)) + "提问");
    }

    public final void loadInviteeHomepage() {
        // There is nothing to load without an invitee, and nothing is shown when the invitee is
        // the current user.
        if (question == null || question.invitee == null || question.invitee.id == UserInfoManager.INS().getUserId()) {
            return;
        }
        // The container is cleared before each load, because bindQuestion runs on every resume and
        // would otherwise stack duplicate rows.
        recommendContainer.removeAllViews();
        Subscription subscription = QaApi.getUserAnswers("" + question.invitee.id, "2", "", false)
                .subscribe(listBeanResponse -> {
                    onRecommendLoaded(listBeanResponse);
                }, throwable -> {
                    ignoreError(throwable);
                });
        subscriptions.add(subscription);
    }

    private void onRecommendLoaded(ApiResponse listBeanResponse) {
        SubAnsHomepageListbean SubAnsHomepageListbean = (SubAnsHomepageListbean) listBeanResponse.data;
        if (SubAnsHomepageListbean == null || SubAnsHomepageListbean.data == null || SubAnsHomepageListbean.data.infos == null) {
            return;
        }
        SubAnsHomepageListbean.SubAnsHomepageListbean_info[] infos = SubAnsHomepageListbean.data.infos;
        int count = infos.length;
        // At most three rows are added. Items for which createRecommendView returns null are
        // skipped and do not count toward the three.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (recommendContainer.getChildCount() < 3) {
                    View recommendView = createRecommendView(infos[i], recommendContainer.getChildCount());
                    if (recommendView != null) {
                        recommendContainer.addView(recommendView);
                    }
                } else {
                    break;
                }
            }
        }
    }

    public final View createRecommendView(final SubAnsHomepageListbean.SubAnsHomepageListbean_info item, int index) {
        View view = null;
        if (item != null && item.answer != null && item.question != null) {
            // The question being shown is left out of its own recommendations, which makes this
            // return null.
            if (item.question.id == questionId) {
                return view;
            }
            view = LayoutInflater.from(SubAnsQuestionDetailsActivty.this).inflate(R.layout.subans_activity_question_detail_inviee, null);
            TextView inviterView = view.findViewById(R.id.tv_sub_ans_invitee_asker);
            TextView moneyView = view.findViewById(R.id.tv_sub_ans_invitee_money);
            TextView questionView = view.findViewById(R.id.tv_sub_ans_invitee_question);

            // index is the container's current child count, so the first row actually added shows
            // the top header, even when earlier items were skipped.
            if (index == 0) {
                view.findViewById(R.id.rl_sub_ans_invitee_top).setVisibility(View.VISIBLE);
                view.findViewById(R.id.rl_sub_ans_invitee_top_line).setVisibility(View.VISIBLE);
            }
            moneyView.setText("￥ " + NumUtils.formatDoubleLoose(item.question.prize_money));
            questionView.setText(item.question.title);
            inviterView.setText(question.invitee.name + " " + TimeFormatter.formatRelative(TimeFormatter.parseTime(item.answer.create_time)) + "回答");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubAnsAnswerDetailsActivity.start(SubAnsQuestionDetailsActivty.this, item.answer.id, item.question.id);
                }
            });
        }
        return view;
    }

    /**
     * Builds a link whose id query parameter is the one initData reads back from a VIEW intent.
     */
    public static String buildQuestionUrl(int questionId) {
        return "smmapp://qa/question?id=" + questionId;
    }

    /**
     * Posts answer_id and up to the up_answer endpoint. up is whatever the caller passes: 1 or 0
     * for upvotes, 2 or 0 for downvotes. The response is only logged, and the list is not
     * reloaded.
     */
    public final void voteAnswer(int answerId, final int isUpVote) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("answer_id", "" + answerId);
        form.put("up", "" + isUpVote);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseEntity baseEntity = (BaseEntity) response;
                if (baseEntity != null) {
                    Logger.info("收藏结果  " + baseEntity.msg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("点赞error");
            }
        };
        AppApi.postBean(BaseEntity.class, responseCallback, SubAnswerActivity.questionApiUrl +"up_answer", null,
                form);
    }

    public final void toggleCollectQuestion() {

        // Type 2 events include the invitee id and are skipped when there is no invitee. Other
        // types log the question id and category only.
        if (null != question && null != question.category) {
            if (question.question_type == 2) {
                if(question.invitee!=null)
                    AnalyticsTracker.getInstance().trackEvent("问答", "收藏按钮", "(" + questionId + ")(" + question.category.name + ")(" + question.invitee.id + ")");
            }else
                AnalyticsTracker.getInstance().trackEvent("问答", "收藏按钮", "(" + questionId + ")(" + question.category.name + ")");
        }

        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    SubAns_ShouchangBean SubAns_ShouchangBean = (SubAns_ShouchangBean) response;
                    if (SubAns_ShouchangBean.code == 0) {
                        // The collected state and icon change only from the server's is_fav on
                        // code 0, never optimistically.
                        isFavorite = SubAns_ShouchangBean.data.is_fav;
                        collectButton.setImageResource(isFavorite ? R.mipmap.detail_qa_collect_collected : R.mipmap.detail_qa_collect_uncollect);
                        if (isFavorite) {
                            ToastUtils.show(SubAnsQuestionDetailsActivty.this, "已收藏");
                        } else {
                            ToastUtils.show(SubAnsQuestionDetailsActivty.this, "已取消");
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };
        // Sends 0 to uncollect when the question is currently collected, and 1 to collect it
        // otherwise.
        QuestionApi.favQuestion(questionId, isFavorite ? 0 : 1, responseCallback);
    }

    public final void acceptSelectedAnswer() {
        // 0 means no answer was chosen in onAdopt, so no request is sent.
        if (selectedAnswerId == 0) {
            return;
        }
        Map<String, String> form = new HashMap<String, String>();
        form.put("question_id", "" + questionId);
        form.put("answer_id", "" + selectedAnswerId);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseEntity baseEntity = (BaseEntity) response;
                if (baseEntity != null) {
                    ToastUtils.show(SubAnsQuestionDetailsActivty.this, baseEntity.msg);
                }
                // After a successful adoption the list is emptied and paging reset before
                // downloadQuestion reloads the question and the first answer page.
                if (baseEntity != null && baseEntity.code == 0) {
                    offset = "----";
                    hasMore = true;
                    refreshLayout.setLoadEnable(true);
                    answers.clear();
                    answerAdapter.notifyDataSetChanged();
                    downloadQuestion();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };
        AppApi.postBean(BaseEntity.class, responseCallback, SubAnswerActivity.questionApiUrl + "accept_answer", null, form);
    }

    /**
     * Used as the error handler for the invitee-answers subscription, so a failed load leaves the
     * footer empty without surfacing an error.
     */
    public static void ignoreError(Throwable throwable) {

    }
}
