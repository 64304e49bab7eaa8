/*
 * Shares one cached thread pool across the process. The pool starts threads as tasks arrive and
 * reuses idle ones.
 */
package ad.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {

    private static final ExecutorHolder instance = new ExecutorHolder();
    /**
     * Static, so every caller gets the same pool whether or not it goes through getInstance.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorHolder getInstance() {
        return instance;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }
}
