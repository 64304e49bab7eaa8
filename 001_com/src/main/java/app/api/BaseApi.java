/*
 * Provides the shared plumbing for the API classes, turning a ParamRequest's call into either a
 * blocking parsed result or an Observable backed by ApiRequest. fetchSync and request pass any
 * BaseEntity result through LoginCodeChecker.handleErrorCode before the caller sees it. The cached
 * and paged variants return the wrapped ApiResponse instead.
 */
package app.api;

import app.http.ParamRequest;
import app.request.ApiRequest;
import app.request.ApiResponse;
import com.google.gson.Gson;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.LoginCodeChecker;
import rx.Observable;

/**
 * 请求基类。
 * 通常不直接访问
 */

public class BaseApi {

  public static <T> T fetchSync(@SuppressWarnings("rawtypes") ParamRequest request,
      Class<T> clazz) {
    T result = null;
    try {
      // Blocks the calling thread on execute(). Any exception, including a failed call or an
      // unparsable body, is printed, and the method returns null instead of throwing.
      String responseText = request.getCall().execute().body().string();
      result = new Gson().fromJson(responseText, clazz);

      if (result instanceof BaseEntity) {
        LoginCodeChecker.handleErrorCode((BaseEntity) result);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }


  /**
   * 缓存请求
   */
  public static <T> Observable<ApiResponse<T>> requestWithCache(
      @SuppressWarnings("rawtypes")
      ParamRequest request, Class<T> clazz) {
    return ApiRequest.create(request.getCall(), clazz)
        .enableCache(true)
        .build();
  }

  /**
   * 分页请求
   */
  public static <T> Observable<ApiResponse<T>> requestPaged(
      @SuppressWarnings("rawtypes")
      ParamRequest request, Class<T> clazz, boolean useCache, boolean forceRefresh) {
    return ApiRequest.create(request.getCall(), clazz)
        .useCache(useCache)
        .forceRefresh(forceRefresh)
        .build();
  }

  public static Object unwrapResult(ApiResponse<?> apiResponse) {
    // 全局处理实体层错误码
    if (apiResponse.data instanceof BaseEntity) {
      LoginCodeChecker.handleErrorCode((BaseEntity) apiResponse.data);
    }
    return apiResponse.data;
  }


  @SuppressWarnings("unchecked")
  public static <T> Observable<T> request(@SuppressWarnings("rawtypes") ParamRequest request,
      Class<T> clazz) {
    // map unwraps each ApiResponse to its data through unwrapResult, so subscribers receive the
    // entity itself. The unchecked cast relies on clazz matching T.
    return ApiRequest.create(request.getCall(), clazz)
      .build()
      .map(response -> (T) unwrapResult(response));
  }
}
