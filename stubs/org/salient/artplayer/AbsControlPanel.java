// Stand-in for the artplayer video library's control panel base (org.salient.artplayer, not
// served): a frame that shows the layout its subclass names over the video.
package org.salient.artplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class AbsControlPanel extends FrameLayout {
    public AbsControlPanel(Context context) {
        this(context, null);
    }

    public AbsControlPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getResourceId(), this);
    }

    public abstract int getResourceId();
}
