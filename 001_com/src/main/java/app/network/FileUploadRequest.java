/*
 * Builds a Volley POST whose body is a multipart form. Each file goes in as a file part under the
 * same field name, followed by each param as a UTF-8 text part. The constructor assembles the
 * MultipartEntity once. Volley later reads it back through getBody and getBodyContentType, which
 * both come from that one entity, so the body and its header carry the same boundary. The reply is
 * decoded to a String and passed to the success listener.
 */
package app.network;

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
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import com.android.volley.toolbox.HttpHeaderParser;

public class FileUploadRequest extends Request<String> {
	public final Response.Listener<String> listener;
	public MultipartEntity body = new MultipartEntity();

	public String fileFieldName;
	public List<File> files;
	public Map<String, String> params;

	/**
	 * 使用httpclient的MultipartEntity实现POST请求
	 */
	public FileUploadRequest(String url, Response.ErrorListener errorListener,
			Response.Listener<String> listener, String fileFieldName, File file, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		// Only one file is accepted, but the list lets buildBody treat zero or more files alike; a
		// null file leaves the list empty, and the body then holds only the text parts.
		this.files = new ArrayList<File>();
		if (file != null) {
			this.files.add(file);
		}
		this.fileFieldName = fileFieldName;
		this.listener = listener;
		this.params = params;
		// The body is fixed here: editing files or params later does not change it, and calling
		// buildBody again would append every part a second time.
		buildBody();
	}

	public final void buildBody() {
		if (files != null && files.size() > 0) {
			for (File file : files) {
				body.addPart(fileFieldName, new FileBody(file));
			}
			body.getContentLength();
		}
		try {
			if (params != null && params.size() > 0) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					body.addPart(entry.getKey(),
							new StringBody(entry.getValue(), Charset
									.forName("UTF-8")));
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
			body.writeTo(bos);
		} catch (IOException e) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
			// getBody may only throw AuthFailureError as a checked exception, so the write failure
			// is wrapped in one.
			throw new AuthFailureError("IOException writing multipart body", e);
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		return body.getContentType().getValue();
	}

	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response) {
		if (VolleyLog.DEBUG) {
            Map<String, String> responseHeaders = response.headers;
            if (responseHeaders != null) {
                for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
                }
            }
        }
        String parsed;
        try {
            // Decodes with the charset named in the Content-Type header; if that charset is
            // unsupported, the platform default is used instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		
	}
}
