/*
 * Pairs each Volley request with a row cache in the quotation_details_sql table, keyed by the
 * request URL as wrapped by cacheKey. When a ResultCallback is given, the three fetch methods
 * first look up that row, deliver the stored JSON parsed into the entity class, and note whether a
 * row exists. They then pass that flag to buildJsonRequest or fetchStringRequest. On a successful
 * response that LoginCodeChecker accepts, those builders call ApiCallback.onSuccess and then
 * update the existing row or insert a new one. Without a ResultCallback the table is neither read
 * nor written.
 */
package app.network;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details_SQL.Quotation_details_SQL;
import com.lanlenix.utils.LoginCodeChecker;
import com.lanlenix.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import com.android.volley.toolbox.HttpHeaderParser;
import http.JsonRequest;
import com.android.volley.toolbox.StringRequest;

/**
 * 服务端资源地址的缓存类
 * <p>
 * Cache table: quotation_details_sql
 * <p>
 * Columns:
 * - type: request url wrapped as the cache key
 * - jsondata: data json
 */
public class CachedRequests {

    /**
     * Delivers the cached entity to the result callback, if any, then sends the request.
     */
    public static JsonRequest fetchCachedJson(final Class<? extends BaseEntity> entityClass, int method,
                                              String tag, final String url, final ApiCallback callback,
                                              final ResultCallback resultCallback) {
        // The ResultCallback also works as the switch for the SQL cache: when it is null no row is
        // read here, and onListener=false later stops the response from being stored.
        boolean onListener = resultCallback != null;
        // Stays false when the cursor is null; with caching on, the response handler then inserts
        // a new row instead of updating one.
        boolean exist = false;
        if (onListener) {
            Gson gson = new Gson();
            // The type column holds the wrapped URL, so a lookup matches only the exact same URL
            // string, query parameters included.
            Cursor query = DataSupport.findBySQL("select * from quotation_details_sql where type = ?", cacheKey(url));
            if (query != null) {
                if (query.getCount() == 0) {
                    exist = false;
                } else {
                    exist = true;
                    // Only the first matching row is read here; if several rows share the key, the
                    // later updateAll still rewrites all of them.
                    query.moveToFirst();
                    try {
                        String jsondata = query.getString(query.getColumnIndexOrThrow("jsondata"));
                        // A Gson parse error or a missing jsondata column throws into the catch
                        // below, which only prints the stack trace; exist is already true, so the
                        // fresh response will still update the row.
                        BaseEntity entity = gson.fromJson(jsondata, entityClass);
                        if (resultCallback != null && entity != null) {
                            // Cached data reaches the result callback only when
                            // LoginCodeChecker.handleErrorCode accepts the entity.
                            if (LoginCodeChecker.handleErrorCode(entity)) {
                                resultCallback.onEntity(entity);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closed on both the empty and the non-empty path, so the cursor is released
                // before the network request is built.
                query.close();
            }
        }
        // Any cached entity has already been delivered synchronously, before the request is
        // queued, so callers see the stored data first and the fresh data later through callback.
        return buildJsonRequest(entityClass, method, tag, url, callback, onListener, exist);
    }

    /**
     * Delivers the cached entity to the result callback, if any, then sends the request.
     */
    public static JsonRequest fetchWithCache(final Class<? extends BaseEntity> entityClass, int method,
                                             String tag, final String url, final ApiCallback callback,
                                             final ResultCallback resultCallback) {
        // Same lookup as fetchCachedJson; the only difference is that a failure to parse the
        // cached JSON is caught without printing anything.
        boolean onListener = resultCallback != null;
        boolean exist = false;
        if (onListener) {
            Gson gson = new Gson();
            Cursor query = DataSupport.findBySQL("select * from quotation_details_sql where type = ?", cacheKey(url));
            if (query != null) {
                if (query.getCount() == 0) {
                    exist = false;
                } else {
                    exist = true;
                    query.moveToFirst();
                    try {
                        String jsondata = query.getString(query.getColumnIndexOrThrow("jsondata"));
                        BaseEntity entity = gson.fromJson(jsondata, entityClass);
                        if (resultCallback != null && entity != null) {
                            if (LoginCodeChecker.handleErrorCode(entity)) {
                                resultCallback.onEntity(entity);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                query.close();
            }
        }

        return buildJsonRequest(entityClass, method, tag, url, callback, onListener, exist);

    }

    /**
     * String-response variant of the same lookup; params become the form body and changeChar
     * selects the charset handling in fetchStringRequest.
     */
    public static StringRequest fetchStringWithCache(final Class<? extends BaseEntity> entityclass, int method,
                                                     String tag, final String url, final ApiCallback callback,
                                                     final Map<String, String> params, final ResultCallback resultCallback, final boolean changeChar) {
        boolean onListener = resultCallback != null;
        boolean exist = false;
        if (onListener) {
            Gson gson = new Gson();
            Cursor query = DataSupport.findBySQL("select * from quotation_details_sql where type = ?", cacheKey(url));
            if (query != null) {
                if (query.getCount() == 0) {
                    exist = false;
                } else {
                    exist = true;
                    query.moveToFirst();
                    try {
                        String jsondata = query.getString(query.getColumnIndexOrThrow("jsondata"));
                        BaseEntity entity = gson.fromJson(jsondata, entityclass);
                        if (resultCallback != null && entity != null) {
                            if (LoginCodeChecker.handleErrorCode(entity)) {
                                resultCallback.onEntity(entity);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                query.close();
            }
        }

        return fetchStringRequest(entityclass, method, tag, url, params, callback, onListener, changeChar, exist);

    }

    /**
     * Builds, queues and returns a JSON request whose success path parses the whole JSONObject
     * into entityClass; onListener and exist come from the caller's cache lookup and decide
     * whether and how the response is stored.
     */
    public static JsonRequest buildJsonRequest(final Class<? extends BaseEntity> entityClass, int method,
                                               String tag,
                                               final String url,
                                               final ApiCallback callback,
                                               final boolean onListener, final boolean exist) {
        JsonRequest jsonRequest = new JsonRequest(method,
                url,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        if (jsonObject != null) {
                            try {
                                // String.valueOf turns the JSONObject back into JSON text for
                                // Gson, and that same text is what gets stored in jsondata.
                                BaseEntity entity = gson.fromJson(String.valueOf(jsonObject), entityClass);
                                // When the code checker rejects the entity, neither onSuccess nor
                                // onError is called and the cache is left untouched.
                                if (!LoginCodeChecker.handleErrorCode(entity)) {
                                    return;
                                }
                                // onSuccess runs before the cache write; if it throws, the catch
                                // reports onError and the row is not written.
                                callback.onSuccess(entity);
                                if (onListener) {
                                    // exist was fixed at lookup time: true rewrites jsondata on
                                    // every row with this key through updateAll, false saves a new
                                    // Quotation_details_SQL row.
                                    if (exist) {
                                        ContentValues values = new ContentValues();
                                        values.put("jsondata", String.valueOf(jsonObject));
                                        DataSupport.updateAll(Quotation_details_SQL.class, values, "type=?" + "", cacheKey(url));
                                    } else {
                                        Quotation_details_SQL invoice = new Quotation_details_SQL();
                                        invoice.setType(cacheKey(url));
                                        invoice.setJsonData(String.valueOf(jsonObject));
                                        invoice.save();
                                    }
                                }
                            } catch (Exception e) {
                                // Parse and storage exceptions are wrapped in a VolleyError, so
                                // the caller sees them through the same path as network failures.
                                callback.onError(new VolleyError(e));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callback.onError(volleyError);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("CLIENT_TYPE", "ANDROID");
                // The map returned by ApiConfig.addHeaders, not the local one, is what Volley
                // sends.
                return ApiConfig.addHeaders(this, headers);

            }
        };
        // Turns on Volley's own HTTP response cache, which is separate from the
        // quotation_details_sql table.
        jsonRequest.setShouldCache(true);
        // When offline the request is built but never queued; onError fires at once with a fixed
        // message and the unqueued request is still returned. A cached entity may already have
        // reached the ResultCallback by then.
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            SmmApplication.getInstance().addToRequestQueue(jsonRequest, tag);
        } else {
            callback.onError(new VolleyError("网络不给力"));
        }
        return jsonRequest;
    }

    /**
     * String-request counterpart of buildJsonRequest; it adds form params and optional charset
     * repair, and it does not store an empty body.
     */
    public static StringRequest fetchStringRequest(final Class<? extends BaseEntity> entityClass, int method,
                                                   String tag,
                                                   final String url, final Map<String, String> params, final ApiCallback callback,
                                                   final boolean onListener, final boolean changeChar, final boolean exist) {
        StringRequest stringRequest = new StringRequest(method, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                if (response != null) {
                    String res = "";
                    // Works together with parseNetworkResponse below: with changeChar the body was
                    // decoded as ISO-8859-1, which maps each byte to one char, so encoding back
                    // with ISO8859-1 recovers the raw bytes, which are then decoded as UTF-8. For
                    // example, the bytes C3 A9 arrive as two Latin-1 chars and leave as one é.
                    if (changeChar) {
                        try {
                            res = new String(response.getBytes("ISO8859-1"), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        res = response;
                    }
                    try {
                        BaseEntity entity = gson.fromJson(res, entityClass);
                        if (!LoginCodeChecker.handleErrorCode(entity)) {
                            return;
                        }
                        callback.onSuccess(entity);
                        // An empty res is never stored, so an empty body or a failed conversion
                        // cannot overwrite a cached row.
                        if (onListener && !res.equals("")) {
                            if (exist) {
                                ContentValues values = new ContentValues();
                                values.put("jsondata", res);
                                DataSupport.updateAll(Quotation_details_SQL.class, values, "type=?" + "", cacheKey(url));
                            } else {
                                Quotation_details_SQL invoice = new Quotation_details_SQL();
                                invoice.setType(cacheKey(url));
                                invoice.setJsonData(res);
                                invoice.save();
                            }
                        }
                    } catch (Exception e) {
                        callback.onError(new VolleyError(e));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.onError(volleyError);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
                return ApiConfig.addHeaders(this, headers);
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes this map as the form body for methods that carry one; a null map
                // means no body.
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {

                String string = "";
                try {
                    // Decoding as ISO-8859-1 when changeChar is set keeps every byte intact for
                    // the UTF-8 repair in onResponse; otherwise the body is decoded as UTF-8
                    // directly.
                    string = new String(response.data, changeChar ? "ISO-8859-1" : "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // The fallback decodes with the platform default charset.
                    string = new String(response.data);
                }
                return Response.success(string, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        stringRequest.setShouldCache(true);
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            SmmApplication.getInstance().addToRequestQueue(stringRequest, tag);
        } else {
            callback.onError(new VolleyError("网络不给力"));
        }
        return stringRequest;
    }

    /**
     * 把url包装成缓存的key
     */
    public static String cacheKey(String url) {
        // Wraps the URL in angle brackets, so a URL u becomes "<u>". Every read, update and insert
        // in this class goes through this method, so the stored type values must keep exactly this
        // form.
        return "<" + url + ">";
    }
}
