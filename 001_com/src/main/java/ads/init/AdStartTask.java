/*
 * When run, resolves the target of the held ADInit, obtains a task for it from AdTaskFactory and
 * calls start.
 */
package ads.init;

import ad.loader.AdTaskFactory;

import com.xyz.newad.hudong.ADInit;

/**
 * 执行初始化广告的任务
 */
public final class AdStartTask implements Runnable {

    public ADInit init;

    public AdStartTask(ADInit init) {
        this.init = init;
    }

    @Override
    public final void run() {
        AdTaskFactory
                .obtain(ADInit.targetOf(init))
                .start();
    }
}
