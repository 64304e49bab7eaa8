/*
 * Fetches API responses through the Volley request queue and keeps the last good reply of each URL
 * in the Quotation_details_SQL table, so a screen can show stored data at once and then get the
 * fresh reply. Each load method first reads the cached row for the URL, parses it into the entity
 * type and hands it to the EntityCallback. It then builds the network request through
 * requestJsonWithCache or requestStringWithCache, passing whether a row already exists. When the
 * reply passes LoginCodeChecker it goes to the ResponseCallback, and is then written back as an
 * update or an insert. Rows are keyed by buildCacheKey, so reads and writes must use the same URL
 * string.
 */
package app.api;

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
import com.lanlenix.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.HttpHeaderParser;
import http.JsonRequest;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class CachedRequests {
    /**
     * Looks up the cached JSON for urlPath only when an entityCallback is given, and delivers it
     * on the calling thread before the network request is queued. The caller therefore sees the
     * stored entity first and the fresh one later through callback.onSuccess. Returns the request,
     * even when it was not queued because the network is down.
     */
    public static JsonRequest loadCachedJson(
            final Class<? extends BaseEntity> entityType,
            int reqMethod,
            String tag,
            final String urlPath,
            ResponseCallback callback,
            EntityCallback entityCallback
    ) {
        // This flag decides both the cache read here and whether the reply is stored later; a null
        // entityCallback turns off caching entirely.
        boolean entityCallbackFlag = false;
        if (entityCallback != null) {
            entityCallbackFlag = true;
        }
        boolean toCache = false;
        if (entityCallbackFlag) {
            Gson gson = new Gson();
            // The key wraps the URL, so "a/b" is looked up as type "<a/b>".
            Cursor cursor = DataSupport.findBySQL("select * from quotation_details_sql where type = ?", buildCacheKey(urlPath));
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    toCache = false;
                } else {
                    // An existing row means a later reply must update it rather than insert a
                    // second row with the same key.
                    toCache = true;
                    cursor.moveToFirst();
                    // The try sits inside the cursor block, so a bad column or unparsable JSON is
                    // swallowed and cursor.close below still runs.
                    try {
                        String jsonData = cursor.getString(cursor.getColumnIndexOrThrow("jsondata"));
                        BaseEntity entity = gson.fromJson(jsonData, entityType);
                        if (entityCallback != null && entity != null) {
                            // A stored entity is shown only if LoginCodeChecker accepts it, the
                            // same gate the network reply must pass.
                            if (com.lanlenix.utils.LoginCodeChecker.handleErrorCode(entity)) {
                                entityCallback.onLoaded(entity);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                cursor.close();
            }
        }
        // toCache is fixed now and captured by the reply listener, so it reflects the table as it
        // was before the request.
        return requestJsonWithCache(entityType, reqMethod, tag, urlPath, callback, entityCallbackFlag, toCache);
    }


    /**
     * Same cache-then-network flow as loadCachedJson, but for a form-style StringRequest carrying
     * params. fixEncoding changes how the reply bytes are decoded.
     */
    public static StringRequest loadCachedString(
            final Class<? extends BaseEntity> entityType,
            int reqMethod,
            String tag,
            final String apiUrl,
            ResponseCallback callback,
            final Map<String, String> params,
            EntityCallback entityCallback,
            final boolean fixEncoding
    ) {
        boolean flag = false;
        if (entityCallback != null) {
            flag = true;
        }
        boolean toCache = false;
        if (flag) {
            Gson gson = new Gson();
            Cursor cursor = DataSupport.findBySQL("select * from quotation_details_sql where type = ?", buildCacheKey(apiUrl));
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    toCache = false;
                } else {
                    toCache = true;
                    cursor.moveToFirst();
                    try {
                        String jsonData = cursor.getString(cursor.getColumnIndexOrThrow("jsondata"));
                        BaseEntity entity = gson.fromJson(jsonData, entityType);
                        if (entityCallback != null && entity != null) {
                            if (com.lanlenix.utils.LoginCodeChecker.handleErrorCode(entity)) {
                                entityCallback.onLoaded(entity);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                cursor.close();
            }
        }

        // Note the argument order: params comes before callback here, while this method takes
        // callback first.
        return requestStringWithCache(entityType, reqMethod, tag, apiUrl, params, callback, flag, fixEncoding, toCache);
    }

    /**
     * Identical to loadCachedJson except that a failure while reading the cached row is printed
     * instead of silently ignored.
     */
    public static JsonRequest loadCachedJsonLogged(
            final Class<? extends BaseEntity> entityType,
            int reqMethod,
            String tag,
            final String urlPath,
            ResponseCallback callback,
            EntityCallback entityCallback
    ) {
        boolean flag = false;
        if (entityCallback != null) {
            flag = true;
        }
        boolean toCache = false;
        if (flag) {
            Gson gson = new Gson();
            Cursor cursor = DataSupport.findBySQL("select * from quotation_details_sql where type = ?", buildCacheKey(urlPath));
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    toCache = false;
                } else {
                    toCache = true;
                    cursor.moveToFirst();
                    try {
                        String jsonData = cursor.getString(cursor.getColumnIndexOrThrow("jsondata"));
                        BaseEntity entity = gson.fromJson(jsonData, entityType);
                        if (entityCallback != null && entity != null) {
                            if (com.lanlenix.utils.LoginCodeChecker.handleErrorCode(entity)) {
                                entityCallback.onLoaded(entity);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            }
        }
        return requestJsonWithCache(entityType, reqMethod, tag, urlPath, callback, flag, toCache);
    }

    /**
     * Forms the value of the type column for a URL, for example "x" becomes "<x>". Every read,
     * update and insert of a cache row goes through it.
     */
    public static String buildCacheKey(String name) {
        return "<" + name + ">";
    }

    /**
     * Builds a JSON request whose listener parses the reply into entityType, passes it to
     * callback, and, when flag is set, stores the raw JSON under the URL's key. The cache flow is
     * driven by flag and toCache, both computed by the caller.
     */
    public static JsonRequest requestJsonWithCache(
            final Class<? extends BaseEntity> entityType,
            int reqMethod,
            String tag,
            final String urlPath,
            ResponseCallback callback,
            final boolean flag,
            final boolean toCache) {
        JsonRequest request = new JsonRequest(
                reqMethod,
                urlPath,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        // A null JSON object calls neither onSuccess nor onError.
                        if (jsonObject != null) {
                            try {
                                BaseEntity entity = gson.fromJson(String.valueOf(jsonObject), entityType);
                                // A rejected entity stops here: callback is not called and the
                                // cache is not touched.
                                if (!com.lanlenix.utils.LoginCodeChecker.handleErrorCode(entity)) {
                                    return;
                                }
                                /**把用户参数传递给回调方 **/
                                callback.onSuccess(entity);
                                // The cache is written only after onSuccess has returned, and the
                                // stored text is the reply as String.valueOf renders it.
                                if (flag) {
                                    if (toCache) {
                                        ContentValues values = new ContentValues();
                                        values.put("jsondata", String.valueOf(jsonObject));
                                        // Overwrites jsondata in every row whose type equals this
                                        // URL's key.
                                        DataSupport.updateAll(Quotation_details_SQL.class, values, "type=?", buildCacheKey(urlPath));
                                    } else {
                                        // First reply for this key: a new row is saved with the
                                        // key and the JSON.
                                        Quotation_details_SQL conditions = new Quotation_details_SQL();
                                        conditions.setType(buildCacheKey(urlPath));
                                        conditions.setJsonData(String.valueOf(jsonObject));
                                        conditions.save();
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception from parsing, from onSuccess or from the database
                                // write is reported through onError, which can follow an onSuccess
                                // already made.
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
                HashMap<String, String> headers = new HashMap<>();
                headers.put("CLIENT_TYPE", "ANDROID");
                // The header map is passed to ApiConfig.addHeaders together with this request, and
                // its result is what gets sent.
                return ApiConfig.addHeaders(this, headers);
            }
        };
        // This enables Volley's own HTTP response cache, separate from the database cache above.
        request.setShouldCache(true);
        // When no network is available the request is not queued, and the callback gets an error
        // carrying a fixed message instead.
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            SmmApplication.getInstance().addToRequestQueue(request, tag);
        } else {
            callback.onError(new VolleyError("网络不给力"));
        }

        return request;
    }

    /**
     * String counterpart of requestJsonWithCache. It sends params as the form body and, when
     * fixEncoding is set, rebuilds the reply text as UTF-8 before parsing and caching.
     */
    public static StringRequest requestStringWithCache(
            final Class<? extends BaseEntity> entityType,
            int reqMethod,
            String tag,
            final String apiUrl,
            final Map<String, String> params,
            ResponseCallback callback,
            final boolean flag,
            final boolean fixEncoding,
            final boolean toCache
    ) {
        StringRequest request = new StringRequest(
                reqMethod,
                apiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        if (response != null) {
                            String res = response;
                            // parseNetworkResponse decoded the bytes as ISO8859-1, which maps each
                            // byte to one char, so getBytes("ISO8859-1") returns the original
                            // bytes. For example, bytes C3 A9 become two chars and then the single
                            // UTF-8 char é.
                            if (fixEncoding) {
                                try {
                                    res = new String(response.getBytes("ISO8859-1"), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    // After a failed re-decode the empty text still goes to Gson,
                                    // but the empty-text check below keeps it out of the cache.
                                    res = "";
                                }
                            }
                            try {
                                BaseEntity entity = gson.fromJson(res, entityType);
                                if (!com.lanlenix.utils.LoginCodeChecker.handleErrorCode(entity)) {
                                    return;
                                }
                                /**把用户参数传递给回调方 **/
                                callback.onSuccess(entity);
                                // An empty reply is never stored, so a good cached row is not
                                // replaced with nothing.
                                if (flag && !res.equals("")) {
                                    if (toCache) {
                                        ContentValues values = new ContentValues();
                                        values.put("jsondata", res);
                                        DataSupport.updateAll(Quotation_details_SQL.class, values, "type=?", buildCacheKey(apiUrl));
                                    } else {
                                        Quotation_details_SQL conditions = new Quotation_details_SQL();
                                        conditions.setType(buildCacheKey(apiUrl));
                                        conditions.setJsonData(res);
                                        conditions.save();
                                    }
                                }
                            } catch (Exception e) {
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
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Unlike the JSON request, this header carries the form content-type string as its
                // value.
                headers.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
                return ApiConfig.addHeaders(this, headers);
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The params map captured from the caller is returned as is on every call.
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // The charset choice must match the re-decode in onResponse: ISO8859-1 when
                    // fixEncoding is set, plain UTF-8 otherwise.
                    parsed = new String(response.data, fixEncoding ? "ISO8859-1" : "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Queued under tag when the network is up; otherwise the callback gets the fixed error
        // message.
        request.setShouldCache(true);
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            SmmApplication.getInstance().addToRequestQueue(request, tag);
        } else {
            callback.onError(new VolleyError("网络不给力"));
        }

        return request;
    }
}
