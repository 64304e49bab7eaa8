package com.lanlenix.base;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.found.activity.hybrid.SmmappMallActivity;
import com.lanlenix.found.activity.information.InfosExpressActivity;
import com.lanlenix.found.question.activity.SubAnsQuestionDetailsActivty;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.activity.my.MyMessageActivity;
import com.lanlenix.mine.card.activity.OtherCardActivity;
import com.lanlenix.model.Quotation_main.YujingMsgBean;
import com.lanlenix.model.WebScoletTwoBean;
import com.lanlenix.model.found.question.QaXgData;
import com.lanlenix.model.other.JumpUrlJson;
import com.lanlenix.quotation.activity.JgjcDetailActivity;
import com.lanlenix.quotation.activity.Quotation_detailsCompare2Activity;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

import org.json.JSONObject;

public class XingeActivity extends BaseActivity{
    public void initViewData() {

    }

    @Override
    public void initListeners() {

    }

    /**
     * The url starts empty. A "jump_url" header may fill it from app_url first, and the msg_type
     * branches below may then overwrite it. Each branch writes url only when its own data is
     * usable, so an earlier value can survive.
     */
    public final void handlePushMessage(String customContent){
        try {
            if (StringUtils.isNotEmpty(customContent)) {
                Gson gson = new Gson();
                WebScoletTwoBean.WebScoketTwoBean_msg_head msg_head = gson.fromJson(customContent, WebScoletTwoBean.WebScoketTwoBean_msg_head.class);
                if (msg_head != null) {
                    String url = "";
                    // A failure while parsing jump_param is swallowed, leaving url as "" so the
                    // routing by type below still runs.
                    if (StringUtils.isNotEmpty(msg_head.jump_type) && "jump_url".equals(msg_head.jump_type) && StringUtils.isNotEmpty(msg_head.jump_param)) {
                        try {
                            JumpUrlJson jumpUrlJson = gson.fromJson(msg_head.jump_param, JumpUrlJson.class);
                            if (jumpUrlJson != null && StringUtils.isNotEmpty(jumpUrlJson.app_url)) {
                                url = jumpUrlJson.app_url;
                            }
                        } catch (Exception e) {

                        }
                    }
                    // Mall messages are routed by sub_type. Sub-types with no case here leave url
                    // as it was.
                    if (msg_head.msg_type == 1) {
                        switch (msg_head.sub_type) {
                            case 1: {
                                try {
                                    if (StringUtils.isNotEmpty(msg_head.msg_content)) {
                                        JSONObject contentObj = new JSONObject(msg_head.msg_content);
                                        // getJSONObject throws when "pricing" is absent. The catch
                                        // below then keeps the previous url.
                                        JSONObject status = contentObj.getJSONObject("pricing");
                                        // Status 4 reads order_id from inside the pricing object.
                                        // Any other status reads bid_sell_id from the top level of
                                        // the content instead.
                                        if (status.getInt("status") == 4) {
                                            //订单
                                            int orderId = status.getInt("order_id");
                                            // A zero or negative id leaves url untouched rather
                                            // than building a link to a nonexistent record.
                                            if (orderId > 0) {
                                                url = SmmappMallActivity.buildOrderDetailUrl(String.valueOf(orderId));
                                            }
                                        } else {
                                            int id = contentObj.getInt("bid_sell_id");
                                            if (id > 0) {
                                                url = SmmappMallActivity.buildProductsUrl(String.valueOf(id));
                                            }
                                        }


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            break;
                            case 2:
                            case 3: {
                                //订单消息
                                if (StringUtils.isNotEmpty(msg_head.msg_content)) {
                                    // Sub-types 2 and 3 take the order id from the key "id", while
                                    // sub-types 6–12 use "order_id".
                                    int orderId = JsonUtils.getIntValue(msg_head.msg_content, "id");
                                    if (orderId > 0) {
                                        url = SmmappMallActivity.buildOrderDetailUrl(String.valueOf(orderId));
                                    }
                                }
                            }
                            break;
                            case 4: {
                                // Sub-types 4 and 5 ignore the content and always replace url,
                                // including a url set from jump_url.
                                url = SmmappMallActivity.buildMyProductUrl("sell");
                            }
                            break;
                            case 5: {
                                url = SmmappMallActivity.buildMyProductUrl("history");
                            }
                            break;
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 11:
                            case 12: {
                                //订单详情
                                if (StringUtils.isNotEmpty(msg_head.msg_content)) {
                                    int orderId = JsonUtils.getIntValue(msg_head.msg_content, "order_id");
                                    if (orderId > 0) {
                                        url = SmmappMallActivity.buildOrderDetailUrl(String.valueOf(orderId));
                                    }
                                }

                            }
                            break;
                            case 10: {

                                //产品
                                if (StringUtils.isNotEmpty(msg_head.msg_content)) {
                                    int id = JsonUtils.getIntValue(msg_head.msg_content, "bid_sell_id");
                                    if (id > 0) {
                                        url = SmmappMallActivity.buildProductsUrl(String.valueOf(id));
                                    }
                                }
                            }
                            break;


                        }
                    } else if (msg_head.msg_type > 1 && msg_head.msg_type <= 4) {
                        // Only msg_type 3 with sub_type 1 looks at the numeric jump types. Types 2
                        // and 4 go straight to the fallback below.
                        if (msg_head.msg_type == 3) {
                            if (msg_head.sub_type == 1) {
                                if (StringUtils.isNotEmpty(msg_head.jump_type)) {
                                    if ("201".equals(msg_head.jump_type)) {
                                        url = "smmapp://card/new_friend";
                                    } else if ("202".equals(msg_head.jump_type)) {
                                        // With "202" but an empty jump_param, url stays empty.
                                        // Because jump_type is non-empty, the fallback below is
                                        // also skipped, so MainActivity opens.
                                        if (StringUtils.isNotEmpty(msg_head.jump_param)) {
                                            url = OtherCardActivity.getDeepLink(msg_head.jump_param);
                                        }
                                    }
                                }
                            }
                        }
                        // The message-list link is built only when nothing else set a URL and no
                        // jump_type was given. For example, msg_type 2 with an empty jump_type
                        // yields MyMessageActivity.buildSchemeUrl(2).
                        if (StringUtils.isEmpty(url) && StringUtils.isEmpty(msg_head.jump_type)) {
                            url = MyMessageActivity.buildSchemeUrl(msg_head.msg_type);
                        }
                    } else if (msg_head.msg_type == 5) {
                        url = InfosExpressActivity.getBuyScheme();
                    } else if (msg_head.msg_type == 6) {
                        // A chat is opened with the sender of the push, taken from sender_uid.
                        url = ChatActivity.buildChatUri(msg_head.sender_uid);
                    } else if (msg_head.msg_type == 8 || msg_head.msg_type == 9) {
                        //问答回答
                        QaXgData qaXgData = JsonUtils.fromJson(msg_head.msg_content, QaXgData.class);
                        // The nested question must exist and have a positive id. Otherwise url
                        // keeps its earlier value.
                        if (qaXgData != null && qaXgData.question != null && qaXgData.question.id > 0) {
                            url = SubAnsQuestionDetailsActivty.buildQuestionUrl(qaXgData.question.id);
                        }
                    } else if (msg_head.msg_type == 11) {
                        YujingMsgBean yujingMsgBean = JsonUtils.fromJson(msg_head.msg_content, YujingMsgBean.class);
                        // The alert's object_type selects the detail screen. Types 1 and 3 both
                        // open the quotation view, and types 5, 8 and 9 share one screen. Any
                        // other type leaves url unchanged.
                        if (yujingMsgBean != null) switch (yujingMsgBean.object_type) {
                            case 1:
                                url = Quotation_detailsControlActivity.buildQuotationUrl(yujingMsgBean.alert_object);
                                break;
                            case 2:
                                url = Quotation_detailsControlActivity.buildControlUrl(yujingMsgBean.alert_object);
                                break;
                            case 3:
                                url = Quotation_detailsControlActivity.buildQuotationUrl(yujingMsgBean.alert_object);
                                break;
                            case 4:
                                url = Quotation_detailsCompare2Activity.getCompareUrl(yujingMsgBean.alert_object);
                                break;
                            case 5:
                            case 8:
                            case 9:
                                url=JgjcDetailActivity.buildDeepLink(yujingMsgBean.alert_object);
                                break;
                            default:
                                break;
                        }
                    }
                    // This intent is built before the branch because it serves both as the
                    // back-stack root under a deep-linked screen and as the sole target when there
                    // is no URL.
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    if (StringUtils.isNotEmpty(url)) {
                        Logger.infoTagged("smmapp===jump", url);
                        // Only the in-app scheme is resolved through the package manager. Other
                        // schemes never reach the check below.
                        if (url.startsWith("smmapp://")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // NEW_TASK is needed because this activity finishes right after
                            // launching, so the new screen needs a task of its own.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(url));
                            // resolveActivity returns null when no installed activity handles the
                            // URI. The user then gets a short "unsupported in this version" toast
                            // instead of a crash.
                            ComponentName cn = intent.resolveActivity(getPackageManager());
                            if (cn != null) {
                                // When the link resolves to MainActivity itself, it is started
                                // alone so MainActivity isn't stacked twice. Otherwise
                                // startActivities puts MainActivity underneath, and Back from the
                                // target lands on the main screen.
                                if (MainActivity.class.getName().equals(cn.getClassName())) {
                                    startActivity(intent);
                                } else {
                                    startActivities(new Intent[]{mainIntent, intent});
                                }
                            } else {
                                Toast.makeText(XingeActivity.this, "当前版本不支持", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // URLs with any other scheme, such as an app_url taken from
                            // jump_param, are shown in the in-app web view.
                            WebSmmActivity.start(this, url);
                        }
                    } else {
                        startActivity(mainIntent);
                    }
                }

            }
        }catch (Throwable e){
        }
    }


    @Override
    public void initData() {

        // The intent's data URI is the deep link, and its "data" query parameter holds the raw
        // push JSON.
        Intent intent=getIntent();
        Uri uri = intent.getData();
        String customContent = uri.getQueryParameter("data");
        Logger.infoTagged("testxinge", "uri===" + uri);
        Logger.infoTagged("testxinge", "customContent===" + customContent);
        // An empty payload skips routing entirely, so nothing is launched before finish.
        if (StringUtils.isNotEmpty(customContent)) {
            handlePushMessage(customContent);
        }
        // finish runs on every path, so this activity is never left on the back stack once the
        // target has been launched.
        finish();

    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }
}
