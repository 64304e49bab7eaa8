// Stand-in for record-view (com.devlomi.record_view, not served): a plain button. While it listens
// for records, a press starts a recording of the record view and the release ends it; else a tap
// goes to the click listener.
package com.devlomi.record_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class RecordButton extends AppCompatImageView {
    private RecordView recordView;
    private boolean listenForRecord;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordView(RecordView recordView) {
        this.recordView = recordView;
    }

    public void setListenForRecord(boolean listen) {
        listenForRecord = listen;
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        setOnClickListener(listener == null ? null : listener::onClick);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!listenForRecord || recordView == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) recordView.start();
        else if (event.getAction() == MotionEvent.ACTION_UP) recordView.finish();
        else if (event.getAction() == MotionEvent.ACTION_CANCEL) recordView.cancel();
        return true;
    }
}
