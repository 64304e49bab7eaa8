/*
 * Turns an OkHttp Call into an RxJava 1 Observable of Response2 values. On subscribe, a
 * RequestProducer built from the call, the type and the two cache flags is added to the subscriber
 * both as its subscription and as its producer. observe() wraps this with
 * RxSchedulers.applySchedulers.
 */
package net.rentarex;

import com.lanlenix.net.rxok.request.RequestProducer;

import okhttp3.Call;

import com.lanlenix.utils.RxSchedulers;

import rx.Observable;
import rx.Subscriber;

public class RequestObservable<T> implements Observable.OnSubscribe<Response2<T>> {
    /**
     * Both flags are read only when the producer is created, on the first subscribe.
     */
    public boolean useCache;
    public boolean forceNetwork;
    public final Call okCall;
    public final Class<T> requestType;

    public RequestObservable(Call call, Class<T> aClass) {
        this(call, aClass, false, false);
    }

    public RequestObservable(Call call, Class<T> aClass, boolean useCache, boolean forceNetwork) {
        this.okCall = call;
        this.requestType = aClass;
        this.useCache = useCache;
        this.forceNetwork = forceNetwork;
    }

    public RequestProducer<T> producer;

    @Override
    public void call(Subscriber<? super Response2<T>> subscriber) {
        // The producer is created once and shared by every later subscriber, so setUseCache or
        // setForceNetwork after the first subscribe does not affect it.
        if (producer == null) {
            producer = new RequestProducer<T>(okCall, requestType, useCache, forceNetwork);
        }
        producer.addSubScriber(subscriber);
        subscriber.add(producer);
        subscriber.setProducer(producer);
    }

    public Observable<Response2<T>> observe() {
        return Observable.create(this).compose(RxSchedulers.applySchedulers());
    }

    public RequestObservable<T> setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public RequestObservable<T> setForceNetwork(boolean forceNetwork) {
        this.forceNetwork = forceNetwork;
        return this;
    }

    public RequestObservable<T> setOptions(boolean useCache) {
        // Sets both flags to the same value; true means use the cache and also force the network.
        return setForceNetwork(useCache).setUseCache(useCache);
    }

    public static <T> RequestObservable<T> create(Call call, Class<T> aClass) {
        return new RequestObservable<>(call, aClass);
    }

}
