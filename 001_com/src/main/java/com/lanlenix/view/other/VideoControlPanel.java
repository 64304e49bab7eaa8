package com.lanlenix.view.other;

import android.content.Context;

import com.lanlenix.R;

import org.salient.artplayer.AbsControlPanel;

/**
 * The panel over a card or post video: its cover image (R.id.video_cover), which the screens fill
 * with the first frame or a cover picture.
 */
public class VideoControlPanel extends AbsControlPanel {

    public VideoControlPanel(Context context) {
        super(context);
    }

    @Override
    public int getResourceId() {
        return R.layout.layout_video_control_panel;
    }
}
