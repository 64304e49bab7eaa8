/*
 * Sends API requests through the application's Volley queue and turns replies into entity objects
 * handed to a ResponseCallback. Each send method builds a StringRequest or JsonRequest with
 * headers merged by addHeaders, queues it under a tag when the network is up, and routes the reply
 * to one of the static parse methods. Those methods deserialize with Gson and call onSuccess only
 * if LoginCodeChecker accepts the entity; parse failures become onError. The error handlers only
 * forward the VolleyError. Subclasses such as SearchApi call these methods with their own URLs.
 */
package app.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.HttpHeaderParser;
import http.JsonRequest;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

public class RequestBase extends ApiConfig {
    public static HashMap<String, String> requestHeaders;

    /**
     * Form POST or GET that expects a BaseEntity reply. The reply is decoded as UTF-8 and then
     * checked in parseEntityResponse. Returns the request, or null when there is no callback.
     */
    public static StringRequest sendEntityRequest(
            final Class<? extends BaseEntity> entityType,
            int reqMethod,
            String tag,
            String urlPath,
            final Map<String, String> params,
            ResponseCallback callback
    ) {
        // With no callback no request is built or sent.
        if (callback == null) return null; // lost interest in the response

        StringRequest request = new StringRequest(
                reqMethod,
                urlPath,
                response -> {
                    // Runs on Volley's delivery path with the text produced by
                    // parseNetworkResponse below.
                    parseEntityResponse(entityType, callback, response);
                },
                error -> {
                    callback.onError(error);
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> requestHeaders = new HashMap<>();
                requestHeaders.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
                return addHeaders(this, requestHeaders);
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Reply bytes are read as UTF-8; only if that charset is unsupported does it
                    // fall back to the platform default.
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        request.setShouldCache(true);
        // Offline, the request is not queued and onError gets a fixed message; the unsent request
        // is still returned.
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            SmmApplication.getInstance().addToRequestQueue(request, tag);
        } else {
            callback.onError(new VolleyError("网络不给力"));
        }

        return request;
    }

    /**
     * Sends jsonBody through JsonRequest and delivers the parsed entity via parseJsonPostResponse.
     * Headers mark the client as ANDROID before addHeaders merges the rest.
     */
    public static JsonRequest sendJsonPost(
            final Class<? extends BaseEntity> entityType,
            int reqMethod,
            String tag,
            String urlPath,
            final String jsonBody,
            ResponseCallback callback
    ) {
        if (callback == null) return null; // lost interest in the response

        JsonRequest request = new JsonRequest(
                reqMethod,
                urlPath,
                jsonBody,
                jsonObject -> {
                    parseJsonPostResponse(entityType, callback, jsonObject);
                },
                error -> {
                    handleJsonPostError(callback, error);
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> requestHeaders = new HashMap<>();
                requestHeaders.put("CLIENT_TYPE", "ANDROID");
                return addHeaders(this, requestHeaders);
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
     * Like sendJsonPost but gives JsonRequest no body, using the reqMethod the caller passes.
     */
    public static JsonRequest sendJsonGet(
            final Class<? extends BaseEntity> entityType,
            int reqMethod,
            String tag,
            String urlPath,
            ResponseCallback callback
    ) {
        if (callback == null) return null; // lost interest in the response
        JsonRequest request = new JsonRequest(
                reqMethod,
                urlPath,
                jsonObject -> {
                    parseJsonGetResponse(entityType, callback, jsonObject);
                },
                error -> {
                    handleJsonGetError(callback, error);
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> requestHeaders = new HashMap<>();
                requestHeaders.put("CLIENT_TYPE", "ANDROID");
                return addHeaders(this, requestHeaders);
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
     * Renders the JSON object back to text and lets Gson map it onto entityType. A null object
     * produces no callback at all.
     */
    public static void parseJsonGetResponse(
            Class entityType,
            ResponseCallback callback,
            JSONObject response
    ) {
        Gson gson = new Gson();
        if (response != null) {
            try {
                // If entityType does not extend BaseEntity, this cast throws and the catch turns
                // it into onError.
                BaseEntity entity = (BaseEntity) gson.fromJson(String.valueOf(response), entityType);
                if (!com.lanlenix.utils.LoginCodeChecker.handleErrorCode(entity)) {
                    return;
                }
                /**把用户参数传递给回调方 **/
                callback.onSuccess(entity);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(new VolleyError(e));
            }
        }
    }

    /**
     * Forwards the Volley error unchanged.
     */
    public static void handleJsonGetError(ResponseCallback callback, VolleyError error) {
        callback.onError(error);
    }

    /**
     * Same steps as parseJsonGetResponse, kept separate for the POST path.
     */
    public static void parseJsonPostResponse(
            Class entityType,
            ResponseCallback callback,
            JSONObject response
    ) {
        Gson gson = new Gson();
        if (response != null) {
            try {
                BaseEntity entity = (BaseEntity) gson.fromJson(String.valueOf(response), entityType);
                if (!com.lanlenix.utils.LoginCodeChecker.handleErrorCode(entity)) {
                    return;
                }
                /**把用户参数传递给回调方 **/
                callback.onSuccess(entity);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(new VolleyError(e));
            }
        }
    }

    public static void handleJsonPostError(ResponseCallback callback, VolleyError error) {
        callback.onError(error);
    }

    /**
     * Logs the URL and raw reply, then parses it into entityType. Results that are not a
     * BaseEntity are passed on without the login check.
     */
    public static void handleUrlResponse(
            String urlPath,
            Class entityType,
            ResponseCallback callback,
            String response
    ) {
        Logger.info(urlPath + "返回结果:" + response);
        Gson gson = new Gson();
        if (response != null) {
            try {
                Object entity = gson.fromJson(response, entityType);
                if (!(entity instanceof BaseEntity)) {
                    callback.onSuccess(entity);
                } else if (urlPath.contains("usercenter/auth") || com.lanlenix.utils.LoginCodeChecker.handleErrorCode((BaseEntity) entity)) {
                    callback.onSuccess(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(new VolleyError(e));
            }
        }
    }

    public static void handleTaggedError(ResponseCallback callback, VolleyError error) {
        callback.onError(error);
    }

    /**
     * Like handleUrlResponse without the logging or the URL exemption: a BaseEntity must pass
     * handleErrorCode, any other type is delivered directly.
     */
    public static void parseStringResponse(
            Class entityType,
            ResponseCallback callback,
            String response
    ) {
        Gson gson = new Gson();
        if (response != null) {
            try {
                try {
                    // Re-encodes with the platform default charset and decodes as UTF-8; if that
                    // fails the original text is kept.
                    response = new String(response.getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Object entity = gson.fromJson(response, entityType);
                if (!(entity instanceof BaseEntity)) {
                    callback.onSuccess(entity);
                } else if (com.lanlenix.utils.LoginCodeChecker.handleErrorCode((BaseEntity) entity)) {
                    callback.onSuccess(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(new VolleyError(e));
            }
        }
    }

    public static void handleUntaggedError(ResponseCallback callback, VolleyError error) {
        callback.onError(error);
    }

    /**
     * Unlike parseStringResponse, this casts to BaseEntity, so a non-entity type ends in onError
     * through the catch.
     */
    public static void parseEntityResponse(
            Class entityType,
            ResponseCallback callback,
            String response
    ) {
        Gson gson = new Gson();
        if (response != null) {
            String res = "";
            try {
                // If the re-decode throws, res stays the empty string and that empty text is what
                // Gson parses.
                res = new String(response.getBytes(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                BaseEntity entity = (BaseEntity) gson.fromJson(res, entityType);
                if (!com.lanlenix.utils.LoginCodeChecker.handleErrorCode(entity)) {
                    return;
                }
            /**把用户参数传递给回调方 **/
                callback.onSuccess(entity);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(new VolleyError(e));
            }
        }
    }

    /**
     * Form request whose reply goes to handleUrlResponse, so any entity type works and auth URLs
     * skip the login check. Returns nothing.
     */
    public static void sendTaggedStringRequest(
            Class<? extends Object> entityType,
            int reqMethod,
            String tag,
            final String urlPath,
            final Map<String, String> params,
            ResponseCallback callback
    ) {
        if (callback == null) return; // lost interest in the response

        Request<String> request = new StringRequest(
                reqMethod,
                urlPath,
                response -> {
                    handleUrlResponse(urlPath, entityType, callback, response);
                },
                error -> {
                    handleTaggedError(callback, error);
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> requestHeaders = new HashMap<>();
                requestHeaders.put("CLIENT_TYPE", "ANDROID");
                return addHeaders(this, requestHeaders);
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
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
     * Untagged form request: the reply goes to parseStringResponse and the request is queued under
     * ApiConfig.appName instead of a caller tag.
     */
    public static void sendStringRequest(
            Class<? extends Object> entityType,
            int reqMethod,
            String urlPath,
            final Map<String, String> params,
            ResponseCallback callback
    ) {
        if (callback == null) return; // lost interest in the response

        Request<String> request = new StringRequest(
                reqMethod,
                urlPath,
                response -> {
                    parseStringResponse(entityType, callback, response);
                },
                error -> {
                    handleUntaggedError(callback, error);
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No CLIENT_TYPE header is set here; only what addHeaders supplies is sent.
                HashMap<String, String> requestHeaders = new HashMap<>();
                return addHeaders(this, requestHeaders);
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        request.setShouldCache(true);
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            SmmApplication.getInstance().addToRequestQueue(request, ApiConfig.appName);
        }
    }
}
