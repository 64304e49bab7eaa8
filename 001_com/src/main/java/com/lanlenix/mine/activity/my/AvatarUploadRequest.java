/*
 * Carries the avatar file upload for EditDataActivity, passing the URL, callbacks, part name, file
 * and form params to the multipart base request and keeping only the header map for itself.
 */
package com.lanlenix.mine.activity.my;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.File;
import java.util.Map;

import app.api.ApiConfig;
import app.api.FileUploadRequest;

/**
 * The avatar upload of EditDataActivity: the file as a multipart part, the headers (X-API-KEY)
 * with the app's own.
 */
public class AvatarUploadRequest extends FileUploadRequest {

    private final Map<String, String> headers;

    public AvatarUploadRequest(EditDataActivity activity, String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener, String partName, File file,
                               Map<String, String> params, Map<String, String> headers) {
        // The base constructor takes the error listener before the success listener, which is the
        // reverse of this constructor's parameter order.
        super(url, errorListener, listener, partName, file, params);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Headers are built on each call by the API config helper from this request and the stored
        // map, so the map is not returned directly.
        return ApiConfig.addHeaders(this, headers);
    }
}
