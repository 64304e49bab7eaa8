// Stand-in for pinchtozoom (com.bogdwellers.pinchtozoom, not served): a touch handler that takes
// the touches and leaves the image as it is (no zoom).
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class ImageMatrixTouchHandler implements View.OnTouchListener {

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
