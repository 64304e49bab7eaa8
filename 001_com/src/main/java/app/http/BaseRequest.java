/*
 * Builds POST requests with exactly one kind of body. A JSON string set through jsonBody takes
 * precedence. Otherwise any added files produce a multipart form carrying both the parameters and
 * the files, and without files the parameters go as a url-encoded form. The chained setters only
 * collect values; buildRequest, called from ParamRequest.getCall, reads them.
 */
package app.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST: a JSON body when jsonBody() is given, a multipart form when files are added, else a
 * url-encoded form of the parameters.
 */
public class BaseRequest extends ParamRequest<BaseRequest> {
    /**
     * While this is non-null, the parameters and files are not sent.
     */
    public String json;
    /**
     * Each entry is {form field name, File}.
     */
    public final List<Object[]> files = new ArrayList<>();

    public BaseRequest(String url) {
        super(url);
    }

    /**
     * Adds the entries in the map's iteration order; the map itself is not kept.
     */
    public BaseRequest fields(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) {
            param(e.getKey(), e.getValue());
        }
        return this;
    }

    public BaseRequest jsonBody(String json) {
        this.json = json;
        return this;
    }

    public BaseRequest file(String key, File file) {
        files.add(new Object[]{key, file});
        return this;
    }

    public BaseRequest fileParam(String key, File file) {
        return file(key, file);
    }

    @Override
    protected Request buildRequest() {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        } else if (!files.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The plain parameters are written before the file parts.
            for (String[] p : params) {
                mb.addFormDataPart(p[0], p[1]);
            }
            for (Object[] f : files) {
                File file = (File) f[1];
                // The part's file name is taken from the File, and its media type is always
                // application/octet-stream.
                mb.addFormDataPart((String) f[0], file.getName(),
                        RequestBody.create(file, MediaType.get("application/octet-stream")));
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (String[] p : params) {
                fb.add(p[0], p[1]);
            }
            body = fb.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
