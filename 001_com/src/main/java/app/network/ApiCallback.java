/*
 * Callback pair for asynchronous requests: a typed result or a VolleyError.
 */
package app.network;

import com.android.volley.VolleyError;

public interface ApiCallback<T> {
    void onSuccess(T result);
    void onError(VolleyError error);
}
