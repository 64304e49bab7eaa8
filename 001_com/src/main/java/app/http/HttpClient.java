package app.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the API classes: get() and post() start the request builders that
 * BaseApi turns into calls.
 */
public class HttpClient {
    private static HttpClient instance;
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    public static void ensureInitialized() {
        getInstance();
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static BaseRequest post(String url) {
        return new BaseRequest(url);
    }
}
