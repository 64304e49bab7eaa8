package app.network;

import com.android.volley.Request;
import com.lanlenix.model.mallCenter.CompanyShopInfo;
import com.lanlenix.model.mallCenter.ExchangeTime;
import com.lanlenix.model.mallCenter.MessageList;

import java.util.HashMap;

/**
 * entity is a public static map shared by every call below, and anything put into it is sent with
 * all of them.
 */
public class MallApi extends NetworkHelper {
    
    // 公共参数
    public static HashMap<String, String> entity = new HashMap<>();

    /**
     * 获取交易所时间时间
     */
    public static void getExchangeTime(ApiCallback callback) {

        sendStringRequest(ExchangeTime.class,
                Request.Method.GET,
                ApiConfig.appName,
                ApiConfig.baseUrl + "/mallcenter/businss/time",
                entity,
                callback);
    }

    /**
     * 获取消息数据
     */
    public static void getMessageList(int number, String msg_time, int msg_type, ApiCallback callback) {

        // msg_time is appended as given, and set_read=1 is always sent.
        sendStringRequest(MessageList.class,
                Request.Method.GET,
                ApiConfig.appName,
                ApiConfig.baseUrl + "/msgcenter/messages?number=" + number + "&msg_time=" + msg_time + "&msg_type=" + msg_type + "&set_read=1",
                entity,
                callback);
    }

    /**
     * 获取商家信息
     */
    public static void getCompanyShopInfo(String shopid, ApiCallback callback) {

        // shopid becomes a path segment as given.
        sendStringRequest(CompanyShopInfo.class,
                Request.Method.GET,
                ApiConfig.appName,

                ApiConfig.baseUrl + "/mallcenter/shops/" + shopid + "/company/info",
                entity,
                callback);
    }
}
