// Stand-in for the artplayer video library's player view (org.salient.artplayer, not served).
// Nothing is decoded here: the view keeps the address it is set up with and shows its control
// panel.
package org.salient.artplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    private AbsControlPanel controlPanel;
    private String url;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControlPanel(AbsControlPanel controlPanel) {
        if (this.controlPanel != null) {
            removeView(this.controlPanel);
        }
        this.controlPanel = controlPanel;
        addView(controlPanel);
    }

    public AbsControlPanel getControlPanel() {
        return controlPanel;
    }

    public void setUp(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Where the video comes from (its address), under the name subclasses read it by. */
    public Object getDataSourceObject() {
        return url;
    }

    public java.util.Map<String, String> getHeaders() {
        return null;
    }

    /** Extra data set up with the video; none here. */
    public Object getData() {
        return null;
    }

    /** Starts playing: hands this view to the player; subclasses may override. */
    public void start() {
        MediaPlayerManager.instance().b(this);
    }
}
