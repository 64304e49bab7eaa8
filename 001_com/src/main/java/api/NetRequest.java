/*
 * Adds the network fetch to CachedRequest. On subscribe it first lets the parent emit any cached
 * copy. It then builds a Volley StringRequest with a CLIENT_TYPE header plus the ApiConfig
 * headers, using the stored params as form data. The request is queued under baseUrl only when the
 * device reports a connection. A successful response is parsed with a lenient Gson, checked by
 * LoginCodeChecker, emitted, written back to the cache and completed. Parse and transport failures
 * reach the subscriber through notifyError.
 */
package api;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.LenientTypeAdapterFactory;
import com.lanlenix.utils.LoginCodeChecker;
import com.lanlenix.utils.NetworkUtils;

import app.network.ApiConfig;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import com.lanlenix.utils.Logger;

public class NetRequest<T> extends CachedRequest<T> {

    /**
     * Short form that passes ApiConfig.appName as the baseUrl.
     */
    public NetRequest(Class<? extends T> responseType, int method, String url, Map<String, String> params) {
        super(responseType, method, ApiConfig.appName, url, params);
    }

    private void handleResponse(Subscriber subscriber, String response) {
        // Registers the LenientTypeAdapterFactory type adapter factory, unlike the plain Gson used for cached data.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new LenientTypeAdapterFactory()).create();

        if (response != null) {
            try {
                T result = (T) gson.fromJson(response, responseType);
                // If the checker rejects the entity's code, the response is neither emitted nor
                // cached, and the stream is not completed here.
                if ((result instanceof BaseEntity) && !LoginCodeChecker.handleErrorCode((BaseEntity) result))
                    return;

                subscriber.onNext(result);
                // Saved after onNext, so the next cache-enabled subscription for this url starts
                // with this raw response text. The parent's hasCache flag decides between update
                // and insert.
                saveToCache(response);
                subscriber.onCompleted();
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(subscriber, e);
            }
        }
    }

    private void handleError(Subscriber subscriber, VolleyError error) {
        notifyError(subscriber, error);
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        // Any cached value is delivered synchronously, before the network request is even built,
        // so subscribers can see the stored data first and the fresh value after.
        super.call(subscriber);

        Request<String> request = new StringRequest(method, url, response -> handleResponse(subscriber, response), error -> handleError(subscriber, error)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("CLIENT_TYPE", "ANDROID");
                // ApiConfig.addHeaders receives the request and the map, and its return value
                // becomes the header set.
                return ApiConfig.addHeaders(this, map);
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley reads this only to build bodies for methods such as POST and PUT. That is
                // why GET callers pass null and put their arguments in the url.
                return params;
            }
        };
        // Lets Volley's own HTTP cache store this response, separately from the table
        // CachedRequest uses.
        request.setShouldCache(true);

        // The request is only queued while the device has a network connection.
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            SmmApplication.getInstance().addToRequestQueue(request, baseUrl);
        } else {
            // Offline, only a log line is written; the subscriber receives nothing beyond any
            // cached value already emitted.
            Logger.info("no net===" + url);
        }
    }

    public NetRequest(Class<? extends T> responseType, int method, String baseUrl, String url, Map<String, String> params) {
        super(responseType, method, baseUrl, url, params);
    }

    public NetRequest(Class<? extends T> responseType, int method, String baseUrl, String url, Map<String, String> params, boolean cacheEnabled) {
        super(responseType, method, baseUrl, url, params, cacheEnabled);
    }
}
