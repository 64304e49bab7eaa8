package com.lanlenix.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * The app's RxJava 1 helpers: the io-to-main transformer, the two schedulers, subscribers that
 * never let an error reach RxJava's default handler, and the countdown the splash and code
 * screens tick on.
 */
public class RxSchedulers {

    /**
     * Work runs on the io scheduler and results arrive on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Passes each item to onNext; an error is logged and ends the subscription quietly.
     */
    public static <T> Subscriber<T> subscriber(final Action1<? super T> onNext) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.errorThrowable(e);
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }

    /**
     * For calls whose answer nobody reads (click and share counters).
     */
    public static <T> Subscriber<T> emptySubscriber() {
        return subscriber(t -> { });
    }

    public static Subscription emptySubscription() {
        return Subscriptions.empty();
    }

    /**
     * Emits seconds, seconds - 1, ... 0, the first at once and then one a second.
     */
    public static Observable<Integer> countdown(final int seconds) {
        return Observable.interval(0, 1, TimeUnit.SECONDS).take(seconds + 1).map(tick -> seconds - tick.intValue());
    }
}
