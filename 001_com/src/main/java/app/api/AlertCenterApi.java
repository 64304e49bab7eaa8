/*
 * Reads and saves price alerts on the alert-center v5 endpoints, and each call becomes an
 * Observable through BaseApi.request. A query is a GET with both identifiers joined into the URL.
 * A save is a POST form built from a map that holds every threshold and switch.
 */
package app.api;

import app.http.HttpClient;
import app.network.ApiConfig;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.QueryYujingData;

import java.util.HashMap;
import java.util.Map;
import rx.Observable;

public class AlertCenterApi extends BaseApi {

  public static final String basePath = ApiConfig.baseUrl + "/alertcenter/v5";

  /**
   * 【预警】查询全部预警
   *
   * @param alert_object 品种mapping id（必填）
   * @param object_type 预警类型（必填）1-品种，2-指数（这里目前只用到1）
   */
  public static Observable<QueryYujingData> queryAlerts(String alert_object, int object_type) {
    HttpClient.getInstance();
    // alert_object and object_type are appended to the URL here as given, so object_type 1 yields
    // a query ending in &object_type=1.
    return request(HttpClient.get(basePath + "/query?alert_object=" + alert_object + "&object_type=" + object_type), QueryYujingData.class);
  }

  /**
   * 【预警】新增/编辑预警
   *
   * @param alert_object 品种mapping id（必填）
   * @param object_type 预警类型（必填）
   * @param frequency 预警倍数（必填）
   * @param price_upper_value 预警上限值
   * @param price_upper_switch 预警上限开关
   * @param price_lower_value 预警下限值
   * @param price_lower_switch 预警下限开关
   * @param change_upper_value 涨跌预警上限值
   * @param change_upper_switch 涨跌预警上限开关
   * @param change_lower_value 涨跌预警下限值
   * @param change_lower_switch 涨跌预警下限开关
   */
  public static Observable<BaseEntity> saveAlert(String alert_object, int object_type,
      int frequency, String price_upper_value, int price_upper_switch,
      String price_lower_value, int price_lower_switch,
      String change_upper_value, int change_upper_switch,
      String change_lower_value, int change_lower_switch) {
    // Every value is stored as a String. The int count and switches go through String.valueOf, so
    // a switch of 1 becomes "1", while the threshold values are passed on unchanged.
    Map<String, String> params = new HashMap<>();
    params.put("alert_object", alert_object);
    params.put("object_type", String.valueOf(object_type));
    params.put("frequency", String.valueOf(frequency));
    params.put("price_upper_value", price_upper_value);
    params.put("price_upper_switch", String.valueOf(price_upper_switch));
    params.put("price_lower_value", price_lower_value);
    params.put("price_lower_switch", String.valueOf(price_lower_switch));
    params.put("change_upper_value", change_upper_value);
    params.put("change_upper_switch", String.valueOf(change_upper_switch));
    params.put("change_lower_value", change_lower_value);
    params.put("change_lower_switch", String.valueOf(change_lower_switch));
    HttpClient.getInstance();
    return request(HttpClient.post(basePath + "/save").fields(params),
        BaseEntity.class);
  }
}
