/*
 * A Volley request that returns the raw response body as bytes. parseNetworkResponse hands the
 * body back with cache headers from HttpHeaderParser, and deliverResponse passes it to the stored
 * listener. onFinish drops the listener so later deliveries are ignored.
 */
package com.lanlenix.model.proto;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import com.android.volley.toolbox.HttpHeaderParser;

public class ByteRequest extends Request<byte[]> {
    private Response.Listener<byte[]> mListener;

    public ByteRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    public ByteRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * After this call, any response delivered later is silently dropped.
     */
    public void onFinish() {
        mListener = null;
    }

    @Override
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // 解析httpResponse
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(byte[] response) {
        // Reading the field once into a local keeps the null check and the call on the same
        // reference, even if onFinish clears the field in between.
        Response.Listener<byte[]> listener = mListener;
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
