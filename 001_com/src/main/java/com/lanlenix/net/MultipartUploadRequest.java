package com.lanlenix.net;

import com.android.volley.Response;

import org.apache.http.entity.mime.MultipartEntity;

import app.network.MultipartRequest;

/**
 * A multipart POST whose parts the caller adds to getMultipartEntity() before queueing it.
 */
public class MultipartUploadRequest extends MultipartRequest {

    public MultipartUploadRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public MultipartEntity getMultipartEntity() {
        return getEntity();
    }
}
