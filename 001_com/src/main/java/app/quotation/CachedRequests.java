/*
 * Serves a request's last saved response from a local table first, then fetches it over the
 * network and refreshes that saved copy. requestWithCache reads the row whose type column equals
 * typeKey(url), decodes its Base64 jsondata back into bytes and hands the parsed entity to the
 * cache callback. It then calls enqueueRequest, passing on whether caching is in play and whether
 * a row existed. On a network response the same bytes are parsed for the HTTP callback and written
 * back, updating the row if one was found or inserting a new one, so reads and writes must share
 * one key.
 */
package app.quotation;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details_SQL.Quotation_details_SQL;
import com.lanlenix.model.proto.ByteRequest;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.LoginCodeChecker;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;
import com.lanlenix.utils.StringUtils;

public class CachedRequests {

    /**
     * 把网络请求结果缓存起来
     * <p>
     * cacheCallBack 返回的是缓存的结果 可能为 null
     * <p>
     * httpCallBack 的 onSuccess 返回的是网络请求的结果,
     * onError 返回的是网络请求的错误结果
     */
    public static ByteRequest requestWithCache(final BaseEntity entity,
                                               int method,
                                               final String url, final ApiCallback httpCallBack, ResultCallback cacheCallBack) {

        // Despite its name, this flag decides whether the cache is read here and written after the
        // response; it stays false when no cache callback is given, so such requests never touch
        // the table.
        boolean isNetworkOk = false;
        boolean cacheCallBackAvailable = cacheCallBack != null;

        if (cacheCallBackAvailable) {
            if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance())) {
                // 网络连接可用
                final StringBuffer sb = new StringBuffer("");
                if (!sb.toString().contains(url)) {
                    sb.append(url);
                    isNetworkOk = true;
                }
            } else { // 网络不可用
                // When offline, the cache is still read so the saved result can be shown; the
                // network request then fails at once inside enqueueRequest.
                isNetworkOk = true;
            }
        }
        // Chooses between update and insert when the response is saved; it becomes true only when
        // at least one row matched the key.
        boolean cacheHasData = false;
        if (isNetworkOk) {
            Cursor cursor =
                    DataSupport.findBySQL("select * from quotation_details_sql where type = ?", typeKey(url));
            if (cursor != null) {
                if (cursor.getCount() == 0) {  // 还没有缓存
                    // 网络请求一遍
                } else {
                    cacheHasData = true;
                    // 根据缓存进行页面的刷新
                    // 先显示 出 缓存 的内容
                    cursor.moveToFirst();
                    // A failure reading the column or decoding the cached bytes is swallowed here,
                    // so the network request below still goes out.
                    try {
                        String bytesString = cursor.getString(cursor.getColumnIndexOrThrow("jsondata"));
                        if (cacheCallBack != null && StringUtils.isNotEmpty(bytesString)) {
                            // When the cache callback is itself an entity, the cached result is
                            // delivered only if LoginCodeChecker.handleErrorCode returns true for
                            // it.
                            if (cacheCallBack instanceof BaseEntity) {
                                BaseEntity errorHandlerEntity = (BaseEntity) cacheCallBack;
                                if (LoginCodeChecker.handleErrorCode(errorHandlerEntity)) {

                                    cacheCallBack.onEntity(entity.fromBytes(Base64.decode(bytesString, Base64.DEFAULT)));
                                }
                            } else {
                                cacheCallBack.onEntity(entity.fromBytes(Base64.decode(bytesString, Base64.DEFAULT)));
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                cursor.close();
            }
        }
        // Any cached entity has already been delivered synchronously by this point, before the
        // network request is queued, so the cached content appears first.
        return enqueueRequest(entity, method, url, httpCallBack, isNetworkOk, cacheHasData);
    }

    /**
     * Wraps the URL in angle brackets to form the type column key; for example, "a/b" becomes
     * "<a/b>". The lookup and both write paths use it, so they stay in step.
     */
    public static String typeKey(String url) {
        return "<" + url + ">";
    }

    public static ByteRequest enqueueRequest(final BaseEntity entity, int method, final String url, final ApiCallback httpCallBack, final boolean isNetWorkOk, final boolean cacheHasData) {
        ByteRequest byteRequest = new ByteRequest(method, url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] bytes) {
                if (bytes != null) {
                    try {
                        // Any exception from parsing, from the callbacks or from the cache write
                        // below is reported through onError as a VolleyError.
                        BaseEntity result = entity.fromBytes(bytes);
                        if (result != null) {
                            // 不论结果如何都 先 返回 httpCallBack
                            httpCallBack.onSuccess(result);


                            if (isNetWorkOk) {
                                if (cacheHasData) {
                                    // 原数据是有的，不过 可能是需要更新的
                                    ContentValues values = new ContentValues();
                                    // Stores the raw response bytes as Base64 text, which
                                    // requestWithCache decodes before calling fromBytes.
                                    values.put("jsondata", Base64.encodeToString(bytes, Base64.DEFAULT)); // base64
                                    // updateAll rewrites every row whose type matches, so
                                    // duplicate rows all receive the new data.
                                    DataSupport.updateAll(Quotation_details_SQL.class, values, "type=?", typeKey(url)); // 类型 为 url

                                } else {
                                    // 原数据是没有的， 新增
                                    Quotation_details_SQL quotation_hangqingBeenSql = new Quotation_details_SQL();
                                    quotation_hangqingBeenSql.setType(typeKey(url));
                                    quotation_hangqingBeenSql.setJsonData(Base64.encodeToString(bytes, Base64.DEFAULT));
                                    quotation_hangqingBeenSql.save();
                                }

                            }
                        } else {
                            // 转不了为 BaseEntity 就返回错误
                            httpCallBack.onError(new VolleyError("无法把 bytes 转为 BaseEntity"));
                        }
                    } catch (Exception e) {
                        httpCallBack.onError(new VolleyError(e));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                httpCallBack.onError(volleyError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("CLIENT_TYPE", "ANDROID");
                // CLIENT_TYPE is set first, and ApiConfig.addHeaders then builds the final header
                // map from this request.
                return ApiConfig.addHeaders(this, headers);
            }
        };
        // This enables Volley's own HTTP cache, which is separate from the table used above.
        byteRequest.setShouldCache(true);
        // When offline, the request is never queued and onError fires right away; the unqueued
        // request is still returned.
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            SmmApplication.getInstance().addToRequestQueue(byteRequest, "ProtobufNetServer");
        } else {
            // 网络连接不给力
            httpCallBack.onError(new VolleyError("网络不给力"));
        }

        return byteRequest;
    }


}
