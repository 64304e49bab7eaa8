// Stand-in for the Beldavia futures open-account SDK's result callback, not served.
package com.beldavia.app.cfmmckh.handle;

public interface BeldaviaCallback {
    void beldaviaBack(int code, String jsonArray);
}
