// Stand-in for the Qiniu cloud storage SDK (com.qiniu.android.storage, not served).
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
