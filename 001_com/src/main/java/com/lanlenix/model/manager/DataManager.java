package com.lanlenix.model.manager;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Holds one piece of data loaded by getData(): get() reads the held value, refresh() loads it
 * again, getNotNullData() loads only when nothing is held, and rxBehavior() replays the latest
 * value and every later one.
 */
public abstract class DataManager<T> {
    private T data;
    private final BehaviorSubject<T> subject = BehaviorSubject.create();

    public abstract Observable<T> getData();

    /** Called on every set, before observers hear of it. */
    public void doOnSetData(T data) {
    }

    public T get() {
        return data;
    }

    public void set(T data) {
        this.data = data;
        doOnSetData(data);
        if (data != null) {
            subject.onNext(data);
        }
    }

    /**
     * Starts a load at once (so calling it alone is enough); the returned observable replays its
     * result to every subscriber without loading again.
     */
    public Observable<T> refresh() {
        Observable<T> load = getData().doOnNext(this::set).cache();
        load.subscribe(value -> {
        }, error -> {
        });
        return load;
    }

    public Observable<T> getNotNullData() {
        return data != null ? Observable.just(data) : refresh();
    }

    public Observable<T> rxBehavior() {
        return subject.asObservable();
    }
}
