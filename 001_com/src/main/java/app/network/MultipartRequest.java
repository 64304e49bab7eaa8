/*
 * Sends a POST whose multipart body is filled in by the caller. getEntity exposes the initially
 * empty MultipartEntity, so parts must be added after construction and before Volley asks for the
 * body. getBody serializes that entity, and getBodyContentType reports its content type with the
 * boundary. The reply is decoded to a String for the listener.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 多部分实体请求，处理方式最后统一返回字符串
 * 
 */
public class MultipartRequest extends Request<String> {
	public final Response.Listener<String> listener;
	public MultipartEntity body = new MultipartEntity();
	public Map<String, String> params = new HashMap<String, String>();

	public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorlistener) {
		super(Method.POST, url, errorlistener);
		this.listener = listener;
	}

	@Override
	public void deliverResponse(String response) {
		// A null listener is allowed; the decoded reply is then simply dropped.
		if(listener != null) {
			listener.onResponse(response);
		}
	}

	public MultipartEntity getEntity() {
		return this.body;
	}
	
	@Override
	public byte[] getBody() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			body.writeTo(bos);
		} catch (IOException e) {
			// This getBody declares no checked exception, so a write failure is rethrown
			// unchecked.
			throw new RuntimeException("Unable to write multipart body", e);
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		return body.getContentType().getValue();
	}

	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
	    try {
	        parsed = new String(
	          response.data,
	          HttpHeaderParser.parseCharset(response.headers));
	      } catch (UnsupportedEncodingException ex) {
	        parsed = new String(response.data);
	      }
	      return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		
	}
}
