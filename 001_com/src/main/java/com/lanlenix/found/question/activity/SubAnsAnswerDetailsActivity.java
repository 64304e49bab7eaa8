/*
 * Shows one answer together with the question it belongs to. start() passes both ids as extras,
 * and initData reads them and picks one of two load paths. With a question id, a single combined
 * request stores the answer and binds the question. With only an answer id, the answer is fetched
 * first and its question_id drives a second request. Both paths end in bindQuestionView, which
 * sets isOwner and viewCount before it calls bindAnswerView, so answer binding relies on question
 * binding having run. An RxBus subscription refetches the answer when a matching AnswerEvent
 * arrives and is released in onDestroy.
 */
package com.lanlenix.found.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.question.other.SubAnsAnswerView;
import com.lanlenix.found.question.other.SubAnsImageShowView;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.SubAnsOneAnswerDataBean;
import com.lanlenix.model.found.question.SubAnsQuestionDetailsBean;
import com.lanlenix.model.found.question.SubansAnswerBean;
import com.lanlenix.model.found.question.SubansAnswerDetailsBean;
import com.lanlenix.model.found.question.SubansQuestionAnswerBean;
import com.lanlenix.model.found.question.SubansQuestionBean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.TitleBar;

import app.api.AppApi;
import app.api.QuestionApi;
import app.api.ResponseCallback;

import event.AnswerEvent;
import format.TimeFormatter;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;


import rx.Subscription;

import java.util.HashMap;
import java.util.Map;
import com.lanlenix.utils.ToastUtils;

public class SubAnsAnswerDetailsActivity extends BaseActivity {
    public TitleBar titleBar;


    //答案id
    public int answerId = 0;
    //问题id
    public int questionId = 0;
    //答案
    public SubansAnswerBean      answerBean;
    public TextView              titleView;
    public TextView              prizeView;
    public TextView              authorView;
    public SubAnsImageShowView imageView;
    public CircleImageView       avatarView;
    public TextView              nameView;
    public TextView              descriptionView;
    public TextView              upCountView;
    public ImageView             upIcon;
    public TextView              downCountView;
    public ImageView             downIcon;
    public LinearLayout          downLayout;
    public LinearLayout          upLayout;
    public TextView              infoText;
    public SubAnsAnswerView answerView;
    public RelativeLayout        bottomBar;
    public TextView              answerCountView;
    public View                  divider;

    /**
     * Set only by bindQuestionView, true when the question's user id equals the logged-in user id;
     * passed to answerView.setData, so it must be set before bindAnswerView runs.
     */
    public boolean     isOwner       =
            false;//是否是提问者：问题中的用户是不是当前用户

    public LinearLayout questionRejectLayout;
    public LinearLayout answerRejectLayout;
    //问题被驳回的原因
    public String       questionReason   = "";
    //答案被驳回的原因
    public String       answerReason     = "";
    // 观看数，便于根据类型置0
    public int          viewCount        = 0;
    /**
     * Holds the RxBus subscription made in initData; unsubscribed once in onDestroy so events stop
     * reaching this page after it is destroyed.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 启动答案详情页
     *
     * @param fromActivity
     * @param answerBeanId  答案id
     * @param question_id   问题id
     */
    public static void start(Context fromActivity, int answerBeanId, int question_id) {
        // The extra keys "answerid" and "questionid" must match the keys read in initData; a
        // missing extra reads as 0 there.
        Intent newActivity = new Intent(fromActivity, SubAnsAnswerDetailsActivity.class);
        newActivity.putExtra("answerid", answerBeanId);
        newActivity.putExtra("questionid", question_id);
        fromActivity.startActivity(newActivity);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_sub_ans_detail_activty);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // titleBar is created here, and initListeners dereferences it when attaching the
        // back-button listener that finishes the page.
        titleBar = new TitleBar(this);
        titleBar.setTitle("答案详情");
        // 0 is the sentinel for a missing id: answerId 0 skips loading entirely, and questionId 0
        // selects the two-step answer-then-question path.
        answerId = getIntent().getIntExtra("answerid", 0);
        questionId = getIntent().getIntExtra("questionid", 0);
        AnalyticsTracker.getInstance().onEvent(this, "问答-答案详情-" + answerId);
        if (answerId != 0) {
            //有question_id时同时下载问题和答案
            if (questionId != 0) {
                loadAnswerWithQuestion();
            } else {
                //下载当前答案数据
                loadAnswerDetail();
            }
        }

        // Updates posted on the bus are delivered on the main thread, because onAnswerUpdated ends
        // in view binding.
        Subscription subscription = RxBus.getDefault().toObservable(AnswerEvent.class)
                .observeOn(RxSchedulers.mainThread()).subscribe(e -> onAnswerUpdated(e));
        subscriptions.add(subscription);

    }

    /**
     * Reacts only to successful events of type 1 whose id equals this page's answer; any other
     * event, or a null one, is ignored.
     */
    private void onAnswerUpdated(AnswerEvent e) {
        if (e != null && e.type == 1 && e.success) {
            if (e.id == answerId) {//如果是当前答案变化更新本页面
                loadAnswer(e.id);
            }
        }
    }

    /**
     * 下载答案单条数据
     */
    public final void loadAnswerDetail() {
        // On code 0 the answer goes to applyAnswer, which then fetches its question; a null
        // response is dropped silently, and any other code shows the server message.
        QuestionApi.answerDetail(answerId + "", new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                SubansAnswerDetailsBean response = (SubansAnswerDetailsBean) o;
                if (response != null) {
                    if (response.code == 0) {
                        applyAnswer(response.data);
                    } else {
                        ToastUtils.show(SubAnsAnswerDetailsActivity.this, response.msg);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(SubAnsAnswerDetailsActivity.this, "加载失败");
            }


        });
    }

    /**
     * 下载数据问题和问题答案数据
     */
    public final void loadAnswerWithQuestion() {
        // Fetches answer and question in one request. The answer is stored first because
        // bindQuestionView finishes by calling bindAnswerView, which reads answerBean.
        QuestionApi.relatedQuestionAnswer(answerId + "", questionId + "", new ResponseCallback() {


            @Override
            public void onSuccess(Object o) {
                SubansQuestionAnswerBean response = (SubansQuestionAnswerBean) o;
                if (response != null) {
                    if (response.code == 0) {
                        // Must be assigned before bindQuestionView on the next line, or
                        // bindAnswerView would return early on a null answerBean.
                        answerBean = response.data.answer;
                        bindQuestionView(response.data.question);
                    } else {
                        ToastUtils.show(SubAnsAnswerDetailsActivity.this, response.msg);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("error " + error.getMessage());
            }
        });
    }

    /**
     * 根据id下载单个答案
     * @param answer_id
     */
    public final void loadAnswer(int answer_id) {
        Logger.info("下载一个数据  " + answer_id);
        // Used for refreshes from the event bus. It rebinds only the answer, so question-derived
        // state such as isOwner and viewCount keeps the values from the last question bind.
        AppApi.fetchBean(SubAnsOneAnswerDataBean.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                SubansAnswerBean data = ((SubAnsOneAnswerDataBean) o).data;
                if (data != null) {
                    answerBean = data;
                    // has_viewed is forced to true on the refreshed copy before binding.
                    answerBean.has_viewed = true;
                    bindAnswerView();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("下载失败");
            }
        }, SubAnswerActivity.questionApiUrl + "answer_detail?answer_id=" + answer_id, null);
    }

    /**
     * 下载问题数据
     */
    public final void loadQuestion() {
        // Nothing is requested when no question id is known, for example when applyAnswer received
        // an answer whose question_id is 0.
        if (questionId == 0) {
            return;
        }
        Logger.info("downLoadQuestion " + questionId);
        // A code-0 response binds the question, which in turn binds the stored answer; a null
        // response shows nothing, and other codes toast the server message.
        AppApi.fetchBean(SubAnsQuestionDetailsBean.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                Logger.info("数据返回浪费金坷垃附近可垃圾付款了");
                SubAnsQuestionDetailsBean response = (SubAnsQuestionDetailsBean) o;
                if (response != null && response.code == 0) {
                    bindQuestionView(response.data);
                } else if (response != null) {
                      ToastUtils.show(SubAnsAnswerDetailsActivity.this, response.msg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(SubAnsAnswerDetailsActivity.this, "加载失败");
            }
        }, SubAnswerActivity.questionApiUrl + "question_detail?question_id=" + questionId, null);
    }

    /**
     * 投票图标
     *
     * @param voteState 当前投票状态 1顶/2踩/0无操作
     * @param updown    1是顶的图标 2是踩的图标
     * @return 图标资源
     */
    private int getVoteIconResource(int voteState, int updown) {
        // Picks the pressed icon only when the icon's side matches the vote. Example: updown 2
        // with voteState 2 gives vote_down_pressed, while updown 1 with voteState 2 gives
        // vote_up_normal.
        return updown != 1 ? voteState == 2 ? R.drawable.vote_down_pressed : R.drawable.vote_down_normal
                : voteState == 1 ? R.drawable.vote_up_pressed : R.drawable.vote_up_normal;
    }

    /**
     * 投票文字颜色
     *
     * @param voteState 当前投票状态 1顶/2踩/0无操作
     * @param updown    1是顶的文字 2是踩的文字
     */
    public final int getVoteColor(int voteState, int updown) {
        // Same matching rule as the icons: returns 0xff03a3ff when the side (1 up, 2 down) equals
        // voteState, otherwise 0xff999999. A state of 0 or 3 greys out both sides.
        return updown != 1 ? voteState != 2 ? 0xff999999 : 0xff03a3ff : voteState == 1 ? 0xff03a3ff : 0xff999999;
    }

    /**
     * 发送投票状态 0取消 1是顶 2是踩
     *
     * @param id
     * @param voteState 0取消 1是顶 2是踩
     */
    public final void sendVoteRequest(int id, int voteState) {
        // Both values are sent as strings, with up being 0 to clear the vote, 1 to vote up or 2 to
        // vote down.
        Map<String, String> params = new HashMap<>();
        params.put("answer_id", id + "");
        params.put("up", voteState + "");
        // Callers update the on-screen counts and icons immediately, without waiting for this
        // result; the response is only logged.
        AppApi.postBean(BaseEntity.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseEntity response = (BaseEntity) o;
                if (response != null) {
                    Logger.info("收藏结果  " + response.msg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("点赞error");
            }
        }, SubAnswerActivity.questionApiUrl + "up_answer", null, params);
    }

    /**
     * 保存答案数据并下载所属问题
     *
     * @param response
     */
    public final void applyAnswer(SubansAnswerBean response) {
        // A null answer stops here, so no question request is made.
        if (response == null) {
            return;
        }
        // The answer's own question_id becomes questionId, which loadQuestion needs and which the
        // answer-count link later uses to open the question page.
        questionId = response.question_id;
        answerBean = response;
        loadQuestion();

    }


    @Override
    public void initView() {
        questionRejectLayout = findViewById(R.id.question_reject_layout);
        answerRejectLayout = findViewById(R.id.answer_reject_layout);
        titleView = findViewById(R.id.title_view);
        prizeView = findViewById(R.id.prize_view);
        authorView = findViewById(R.id.author_view);
        imageView = findViewById(R.id.image_view);
        avatarView = findViewById(R.id.avatar_view);
        nameView = findViewById(R.id.name_view);
        descriptionView = findViewById(R.id.description_view);
        upCountView = findViewById(R.id.up_count_view);
        upIcon = findViewById(R.id.vote_up_icon);
        downCountView = findViewById(R.id.down_count_view);
        downIcon = findViewById(R.id.vote_down_icon);
        downLayout = findViewById(R.id.down_layout);
        upLayout = findViewById(R.id.up_layout);
        infoText = findViewById(R.id.info_text);
        answerView = findViewById(R.id.answer_view);
        bottomBar = findViewById(R.id.bottom_bar);
        answerCountView = findViewById(R.id.answer_count_view);
        divider = findViewById(R.id.divider);

    }


    /**
     * 绑定回答布局
     */
    public final void bindAnswerView() {
        // Nothing is bound until an answer has been stored; views keep their layout defaults.
        if (answerBean == null) {
            return;
        }

        findViewById(R.id.answer_layout).setVisibility(View.VISIBLE);

        // viewCount comes from bindQuestionView (0 for question_type 1), so the info line depends
        // on the question having been bound first.
        infoText.setText(TimeFormatter.formatAnswerInfo(answerBean, viewCount));

        if (answerBean.user != null) {
            // The current user's own answer gets extra handling: a rejection notice when status is
            // 2, and "我" in place of the name.
            if (answerBean.user.id == UserInfoManager.INS().getUserId()) {//如果是当前用户自己是则全都显示出来
                if (answerBean.status == 2) {//这个答案被驳回了
                    answerRejectLayout.setVisibility(View.VISIBLE);
                    answerReason = answerBean.reason;
                }
                // Set before the anonymity check so that the next branch can overwrite it with the
                // anonymous variant.
                nameView.setText("我");//注意顺序：下面要给匿名用户加上我的标识
                Glide.with(this).load(answerBean.user.avatar).placeholder(R.drawable.default_avatar).centerCrop().into(avatarView);
                if (answerBean.user.is_anonymous) {
                    nameView.setText("我(匿名)");
                }
                descriptionView.setText(answerBean.user.description);
                // Only an empty string is replaced by the placeholder text; a null description
                // stays as set above.
                if ("".equals(answerBean.user.description)) {
                    descriptionView.setText("暂无介绍");
                }
            } else {
                nameView.setText(answerBean.user.name);
                descriptionView.setText(answerBean.user.description);
                Glide.with(this).load(answerBean.user.avatar).placeholder(R.drawable.default_avatar).centerCrop().into(avatarView);
                if ("".equals(answerBean.user.description)) {
                    descriptionView.setText("暂无介绍");
                }
            }
        }
        // The third argument tells answerView whether the viewer wrote this answer, recomputed
        // here the same way as the check above.
        answerView.setData(answerBean, isOwner, answerBean.user != null && answerBean.user.id == UserInfoManager.INS().getUserId());
        // A rejected answer (status 2) hides the voting bar, so its vote listeners, although they
        // may remain attached, cannot be reached.
        if (answerBean.status == 2) {//一个被驳回的回答 不展示
            bottomBar.setVisibility(View.GONE);
        } else {//正常回答 底部赞踩可用
            bottomBar.setVisibility(View.VISIBLE);
            // Both vote layouts always carry the same tag: the current vote state 0, 1 or 2, or 3
            // when answerView reports the content cannot be seen, which blocks voting in the click
            // handlers.
            if (!answerView.canSee()) {
                upLayout.setTag(3);
                downLayout.setTag(3);
            } else {
                /**点赞与否记录在按钮上 1:点赞 2：点踩 0：无操作*/
                upLayout.setTag(answerBean.up);
                downLayout.setTag(answerBean.up);
            }

            // Displayed counts include the user's own vote, exactly as the server reports them.
            this.upCountView.setText(" " + answerBean.up_count);
            this.downCountView.setText(" " + answerBean.down_count);
            this.upIcon.setImageResource(getVoteIconResource((answerBean.up), 1));
            this.downIcon.setImageResource(getVoteIconResource((answerBean.up), 2));
            this.upCountView.setTextColor(getVoteColor((answerBean.up), 1));
            this.downCountView.setTextColor(getVoteColor(answerBean.up, 2));
            // The tags stored on the count views exclude the user's own vote. Example: up_count 10
            // with up 1 stores 9, so clearing the vote shows 9 and voting again shows 9 + 1. These
            // base values stay valid after any number of clicks, so the handlers never rewrite
            // them.
            int upCount = answerBean.up_count;
            int downCount = answerBean.down_count;
            //在展示之前先减去当前用户的投票的数量
            int voteState = answerBean.up;
            if (voteState == 1) {
                upCount--;
            } else if (voteState == 2) {
                downCount--;
            }
            upCountView.setTag(upCount);
            downCountView.setTag(downCount);
            // Each call to bindAnswerView replaces this listener, so a refresh from loadAnswer
            // rebinds it against the new answerBean.
            upLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the shared vote state from the tag; both layouts are kept equal, so
                    // either view gives the same value.
                    int voteState = ((int) v.getTag());//未查看为3；点踩为2；点顶为1
                    int upCount = (Integer) upCountView.getTag();
                    int downCount = (Integer) downCountView.getTag();
                    // An empty SpUtils.token is treated as not logged in, and the click then sends
                    // nothing and changes nothing.
                    if ("".equals(SpUtils.token)) {
                        ToastUtils.show(SubAnsAnswerDetailsActivity.this, "请登录");
                        return;
                    }
                    if (3 == voteState) {//未看结果
                        ToastUtils.show(SubAnsAnswerDetailsActivity.this, "未查看的内容不能被评价");
                        return;
                    }
                    // Tapping up while already up sends 0 to clear the vote; from 0 or 2 it sends
                    // 1.
                    sendVoteRequest(answerId, voteState == 1 ? 0 : 1);//发送投票状态 0取消 1是顶 2是踩
                    // When switching from down to up, the down vote is removed first, and the down
                    // count shows its base value without the user's vote; voteState becomes 0, so
                    // the branch below then adds the up vote.
                    if (voteState == 2) {//如果当前用户已点踩，要取消踩
                        voteState = 0;//改变当前用户的投票状态为没有动作
                        answerBean.up = 0;
                        answerBean.down_count--;
                        downCountView.setText(" " + downCount);
                    }
                    // A second tap on up clears the vote: the up count falls back to its base
                    // value and both sides turn grey.
                    if (voteState == 1) {//如果当前用户已经点赞了，要再次取消点赞
                        answerBean.up = 0;
                        answerBean.up_count--;
                        upCountView.setText(" " + upCount);
                        upLayout.setTag(0);
                        downLayout.setTag(0);
                        upIcon.setImageResource(getVoteIconResource((0), 1));
                        downIcon.setImageResource(getVoteIconResource((0), 2));
                        upCountView.setTextColor(getVoteColor((0), 1));
                        downCountView.setTextColor(getVoteColor((0), 2));
                    } else {//没有投票或者由踩变顶都执行这个
                        // Covers both no vote and a switch from down. Example: base up count 9
                        // shows 10, and both tags become 1.
                        answerBean.up = 1;
                        answerBean.up_count++;
                        upCountView.setText(" " + (upCount + 1));
                        upLayout.setTag(1);
                        downLayout.setTag(1);
                        upIcon.setImageResource(getVoteIconResource((1), 1));
                        downIcon.setImageResource(getVoteIconResource((0), 2));
                        upCountView.setTextColor(getVoteColor((1), 1));
                        downCountView.setTextColor(getVoteColor((0), 2));
                    }

                }
            });

            // Mirror of the up handler with the roles swapped: 2 marks a down vote, and the down
            // count base is the value that gets incremented.
            downLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int voteState = ((int) v.getTag());//未查看为3
                    int upCount = (Integer) upCountView.getTag();
                    int downCount = (Integer) downCountView.getTag();
                    if ("".equals(SpUtils.token)) {
                        ToastUtils.show(SubAnsAnswerDetailsActivity.this, "请登录");
                        return;
                    }
                    if (3 == voteState) {//未看结果

                        ToastUtils.show(SubAnsAnswerDetailsActivity.this, "未查看的内容不能被评价");
                        return;
                    }
                    // Tapping down while already down sends 0; from 0 or 1 it sends 2.
                    sendVoteRequest(answerId, voteState == 2 ? 0 : 2);//发送投票状态 0取消 1是顶 2是踩

                    // When switching from up to down, the up vote is removed first and the up
                    // count returns to its base value; the else branch below then applies the down
                    // vote.
                    if (voteState == 1) {//如果当前用户已点赞，先取消赞
                        voteState = 0;
                        answerBean.up = 0;
                        answerBean.up_count--;
                        upCountView.setText(" " + upCount);
                    }
                    // A second tap on down clears the vote, restoring the down base count and both
                    // grey icons.
                    if (voteState == 2) {//如果已经点踩 则取消踩
                        answerBean.up = 0;
                        answerBean.down_count--;
                        downCountView.setText(" " + downCount);
                        downLayout.setTag(0);
                        upLayout.setTag(0);
                        upIcon.setImageResource(getVoteIconResource((0), 1));
                        downIcon.setImageResource(getVoteIconResource((0), 2));
                        upCountView.setTextColor(getVoteColor((0), 1));
                        downCountView.setTextColor(getVoteColor((0), 2));

                    } else {//没有投票或者由顶变踩都执行这个
                        // Applies the down vote. Example: base down count 4 with no prior vote
                        // shows 5, and both tags become 2.
                        answerBean.up = 2;
                        answerBean.down_count++;
                        downCountView.setText(" " + (downCount + 1));
                        downLayout.setTag(2);
                        upLayout.setTag(2);
                        upIcon.setImageResource(getVoteIconResource((0), 1));
                        downIcon.setImageResource(getVoteIconResource((2), 2));
                        upCountView.setTextColor(getVoteColor((0), 1));
                        downCountView.setTextColor(getVoteColor((2), 2));
                    }

                }
            });
        }

        // The author's page opens only for a non-anonymous answer author; the checks are repeated
        // at click time because answerBean can be replaced by a later refresh.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerBean == null || answerBean.user == null || answerBean.user.is_anonymous) {
                    return;
                }
                SubAnsHisHomePageActivity.launch(SubAnsAnswerDetailsActivity.this, answerBean.user.id);
            }
        });
        // Opens the question page only when a question id is known; the link itself is shown only
        // when the question has more than one answer.
        answerCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionId != 0) {
                    SubAnsQuestionDetailsActivty.start(SubAnsAnswerDetailsActivity.this, questionId);
                }
            }
        });

        // questionReason is filled only for a rejected question (status -2); while it is empty,
        // the click does nothing.
        questionRejectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(questionReason)) {
                    SubAns_pingbiActivity.startForQuestion(SubAnsAnswerDetailsActivity.this, questionReason, questionId);
                }
            }
        });
        // answerReason is filled only for the user's own rejected answer; while it is empty, the
        // click does nothing.
        answerRejectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(answerReason)) {
                    SubAns_pingbiActivity.startForAnswer(SubAnsAnswerDetailsActivity.this, answerReason, answerBean.id, UserInfoManager.INS().getUserId());
                }
            }
        });
    }


    /**
     * 根据数据绑定问题界面
     *
     * @param data 问题数据
     */
    public final void bindQuestionView(SubansQuestionBean data) {
        // The prize is shown with a "￥" prefix, and NumUtils.formatDoubleLoose formats the amount.
        prizeView.setText("￥" + NumUtils.formatDoubleLoose(data.prize_money));
        titleView.setText(data.title);
        // question_type 1 forces viewCount to 0, which bindAnswerView then passes into the answer
        // info line.
        if (data.question_type == 1) {//该类型不显示观看数
            viewCount = 0;
        } else {
            viewCount = data.view_count;
        }
        // Starts as the anonymous label. An anonymous question keeps it unless the asker is the
        // current user ("我(匿名)"); a named question shows the name, or "我" for the current user.
        String name = "匿名用户";
        if (data.user != null) {
            if (data.user.is_anonymous) {
                if (data.user.id == UserInfoManager.INS().getUserId()) {
                    name = "我(匿名)";
                }
            } else {
                name = "" + data.user.name;
                if (data.user.id == UserInfoManager.INS().getUserId()) {//如果当前是自己，替换成我
                    name = "我";
                }
            }
        }
        // isOwner follows only the user id and ignores anonymity, so an anonymous question still
        // counts as the viewer's own.
        if (data.user != null && data.user.id == UserInfoManager.INS().getUserId()) {//查看这个问题是不是自己提的问题
            isOwner = true;
        } else {
            isOwner = false;
        }
        authorView.setText(name + " " + TimeFormatter.formatTime(TimeFormatter.parseTime(data.create_time)) + "提问");
        // A count of 1 means this answer is the only one, so the "all answers" link and its
        // divider are hidden.
        if (data.answer_count > 1) {
            answerCountView.setText("全部" + data.answer_count + "条回答");
            answerCountView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            answerCountView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        //假如是被驳回的问题
        if (data.status == -2) {
            // The notice is only ever made visible here, never hidden, so once a question has been
            // seen as rejected the notice stays for the life of the page.
            questionRejectLayout.setVisibility(View.VISIBLE);
            questionReason = data.reason;
        }
        // Both a null and an empty image array hide the image strip.
        if (data.image_list != null && data.image_list.length > 0) {
            imageView.setImageList(data.image_list, true);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Question binding ends by binding the stored answer, so every load path shows the answer
        // only after isOwner and viewCount are set.
        bindAnswerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the bus subscription here stops later AnswerEvents from starting loads for a
        // destroyed page.
        subscriptions.unsubscribe();
    }
}
