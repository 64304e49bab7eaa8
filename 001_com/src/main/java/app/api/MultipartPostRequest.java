/*
 * A Volley POST request (method 1) whose multipart body the caller fills through getEntity before
 * queuing; unlike FileUploadRequest, it adds no parts itself. The reply bytes are decoded to a
 * String and passed to the listener.
 */
package app.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

public class MultipartPostRequest extends Request<String> {
    public final Response.Listener<String> listener;
    public MultipartEntity entity = new MultipartEntity();
    /**
     * getHeaders returns this same object, so entries a caller puts here become the request
     * headers. It starts empty.
     */
    public Map<String, String> headers = new HashMap();

    public MultipartPostRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(1, url, errorListener);
        this.listener = listener;
    }

    @Override
    public void deliverResponse(String response) {
        // A null listener is allowed, and in that case the reply is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Parts must be added before Volley calls getBody, because the body is serialized from the
     * entity at that point.
     */
    public MultipartEntity getEntity() {
        return entity;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // On IOException the request fails and the error listener is told.
            entity.writeTo(bos);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return entity.getContentType().getValue();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the headers name an unsupported one.
            parsed = new String(response.data);
        }
        return Response.success(parsed, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
    }
}
