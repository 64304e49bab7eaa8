/*
 * Shares one OkHttp call among the subscribers added with addSubScriber, and starts it on the
 * first request for a positive count. The body text is parsed with Gson into the given class, and
 * each subscriber gets the result wrapped in Response2. A static url-keyed map keeps the latest
 * body of every url across all producers. A later producer with useCache and without forceNetwork
 * therefore first emits that body without completing, then the network body with completion.
 * Unsubscribing cancels the call, and isUnsubscribed reports the call's cancel state.
 */
package com.lanlenix.net.rxok.request;

import com.google.gson.Gson;

import net.rentarex.Response2;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;

/**
 * Runs one OkHttp call for all its subscribers once the first asks for data, and hands each the
 * JSON body parsed into the requested type. With useCache the last body of the same url is handed
 * out first (unless forceNetwork); unsubscribing cancels the call.
 */
public class RequestProducer<T> implements Producer, Subscription {
    /**
     * Shared by every producer and written from OkHttp's callback threads, so each read and write
     * locks the map itself.
     */
    private static final Map<String, String> bodies = new HashMap<>();

    private final Call call;
    private final Class<T> type;
    private final boolean useCache;
    private final boolean forceNetwork;
    /**
     * Copy-on-write so the callback thread can iterate while subscribers are still being added.
     */
    private final List<Subscriber<? super Response2<T>>> subscribers = new CopyOnWriteArrayList<>();
    private boolean started;

    public RequestProducer(Call call, Class<T> type, boolean useCache, boolean forceNetwork) {
        this.call = call;
        this.type = type;
        this.useCache = useCache;
        this.forceNetwork = forceNetwork;
    }

    public void addSubScriber(Subscriber<? super Response2<T>> subscriber) {
        subscribers.add(subscriber);
    }

    @Override
    public synchronized void request(long n) {
        // Only the first positive request starts the call; later requests do nothing whatever
        // their count, so demand is not counted.
        if (n <= 0 || started) {
            return;
        }
        started = true;
        String url = call.request().url().toString();
        String cached;
        synchronized (bodies) {
            cached = bodies.get(url);
        }
        // A cached body is emitted with last false, so subscribers stay open for the network
        // reply.
        if (useCache && !forceNetwork && cached != null) {
            emit(cached, false);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                for (Subscriber<? super Response2<T>> s : subscribers) {
                    s.onError(e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    String text;
                    try {
                        // A missing body counts as empty text, which Gson turns into null, so
                        // subscribers get a Response2 whose flag is false.
                        text = body == null ? "" : body.string();
                    } catch (IOException e) {
                        onFailure(c, e);
                        return;
                    }
                    // Every body read replaces the cached text for this url, whatever the HTTP
                    // status and whether or not useCache is set.
                    synchronized (bodies) {
                        bodies.put(url, text);
                    }
                    emit(text, true);
                }
            }
        });
    }

    private void emit(String json, boolean last) {
        T data;
        try {
            data = new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            for (Subscriber<? super Response2<T>> s : subscribers) {
                s.onError(e);
            }
            return;
        }
        for (Subscriber<? super Response2<T>> s : subscribers) {
            s.onNext(Response2.of(data != null, data));
            if (last) {
                s.onCompleted();
            }
        }
    }

    @Override
    public void unsubscribe() {
        call.cancel();
    }

    @Override
    public boolean isUnsubscribed() {
        return call.isCanceled();
    }
}
