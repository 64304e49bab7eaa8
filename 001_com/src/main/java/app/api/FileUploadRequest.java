/*
 * Sends one optional file plus form fields as a multipart POST through Volley (method 1) and
 * delivers the reply body as a String. The constructor stores the file, part name and fields, then
 * builds the MultipartEntity once. Volley later asks for the entity's bytes and its content type,
 * which carries the multipart boundary. Replies are decoded with the charset named in the response
 * headers.
 */
package app.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class FileUploadRequest extends Request<String> {
    public final Response.Listener<String> listener;
    public String partName;
    public List<File> files = new ArrayList();
    public MultipartEntity entity = new MultipartEntity();
    public Map<String, String> formParams;

    /**
     * The fields must be assigned before buildEntity runs, because it reads files, partName and
     * formParams. A null file gives a body with form fields only.
     */
    public FileUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, String partName, File file, Map<String, String> params) {
        super(1, url, errorListener);
        if (file != null) {
            files.add(file);
        }
        this.partName = partName;
        this.listener = listener;
        this.formParams = params;
        buildEntity();
    }

    /**
     * Every file is added under the same partName, and string fields are encoded as UTF-8. If
     * encoding fails, the loop stops, the remaining fields are not added, and only a log line
     * records it.
     */
    public final void buildEntity() {
        if (files != null && files.size() > 0) {
            for (File file : files) {
                entity.addPart(partName, new FileBody(file));
            }
            entity.getContentLength();
        }
        try {
            if (formParams != null && formParams.size() > 0) {
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    entity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
                }
            }
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    @Override
    public void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Serializes the whole multipart body into memory. On IOException the request fails
            // instead of sending a partial body.
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new RuntimeException("Could not write multipart body", e);
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return entity.getContentType().getValue();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        VolleyLog.d("getHeaders");
        Map<String, String> headers = super.getHeaders();
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap();
        }
        return headers;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        if (VolleyLog.DEBUG) {
            Map<String, String> map = response.headers;
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                }
            }
        }
        // If the header charset is unsupported, the bytes are decoded with the platform default
        // charset. The cache entry is built from the response's cache headers.
        String parsed;
        try {
            parsed = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
    }
}
