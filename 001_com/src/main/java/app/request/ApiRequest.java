/*
 * Wraps one OkHttp call in an Observable that does its work on subscription. It reads the static
 * cache under its lock and may emit the cached bytes parsed. It then executes the call
 * synchronously on an io thread, parses the reply and stores the bytes. Finally it emits the fresh
 * reply and completes. For protobuf target classes a new call carrying an Accept header is made
 * through the shared HttpClient; every other class reuses the given call. Any exception, including
 * a non-2xx status, ends the stream in onError.
 */
package app.request;

import com.google.gson.Gson;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.http.HttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs an OkHttp call on the io scheduler and delivers the parsed reply on the main thread:
 * JSON through Gson, protobuf classes through their parseFrom. With the cache on, the last reply
 * of the same URL is delivered first (unless forceRefresh), then the network one.
 */
public class ApiRequest<T> {
    /**
     * Shared by every instance and thread, so each read and write is synchronized on it. It stores
     * raw bytes, so each cache hit is parsed again into a new object.
     */
    private static final Map<String, byte[]> cache = new HashMap<>();

    private final Call call;
    private final Class<T> clazz;
    private boolean cacheOn;
    private boolean forceRefresh;

    private ApiRequest(Call call, Class<T> clazz) {
        this.call = call;
        this.clazz = clazz;
    }

    public static <T> ApiRequest<T> create(Call call, Class<T> clazz) {
        return new ApiRequest<>(call, clazz);
    }

    public ApiRequest<T> enableCache(boolean on) {
        cacheOn = on;
        return this;
    }

    /**
     * Same as enableCache.
     */
    public ApiRequest<T> useCache(boolean on) {
        return enableCache(on);
    }

    public ApiRequest<T> forceRefresh(boolean force) {
        forceRefresh = force;
        return this;
    }

    /** A POST's body tells its replies apart as its URL does (the same URL serves each category). */
    private static String body(Request request) {
        // A request without a body is keyed by its URL alone.
        if (request.body() == null) {
            return "";
        }
        Buffer buffer = new Buffer();
        try {
            request.body().writeTo(buffer);
        } catch (IOException e) {
            // A body that cannot be written out is keyed as if there were none.
            return "";
        }
        // The leading space separates the body text from the URL within the key.
        return " " + buffer.readUtf8();
    }

    public Observable<ApiResponse<T>> build() {
        final boolean proto = MessageLite.class.isAssignableFrom(clazz);
        // The key is computed once in build, not on each subscription.
        final String key = call.request().url() + body(call.request());
        return Observable.<ApiResponse<T>>create(subscriber -> {
            try {
                byte[] cached;
                synchronized (cache) {
                    cached = cache.get(key);
                }
                // forceRefresh only skips emitting the cached copy. The network reply is still
                // stored when the cache is on.
                if (cacheOn && !forceRefresh && cached != null) {
                    subscriber.onNext(new ApiResponse<>(parse(cached, proto), true));
                }
                Call c = proto ? HttpClient.getInstance().client.newCall(call.request().newBuilder()
                        .header("Accept", "application/x-protobuf").build()) : call;
                byte[] bytes;
                try (Response response = c.execute()) {
                    if (!response.isSuccessful()) {
                        // Throwing here reaches the catch below, so the subscriber gets onError
                        // and nothing is cached.
                        throw new IOException("HTTP " + response.code() + " " + key);
                    }
                    bytes = response.body().bytes();
                }
                // Parsing comes before storing, so bytes that fail to parse never enter the cache.
                T data = parse(bytes, proto);
                if (cacheOn) {
                    synchronized (cache) {
                        cache.put(key, bytes);
                    }
                }
                subscriber.onNext(new ApiResponse<>(data, false));
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    private T parse(byte[] bytes, boolean proto) throws Exception {
        if (proto) {
            // Calls the static parseFrom(byte[]) of the message class by reflection; the null
            // receiver marks it as a static call.
            return (T) clazz.getMethod("parseFrom", byte[].class).invoke(null, (Object) bytes);
        }
        // The body is decoded as UTF-8 and mapped onto clazz with a new Gson each time.
        return new Gson().fromJson(new String(bytes, "UTF-8"), clazz);
    }
}
