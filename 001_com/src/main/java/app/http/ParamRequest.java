/*
 * Base of the GET and POST builders. Parameters are collected as key/value string pairs, and
 * getCall turns them into an OkHttp Call on the shared HttpClient through the subclass's
 * buildRequest. The self-type R lets every setter return the concrete builder, so a chain can
 * still reach subclass methods such as jsonBody.
 */
package app.http;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * A request being built: a URL and its parameters in the order added (query parameters for a GET,
 * form fields for a POST). The callers use several names for adding one.
 */
public abstract class ParamRequest<R extends ParamRequest<R>> {
    public final String url;
    /**
     * Duplicate keys are kept; each pair is sent separately, in insertion order.
     */
    public final List<String[]> params = new ArrayList<>();

    protected ParamRequest(String url) {
        this.url = url;
    }

    /** A null value goes out as an empty one. */
    @SuppressWarnings("unchecked")
    public R param(String key, Object value) {
        // Values go through String.valueOf, so numbers and booleans are sent as text. For example,
        // param("page", 2) stores "2".
        params.add(new String[]{key, value == null ? "" : String.valueOf(value)});
        return (R) this;
    }

    /**
     * Every alias below calls param unchanged; the name decides neither the value type nor where
     * the pair is sent.
     */
    public R addParam(String key, Object value) { return param(key, value); }
    public R intParam(String key, Object value) { return param(key, value); }
    public R longParam(String key, Object value) { return param(key, value); }
    public R boolParam(String key, Object value) { return param(key, value); }
    public R query(String key, Object value) { return param(key, value); }
    public R queryInt(String key, Object value) { return param(key, value); }
    public R queryLong(String key, Object value) { return param(key, value); }
    public R formParam(String key, Object value) { return param(key, value); }
    public R formIntParam(String key, Object value) { return param(key, value); }
    public R field(String key, Object value) { return param(key, value); }
    public R fieldInt(String key, Object value) { return param(key, value); }
    public R fieldLong(String key, Object value) { return param(key, value); }
    public R addField(String key, Object value) { return param(key, value); }
    public R putInt(String key, Object value) { return param(key, value); }
    public R putString(String key, Object value) { return param(key, value); }
    public R putBoolean(String key, Object value) { return param(key, value); }

    public String getUrl() {
        return url;
    }

    protected abstract Request buildRequest();

    public Call getCall() {
        // Builds a new Request and Call on each call, and does not execute the Call.
        return HttpClient.getInstance().client.newCall(buildRequest());
    }
}
