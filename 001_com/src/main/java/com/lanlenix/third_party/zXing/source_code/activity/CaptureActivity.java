package com.lanlenix.third_party.zXing.source_code.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;

/**
 * The code scanner screen. This build has no camera preview, so it decodes no frame by itself; a
 * code reported to its handler (decode_succeeded with the decoded Result) ends the screen with the
 * code's text under "result".
 */
public class CaptureActivity extends BaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode_succeeded && msg.obj instanceof Result) {
                setResult(RESULT_OK, new Intent().putExtra("result", ((Result) msg.obj).getText()));
                finish();
            }
        }
    };

    @Override
    protected void initPreferences() {
        setContentView(new FrameLayout(this));
    }

    public Handler getHandler() {
        return handler;
    }
}
