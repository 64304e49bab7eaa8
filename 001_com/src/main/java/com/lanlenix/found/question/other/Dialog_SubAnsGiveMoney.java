/*
 * Bottom-anchored activity that takes payment for a question or answer item by account balance,
 * WeChat Pay or Alipay. onCreate reads the id, amount and type from the intent, picks the server
 * endpoint names and the id form key from the type, fills the title and revenue-share text, then
 * fetches the user's balance to choose a default method. The pay button dispatches on payMethod to
 * one of three request methods, each posting the item id. Each method reports its outcome through
 * an AnswerEvent on RxBus and then finishes. WeChat results are read in onResume through
 * payPending and WXPayEntryActivity.paySuccess, while Alipay results come back from a worker
 * thread through payHandler.
 */
package com.lanlenix.found.question.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Vip.PayResult;
import com.lanlenix.model.Vip.VipSureBean_pay;
import com.lanlenix.model.found.question.SubAnsMyUserBase;
import com.lanlenix.model.found.question.SubAnsWeiXinPayBean;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import event.AnswerEvent;
import event.AppConfig;

import app.api.AppApi;
import app.api.QuestionApi;
import app.api.ResponseCallback;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ToastUtils;

public class Dialog_SubAnsGiveMoney extends Activity {
    public TextView priceText;
    public TextView shareText;
    public TextView payButton;
    public TextView titleText;
    public TextView balanceText;
    public TextView insufficientBalanceText;
    public ImageView closeButton;
    public LinearLayout balanceLayout;
    public LinearLayout alipayLayout;
    public LinearLayout wechatLayout;
    public LinearLayout insufficientBalanceLayout;
    public ImageView wechatRadio;
    public ImageView balanceRadio;
    public ImageView alipayRadio;

    public double payMoney;
    /**
     * Index of the selected method as used by the pay button switch: 0 balance, 1 WeChat, 2
     * Alipay; radio images change only through updatePayMethod.
     */
    public int payMethod = 0;

    /**
     * Zero means no item; both cancel methods return early in that case.
     */
    public int itemId = 0;

    // 1balance  2wechat   3alipay
    public String balancePayPath="";
    /**
     * Endpoint names appended to QuestionApi.questionCenterUrl; all five are replaced in onCreate
     * according to payType.
     */
    public String wechatPayPath="";
    public String alipayPayPath="";

    public String cancelWechatPayPath="";
    public String cancelAlipayPayPath="";

    /**
     * Form field name under which itemId is posted; onCreate sets it to question_id or answer_id.
     */
    public String idKey="question";
    /**
     * Types 1 and 2 use the question endpoints, anything else the answer ones; every AnswerEvent
     * also passes 1 when this is 3 or more and 3 otherwise.
     */
    public int payType = 1;
    /**
     * Set when a WeChat payment starts so that onResume, on return from the WeChat app, reports
     * the result and closes.
     */
    public boolean payPending = false;
    public static boolean sPaying = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sub_ans_givemoney);
        // Full width, content height and bottom gravity make the activity window sit at the bottom
        // of the screen as a panel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // sPaying is static and outlives instances, so it is cleared for each new dialog along
        // with payPending.
        sPaying = false;
        payPending = false;

        // Missing extras fall back to id 0, amount 0 and type 1.
        itemId = getIntent().getIntExtra("id", 0);
        payMoney = getIntent().getDoubleExtra("payMoney", 0);
        payType = getIntent().getIntExtra("type", 1);// 提问付费类型

        if(payType == 2 || payType == 1){
            balancePayPath = "pay_question_with_balance";
            wechatPayPath = "pay_question_with_wechat";
            cancelWechatPayPath = "cancel_pay_question_with_wechat";

            alipayPayPath =  "pay_question_with_alipay";
            cancelAlipayPayPath = "cancel_pay_question_with_alipay";

            idKey = "question_id";
        }else {
            balancePayPath = "pay_answer_with_balance";
            wechatPayPath = "pay_answer_with_wechat";
            alipayPayPath =  "pay_answer_with_alipay";

            cancelWechatPayPath = "cancel_pay_answer_with_wechat";
            cancelAlipayPayPath = "cancel_pay_answer_with_alipay";
            idKey = "answer_id";
        }


        closeButton = findViewById(R.id.closeButton);
        titleText = findViewById(R.id.payTitleText);
        priceText = findViewById(R.id.price);
        payButton = findViewById(R.id.payButton);
        shareText = findViewById(R.id.shareText);

        balanceText = findViewById(R.id.balanceText);
        insufficientBalanceText = findViewById(R.id.insufficientBalanceText);

        balanceLayout = findViewById(R.id.balanceLayout);
        insufficientBalanceLayout = findViewById(R.id.insufficientBalanceLayout);
        wechatLayout = findViewById(R.id.wechatLayout);
        alipayLayout = findViewById(R.id.alipayLayout);

        balanceRadio = findViewById(R.id.balanceRadio);
        wechatRadio = findViewById(R.id.wechatRadio);
        alipayRadio = findViewById(R.id.alipayRadio);

        // 设置点击事件
        bindClickListeners();

        // 设置界面
        if (payType == 2) { // 专家提问
            titleText.setText("专家提问付费");
            // Share text in percent; for example an invite_question_share of 0.7 shows 70% to the
            // answerer and 30% to the platform.
            shareText.setText("其中"+ NumUtils.formatDoubleLoose(100*AppConfig.getConfig().invite_question_share) +"%作为回答者赏金,平台收取"+( NumUtils.formatDoubleLoose(100*(1-AppConfig.getConfig().invite_question_share)) )+"%");
        } else if (payType == 3){
            titleText.setText("付费查看");
            // The asker share is doubled because asker and answerer get equal parts; a share of
            // 0.3 shows 60% split between them and 40% to the platform.
            shareText.setText("其中"+NumUtils.formatDoubleLoose( AppConfig.getConfig().view_answer_asker_share * 2 * 100 )+"%提问者和回答者平分," +
                    "平台收取" + NumUtils.formatDoubleLoose( (1 - AppConfig.getConfig().view_answer_asker_share * 2) * 100 )+"%");
        }else if (payType == 1) { // 普通提问
            titleText.setText("悬赏提问付费");
            // Same split as the expert case but driven by normal_question_share, e.g. 0.8 gives
            // 80% and 20%.
            shareText.setText("其中"+NumUtils.formatDoubleLoose(AppConfig.getConfig().normal_question_share*100)+"%作为回答者赏金,平台收取" +
                    NumUtils.formatDoubleLoose((1-AppConfig.getConfig().normal_question_share)*100)+"%");
        }

        // 初始化界面
        updateAmounts(payMoney, -1);
        // The balance request is asynchronous; until it returns, the preceding
        // updateAmounts(payMoney, -1) leaves the balance row hidden and WeChat selected, since -1
        // is below any non-negative amount.
        loadUserBalance();
    }

    /**
     * 启动入口方法
     */
    public static void launch(Context context, int id, double amount, int type) {
        // Packs the three extras that onCreate reads back: id, payMoney and type.
        Intent intent = new Intent(context, Dialog_SubAnsGiveMoney.class);
        intent.putExtra("id", id);
        intent.putExtra("payMoney", amount);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // payPending is false on first display, so this branch only runs once payWithWechat has
        // started and the user comes back to this activity.
        if(payPending)
        {
            // Success is read from a static flag on WXPayEntryActivity; on failure the server is
            // also asked to cancel the WeChat order before closing.
            if(WXPayEntryActivity.paySuccess)
                RxBus.getDefault().post(new AnswerEvent(itemId, true, true, payType>=3?1:3));
            else {
                RxBus.getDefault().post(new AnswerEvent(itemId, false, true, payType>=3?1:3));
                cancelWechatPayment();
            }
            finish();
        }
    }

    /**
     * 更新支付金额和余额显示
     */
    @SuppressLint("SetTextI18n")
    public final void updateAmounts(double payAmount, double userBalance) {
        // 设置付款金额
        priceText.setText("￥" + NumUtils.formatDoubleLoose(payAmount));

        // 如果余额不足以支付，默认选择第三方支付
        if (userBalance >= payAmount) {
            // Balance wins when it covers the amount exactly or more: with payMoney 10, a balance
            // of 10 selects balance, while 9.99 hides the balance row and selects WeChat.
            updatePayMethod(0);
            Logger.info("当前用户金额： " + userBalance);

            balanceText.setText("(可用余额" + NumUtils.formatDoubleLoose(userBalance) + "元)");
            balanceLayout.setVisibility(View.VISIBLE);
            insufficientBalanceLayout.setVisibility(View.GONE);
        } else {
            updatePayMethod(1);
            insufficientBalanceText.setText("(可用余额" + NumUtils.formatDoubleLoose(userBalance) + "元)");
            balanceLayout.setVisibility(View.GONE);
            insufficientBalanceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定所有点击事件
     */
    public final void bindClickListeners() {
        // 关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without paying posts the failure form of AnswerEvent, with false as its
                // success argument.
                RxBus.getDefault().post(new AnswerEvent(itemId, false, false, payType>=3?1:3));
                finish();
            }
        });

        // 支付按钮
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values other than 0, 1 and 2 fall through and the button does nothing.
                switch (payMethod) {
                    case 0:
                        payWithBalance();
                        break;
                    case 1:
                        payWithWechat();
                        break;
                    case 2:
                        payWithAlipay();
                        break;
                }
            }
        });

        // 余额支付点击
        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePayMethod(0);
            }
        });

        // 支付宝支付点击
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePayMethod(2);
            }
        });

        // 微信支付点击
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePayMethod(1);
            }
        });
    }
    // 更新支付方式选择状态
    public final void updatePayMethod(int methodIndex) {
        // 检查是否有变化
        if (payMethod == methodIndex || methodIndex < 0 || methodIndex > 2) {
            // Same or out-of-range index leaves both the radio images and payMethod untouched.
            return;
        }

        // 更新选择状态
        balanceRadio.setImageResource(methodIndex == 0 ? R.mipmap.image_choise_true : R.mipmap.image_choise_false);
        wechatRadio.setImageResource(methodIndex == 1 ? R.mipmap.image_choise_true : R.mipmap.image_choise_false);
        alipayRadio.setImageResource(methodIndex == 2 ? R.mipmap.image_choise_true : R.mipmap.image_choise_false);

        payMethod = methodIndex;
    }

    public final void loadUserBalance() {
        ResponseCallback c = new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                SubAnsMyUserBase object = (SubAnsMyUserBase) o;
                // Only a code 0 reply with data refreshes the amounts; errors are ignored, leaving
                // the insufficient-balance view from onCreate.
                if (object.code == 0 && object.data != null) {
                    updateAmounts(payMoney, object.data.balance);
                }
            }

            @Override
            public void onError(VolleyError e) {
            }
        };
        AppApi.fetchBean(SubAnsMyUserBase.class, c,
                QuestionApi.questionCenterUrl + "my_user_profile", null);
    }

    public final void payWithBalance() {
        if (itemId == 0) {
            // 如果订单信息无效
            ToastUtils.show(this,"问题错误，请返回重试");

        }
        // Posts the item id under idKey to the balance endpoint; the server performs the debit.
        Map<String, String> formData = new HashMap<>();
        formData.put(idKey, "" + itemId);
        Logger.info("订单id： " + itemId);
        ResponseCallback c = new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseEntity object = (BaseEntity) o;
                // Code 0 means paid: toast and success event; any other code shows the server
                // message, and the dialog closes in both cases.
                if (object.code == 0) {
                    ToastUtils.show(Dialog_SubAnsGiveMoney.this,"支付成功");
                    RxBus.getDefault().post(new AnswerEvent(itemId, true, false, payType>=3?1:3));
                }
                else
                    ToastUtils.show(Dialog_SubAnsGiveMoney.this,object.msg);
                finish();
            }

            // Network errors leave the dialog open with no message, so the user can retry.
            @Override
            public void onError(VolleyError e) {
            }
        };
        AppApi.postBean(BaseEntity.class, c,
                QuestionApi.questionCenterUrl + balancePayPath, null, formData);
    }

    public final void payWithWechat() {
        if (itemId == 0) {
            // 如果订单信息无效
            ToastUtils.show(this,"问题错误，请返回重试");
        }
        // Set before the request so the return from WeChat is handled in onResume.
        payPending = true;

        String url = QuestionApi.questionCenterUrl;
        Logger.info("发起微信支付"+url+wechatPayPath);
        Map<String, String> formData = new HashMap<>();
        formData.put(idKey, "" + itemId);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                SubAnsWeiXinPayBean object = (SubAnsWeiXinPayBean) o;
                // The WeChat request is built only from a code 0 reply that carries payargs;
                // otherwise the server message is shown and the dialog closes.
                if (object.code == 0 && object.data != null && object.data.payargs != null) {
                    try {
                        IWXAPI mWxApi = WXAPIFactory.createWXAPI(Dialog_SubAnsGiveMoney.this, "YOUR_WECHAT_APP_ID");
                        mWxApi.registerApp("YOUR_WECHAT_APP_ID"); //注册APP到微信

                        PayReq req = new PayReq();
                        // All signed fields come from the server's payargs; the timestamp is
                        // turned into a string because PayReq holds it as text.
                        req.appId = object.data.payargs.appid;
                        req.partnerId = object.data.payargs.partnerid;
                        req.prepayId = object.data.payargs.prepayid;
                        req.nonceStr = object.data.payargs.noncestr;
                        req.timeStamp = object.data.payargs.timestamp + "";
                        req.packageValue = object.data.payargs.packagestr;
                        req.sign = object.data.payargs.signstr;
                        req.extData = "app data564561321231313333";
                        Logger.info(req.toString() + "    " + req.appId + "   " + req.packageValue);
                        // Hands the order to the WeChat app; the return keeps this activity open
                        // so onResume can report the outcome.
                        mWxApi.sendReq(req);
                        return;
                    } catch (Exception e) {
                        // An exception while building or sending the request is only logged and
                        // the dialog stays open.
                        Logger.info("wxzhifu eorroor : " + e.getMessage());
                        return;
                    }
                }
                ToastUtils.show(Dialog_SubAnsGiveMoney.this,object.msg);
                finish();
            }

            @Override
            public void onError(VolleyError e) {
                Logger.info("微信支付error");
            }
        };
        AppApi.postBean(SubAnsWeiXinPayBean.class, responseCallback, url + wechatPayPath, null, formData);
    }

    public final void payWithAlipay() {
        Map<String, String> parms = new HashMap<>();
        parms.put(idKey, "" + itemId);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                VipSureBean_pay object = (VipSureBean_pay) o;
                // 检查网络返回的数据
                if (object == null || object.data == null || object.code != 0) {
                    // 如果数据有问题，显示错误信息
                    ToastUtils.show(Dialog_SubAnsGiveMoney.this,object.msg);
                    return;
                }
                // 数据正常才调用支付宝
                final String orderInfo = object.data.orderstr;
                // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and
                // its raw result string is passed back to payHandler.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(Dialog_SubAnsGiveMoney.this);
                        //向服务器获取到的orderinfo
                        String orderResult = alipay.pay(orderInfo, true);
                        // what = 1 matches the only case payHandler acts on.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = orderResult;
                        payHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }

            @Override
            public void onError(VolleyError e) {
            }
        };
        AppApi.postBean(VipSureBean_pay.class, responseCallback, QuestionApi.questionCenterUrl + alipayPayPath, null, parms);
    }

    // 账单支付结果返回
    public Handler payHandler = new Handler() {
        // The Handler was created during activity construction, so it runs on the main thread and
        // can show toasts and finish.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // PayResult parses the raw string; status "8000" only shows a confirming toast
                    // with no event and no cancel, while every status other than "9000" and "8000"
                    // cancels the order and posts a failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000，则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(Dialog_SubAnsGiveMoney.this, "支付成功", Toast.LENGTH_SHORT).show();
                        RxBus.getDefault().post(new AnswerEvent(itemId, true, false, payType>=3?1:3));
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        Toast.makeText(Dialog_SubAnsGiveMoney.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        cancelAlipayPayment();
                        RxBus.getDefault().post(new AnswerEvent(itemId, false, false, payType>=3?1:3));
                        Toast.makeText(Dialog_SubAnsGiveMoney.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    // Runs for every status, so the dialog closes after any Alipay result.
                    finish();
                }
                break;
                default:
                    break;
            }
        }

        ;
    };

    // 微信取消支付
    public final void cancelWechatPayment() {
        // Without an item id there is nothing to cancel, so no request is sent.
        if (itemId == 0) {
            return;
        }
        Map<String, String> formData = new HashMap<>();
        formData.put(idKey, "" + itemId);
        // The cancel result is only logged; failures are ignored.
        ResponseCallback c = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Logger.info("取消微信支付成功");
            }

            @Override
            public void onError(VolleyError e) {
            }
        };
        AppApi.postBean(BaseEntity.class, c,
                QuestionApi.questionCenterUrl + cancelWechatPayPath, null, formData);
    }

    // 支付宝取消支付
    public final void cancelAlipayPayment() {
        // Mirrors cancelWechatPayment, posting the same id form to the Alipay cancel endpoint.
        if (itemId == 0) {
            return;
        }
        Map<String, String> formData = new HashMap<>();
        formData.put(idKey, "" + itemId);
        ResponseCallback c = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Logger.info("取消支付宝支付成功");
            }

            @Override
            public void onError(VolleyError e) {
            }
        };
        AppApi.postBean(BaseEntity.class, c,
                QuestionApi.questionCenterUrl + cancelAlipayPayPath, null, formData);
    }
}
