package app.api;

import com.android.volley.VolleyError;

/**
 * Result callback for a remote request
 */
public interface ResponseCallback<T> {

    public void onSuccess(T data);

    /**
     * Failures arrive as Volley's VolleyError instead of as a typed T value.
     */
    public void onError(VolleyError error);
}
