// Stand-in for record-view (com.devlomi.record_view, not served): the recording's progress.
package com.devlomi.record_view;

public interface OnRecordListener {
    void onStart();

    void onCancel();

    void onFinish(long recordTime);

    void onLessThanSecond();
}
