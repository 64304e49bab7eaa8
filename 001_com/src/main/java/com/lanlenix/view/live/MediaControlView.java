package com.lanlenix.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over a live video that holds the play controls; LiveMediaController drives it.
 */
public class MediaControlView extends FrameLayout {
    public MediaControlView(Context context) {
        super(context);
    }

    public MediaControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
