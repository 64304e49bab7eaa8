// Stand-in for record-view (com.devlomi.record_view, not served).
package com.devlomi.record_view;

import android.view.View;

public interface OnRecordClickListener {
    void onClick(View v);
}
