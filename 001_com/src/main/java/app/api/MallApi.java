/*
 * Sends mall-center and message-center GET requests through RequestBase.sendTaggedStringRequest.
 * Each call names the response class, passes ApiConfig.appName and sends the shared params map.
 */
package app.api;

import com.android.volley.Request;
import com.lanlenix.model.mallCenter.CompanyShopInfo;
import com.lanlenix.model.mallCenter.ExchangeTime;
import com.lanlenix.model.mallCenter.MessageList;

import java.util.HashMap;

public class MallApi extends RequestBase {

    /**
     * All three requests share this map, and it is public and mutable, so any entry a caller adds
     * is sent with every later request from this class.
     */
    public static HashMap<String,String> params = new HashMap<>();

    /**
     * 公司店铺信息
     * @param companyId
     * @param callback
     */
    public static void companyShopInfo(String companyId, ResponseCallback callback) {
        // companyId goes straight into the path, e.g. "42" gives platformUrl +
        // "/mallcenter/shops/42/company/info".
        sendTaggedStringRequest(
                CompanyShopInfo.class,
                Request.Method.GET,
                ApiConfig.appName,
                ApiConfig.platformUrl +"/mallcenter/shops" +"/"+ companyId + "/company/info",
                params,callback);
    }


    /**
     *挂牌时间
     * @param callback
     */
    public static void exchangeTime(ResponseCallback callback){
        sendTaggedStringRequest(
                ExchangeTime.class,
                Request.Method.GET,
                ApiConfig.appName,
                ApiConfig.platformUrl +"/mallcenter/businss/time",
                params,callback);
    }

    /**
     * 消息列表
     * @param number 条数
     * @param msg_time 消息时间
     * @param msg_type 消息类型
     * @param callback
     */
    public static void messageList(int number,String msg_time,int msg_type,ResponseCallback callback){
        // set_read=1 is always sent. For example, number 20, msg_time "0" and msg_type 3 give
        // "?number=20&msg_time=0&msg_type=3&set_read=1".
        sendTaggedStringRequest(
                MessageList.class,
                Request.Method.GET,
                ApiConfig.appName,
                ApiConfig.platformUrl +"/msgcenter/messages?number="+number+"&msg_time="+msg_time+"&msg_type="+msg_type +"&set_read=1",
                params,callback);
    }
}
