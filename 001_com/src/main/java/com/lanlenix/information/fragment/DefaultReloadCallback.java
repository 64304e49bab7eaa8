package com.lanlenix.information.fragment;

/**
 * The reload callback a news page uses when none was set: it loads the page's data again.
 */
public class DefaultReloadCallback implements NewsBaseFragment.ReloadCallback {
    public final NewsBaseFragment fragment;

    public DefaultReloadCallback(NewsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReload() {
        fragment.loadData();
    }
}
