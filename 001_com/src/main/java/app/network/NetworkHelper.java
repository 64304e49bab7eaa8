/*
 * Builds Volley requests for API calls, queues them on the application's request queue, and turns
 * each response into an object of the requested class for an ApiCallback. Every send method
 * returns at once when the callback is null, builds headers through addHeaders, and queues the
 * request only when NetworkUtils reports a connection. Each listener hands off to a static handler
 * here. The parsing handlers use Gson, let LoginCodeChecker stop most BaseEntity results, and turn
 * parse failures into onError with a VolleyError. QuoteApi and SearchApi call these methods and
 * build their URLs from the inherited baseUrl.
 */
package app.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.LoginCodeChecker;
import com.lanlenix.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.toolbox.HttpHeaderParser;
import http.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.lanlenix.utils.Logger;

/**
 * Core volley request dispatcher.
 * <p>
 * Request types:
 * <ul>
 *   <li>sendEntityRequest — string response parsed into an entity, with form parameters</li>
 *   <li>sendJsonRequest — JSON object response parsed into an entity</li>
 *   <li>sendJsonBodyRequest — JSON object response parsed into an entity, with a string body</li>
 *   <li>sendStringRequest — string response parsed into any type and logged</li>
 *   <li>sendRawRequest — string response parsed into any type, without a CLIENT_TYPE header</li>
 * </ul>
 * <p>
 * All requests except sendRawRequest report an error to the callback when the network is unavailable.
 */
public class NetworkHelper extends ApiConfig {

    /**
     * getHeaders calls build their own local maps and do not assign this field.
     */
    public static HashMap<String, String> headers;

    // -- Public request methods ---------------------------------------------

    public static StringRequest sendEntityRequest(final Class<? extends BaseEntity> entityClass,
                                                  final int method, final String tag, final String url,
                                                  final Map<String, String> params, final ApiCallback callback) {
        // With a null callback no request is created and null is returned, so callers cannot
        // assume a non-null request.
        if (callback == null) return null;

        StringRequest request = new StringRequest(method, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley hands over the String built by parseNetworkResponse below,
                        // already decoded as UTF-8.
                        onEncodedResponse(entityClass, callback, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callback.onError(volleyError);
                    }
                }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
                return ApiConfig.addHeaders(this, headers);
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Form parameters for the body; QuoteApi passes null for its GET calls and a token
                // map for its POST calls.
                return params;
            }

            // Replaces StringRequest's default decoding, which follows the Content-Type charset
            // and falls back to ISO-8859-1, so the body is always read as UTF-8.
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                // parseCacheHeaders builds the cache entry used because of setShouldCache(true).
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setShouldCache(true);
        // Offline, the request is returned unqueued and the callback gets an immediate error
        // instead.
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            SmmApplication.getInstance().addToRequestQueue(request, tag);
        } else {
            callback.onError(new VolleyError("网络不给力"));
        }
        return request;
    }

    /**
     * No body and no form params; the response must be a JSON object, which onJsonResponse maps to
     * entityClass.
     */
    public static JsonRequest sendJsonRequest(final Class<? extends BaseEntity> entityClass,
                                              final int method, final String tag, final String url,
                                              final ApiCallback callback) {
        if (callback == null) return null;

        JsonRequest request = new JsonRequest(method, url,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        onJsonResponse(entityClass, callback, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onJsonError(callback, volleyError);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("CLIENT_TYPE", "ANDROID");
                return ApiConfig.addHeaders(this, headers);
            }
        };
        request.setShouldCache(true);
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            SmmApplication.getInstance().addToRequestQueue(request, tag);
        } else {
            callback.onError(new VolleyError("网络不给力"));
        }
        return request;
    }

    /**
     * Same as sendJsonRequest, except that jsonBody is also passed to the JsonRequest constructor.
     */
    public static JsonRequest sendJsonBodyRequest(final Class<? extends BaseEntity> entityClass,
                                                  final int method, final String tag, final String url,
                                                  final String jsonBody, final ApiCallback callback) {
        if (callback == null) return null;

        JsonRequest request = new JsonRequest(method, url, jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        onJsonBodyResponse(entityClass, callback, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onJsonBodyError(callback, volleyError);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("CLIENT_TYPE", "ANDROID");
                return ApiConfig.addHeaders(this, headers);
            }
        };
        request.setShouldCache(true);
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            SmmApplication.getInstance().addToRequestQueue(request, tag);
        } else {
            callback.onError(new VolleyError("网络不给力"));
        }
        return request;
    }

    // -- String requests -----------------------------------------------------

    public static void sendStringRequest(final Class<? extends Object> entityClass, int method, String tag, final String url,
                                         final Map<String, String> params, final ApiCallback callback) {
        // Unlike the three methods above it returns void, so the caller keeps no reference to the
        // request.
        if (callback == null) return;

        Request<String> request = new StringRequest(method, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // url is passed along so that onStringResponse can log it and skip the
                        // code check for auth URLs.
                        onStringResponse(url, entityClass, callback, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onStringError(callback, volleyError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("CLIENT_TYPE", "ANDROID");
                // Calls the inherited addHeaders without a qualifier; it is the same ApiConfig
                // method the other requests name explicitly.
                return addHeaders(this, headers);
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String charset;
                try {
                    charset = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    charset = new String(response.data);
                }
                return Response.success(charset, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setShouldCache(true);
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            SmmApplication.getInstance().addToRequestQueue(request, tag);
        } else {
            callback.onError(new VolleyError("网络不给力"));
        }
    }

    /**
     * Differs from sendStringRequest in three ways: it takes no tag and queues under appName, it
     * sends no CLIENT_TYPE header, and it gives no error callback when offline.
     */
    public static void sendRawRequest(final Class<? extends Object> entityClass, int method, final String url,
                                      final Map<String, String> params, final ApiCallback callback) {
        if (callback == null) return;

        Request<String> request = new StringRequest(method, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onRawResponse(entityClass, callback, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onRawError(callback, volleyError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Starts from an empty map, so only what addHeaders adds is sent.
                return addHeaders(this, headers);
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String charset;
                try {
                    charset = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    charset = new String(response.data);
                }
                return Response.success(charset, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setShouldCache(true);
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            // There is no else branch: without a network the callback is never called.
            SmmApplication.getInstance().addToRequestQueue(request, appName);
        }
    }

    // -- Response handlers --------------------------------------------------

    public static void onEncodedResponse(Class entityClass, ApiCallback callback, String response) {
        // Parses the string body into entityClass and reports it. The cast to BaseEntity sends a
        // class outside that hierarchy to onError through the catch. A null response produces no
        // callback at all.
        Gson gson = new Gson();
        if (response != null) {
            String charset = "";
            try {
                // Re-encodes with the platform default charset and decodes as UTF-8; on Android,
                // where the default is UTF-8, the text comes out unchanged. If this threw, charset
                // would stay empty and Gson would return null.
                charset = new String(response.getBytes(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                BaseEntity entity = (BaseEntity) gson.fromJson(charset, entityClass);

                // A false result from the checker ends handling silently: neither onSuccess nor
                // onError is called.
                if (!LoginCodeChecker.handleErrorCode(entity)) {
                    return;
                }
                callback.onSuccess(entity);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(new VolleyError(e));
            }
        }
    }

    public static void onRawResponse(Class entityClass, ApiCallback callback, String string) {
        // Accepts any class: only results that are BaseEntity instances go through
        // LoginCodeChecker, and all other results reach onSuccess directly.
        Gson gson = new Gson();
        if (string != null) {
            try {
                try {
                    string = new String(string.getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Object result = gson.fromJson(string, entityClass);
                if (result instanceof BaseEntity) {
                    if (!LoginCodeChecker.handleErrorCode((BaseEntity) result)) {
                        return;
                    }
                }

                callback.onSuccess(result);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(new VolleyError(e));
            }
        }
    }

    public static void onRawError(ApiCallback callback, VolleyError volleyError) {
        callback.onError(volleyError);
    }

    public static void onStringResponse(String url, Class entityClass, ApiCallback callback, String string) {
        // Logs before the null check, so a null body is logged as the text null.
        Logger.info(url + "返回结果:" + string);
        Gson gson = new Gson();
        if (string != null) {
            try {
                Object result = gson.fromJson(string, entityClass);
                // The check is skipped for any URL containing usercenter/auth, so those responses
                // reach onSuccess whatever their code.
                if (result instanceof BaseEntity && !url.contains("usercenter/auth")) {
                    if (!LoginCodeChecker.handleErrorCode((BaseEntity) result)) {
                        return;
                    }
                }
                callback.onSuccess(result);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(new VolleyError(e));
            }
        }
    }

    public static void onStringError(ApiCallback callback, VolleyError volleyError) {
        callback.onError(volleyError);
    }

    public static void onJsonBodyError(ApiCallback callback, VolleyError volleyError) {
        callback.onError(volleyError);
    }

    /**
     * Same flow as onJsonResponse; both turn the JSONObject back into text for Gson.
     */
    public static void onJsonBodyResponse(Class entityClass, ApiCallback callback, JSONObject jsonObject) {
        Gson gson = new Gson();
        if (jsonObject != null) {
            try {
                BaseEntity entity = (BaseEntity) gson.fromJson(String.valueOf(jsonObject), entityClass);
                if (!LoginCodeChecker.handleErrorCode(entity)) {
                    return;
                }
                callback.onSuccess(entity);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(new VolleyError(e));
            }
        }
    }

    public static void onJsonError(ApiCallback callback, VolleyError volleyError) {
        callback.onError(volleyError);
    }

    /**
     * A null object produces no callback, a rejected code stops handling silently, and a parse or
     * cast error becomes onError.
     */
    public static void onJsonResponse(Class entityClass, ApiCallback callback, JSONObject jsonObject) {
        Gson gson = new Gson();
        if (jsonObject != null) {
            try {
                BaseEntity entity = (BaseEntity) gson.fromJson(String.valueOf(jsonObject), entityClass);
                if (!LoginCodeChecker.handleErrorCode(entity)) {
                    return;
                }
                callback.onSuccess(entity);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(new VolleyError(e));
            }
        }
    }
}
