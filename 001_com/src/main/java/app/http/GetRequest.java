/*
 * Builds GET requests by adding each parameter, in order, to the parsed URL as an encoded query
 * parameter.
 */
package app.http;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET: the parameters are appended to the URL's query.
 */
public class GetRequest extends ParamRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, and any query
        // already in the URL is kept ahead of the added parameters.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (String[] p : params) {
            builder.addQueryParameter(p[0], p[1]);
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
