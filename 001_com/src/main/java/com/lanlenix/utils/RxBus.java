package com.lanlenix.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus on RxJava 1.
 * Any object can be posted; listeners pick events by class, plain strings such as "RefTheme"
 * and "collectionRef" being tags for String listeners.
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private volatile Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * The events posted from now on that are instances of type.
     */
    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    /**
     * Completes every current listener; later listeners get a fresh bus.
     */
    public void unregisterAll() {
        Subject<Object, Object> old = bus;
        bus = new SerializedSubject<>(PublishSubject.create());
        old.onCompleted();
    }
}
