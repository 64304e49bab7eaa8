/*
 * Single-method callback that WeiboHandler.init accepts, signalling successful initialization.
 */
package app.weibo;

public interface InitCallback {
    void onInitSuccess();
}
