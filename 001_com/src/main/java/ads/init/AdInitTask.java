/*
 * When run, resolves the target of the held ADInit, obtains a loader for it from AdLoaderFactory
 * and calls load.
 */
package ads.init;

import com.xyz.newad.hudong.ADInit;

import adloader.AdLoaderFactory;

/**
 * 执行初始化广告的任务
 */
public final class AdInitTask implements Runnable {

    public ADInit init;

    public AdInitTask(ADInit init) {
        this.init = init;
    }

    @Override
    public final void run() {
        AdLoaderFactory
                .obtain(ADInit.targetOf(init))
                .load();
    }
}
