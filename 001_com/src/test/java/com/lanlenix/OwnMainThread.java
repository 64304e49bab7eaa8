package com.lanlenix;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Each test has the main thread to itself (a Robolectric plugin, named in META-INF/services): what a screen of an
 * earlier test subscribed to on the main thread (an answer of the server stand-in still on its way, a user that the
 * app's managers hold set anew) is dropped there, instead of running that old screen during a later test.
 */
public class OwnMainThread implements TestEnvironmentLifecyclePlugin {
    private static volatile int test;

    @Override
    public void onSetupApplicationState() {
        if (test++ > 0) {
            return;
        }
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return new Scheduler() {
                    @Override
                    public Worker createWorker() {
                        int at = test;
                        Worker worker = AndroidSchedulers.from(Looper.getMainLooper()).createWorker();
                        return new Worker() {
                            @Override
                            public Subscription schedule(Action0 action) {
                                return schedule(action, 0, TimeUnit.MILLISECONDS);
                            }

                            @Override
                            public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                                return worker.schedule(() -> {
                                    if (at == test) {
                                        action.call();
                                    }
                                }, delay, unit);
                            }

                            @Override
                            public void unsubscribe() {
                                worker.unsubscribe();
                            }

                            @Override
                            public boolean isUnsubscribed() {
                                return worker.isUnsubscribed();
                            }
                        };
                    }
                };
            }
        });
        AndroidSchedulers.reset();
    }
}
