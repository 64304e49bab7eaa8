/*
 * Runs a small-video overlay with a loading bar, a cover, top and bottom bars, back and close
 * buttons and a play toggle. Clicks go either to a `ControlListener` or to the bound video view
 * `a_5`. Each overridden callback sets the toggle's checked state and passes views to the
 * inherited `a` and `q` helpers; `n` also starts the auto-hide timer. `scheduleHide`,
 * `cancelHideTask` and `hideRunnable` share one `Runnable` that is posted with a 3000 ms delay,
 * and each click cancels it and, on most paths, reposts it. `b` must run before any callback,
 * since it finds the views and registers the click listeners.
 */
package com.lanlenix.information.other;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.luck.picture.lib.R;

import org.salient.artplayer.AbsControlPanel;
import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;

/**
 * Video control panel,handle ui
 * 整个小视频的布局
 */
public class SmallVideoControlPanel extends AbsControlPanel {

    public final String TAG = SmallVideoControlPanel.class.getSimpleName();
    public final long hideDelay = 3000;

    public ProgressBar loadingBar;

    public ImageView coverView;

    public View topLayout;

    public View bottomLayout;

    public ImageView backButton;

    public ImageView closeButton;

    public CheckBox playToggle;

    public SmallVideoControlPanel(Context context) {
        super(context);
    }

    public SmallVideoControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallVideoControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The check compares this panel's a_5 by identity with MediaPlayerManager.instance().k(). A hide that
     * was posted before another VideoView took over therefore does nothing.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (MediaPlayerManager.instance().k() == a_5 &&
                    MediaPlayerManager.instance().s()) {
                a(bottomLayout,topLayout);
            }
        }
    };

    @Override
    public int getResourceId() {
        // panel layout
        return 2131493595;
    }

    @Override
    public void b(Context context) {

        // `super.b` runs before the lookups below. The three `setOnClickListener` calls then route
        // back, close and toggle taps into `onClick`.
        super.b(context);


        bottomLayout = findViewById(R.id.layout_bottom);
        topLayout = findViewById(2131297292);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        backButton = (ImageView) findViewById(2131296924);
        coverView = (ImageView) findViewById(com.beizi.fusion.R.id.video_cover);
        closeButton = (ImageView) findViewById(2131296946);
        playToggle = (CheckBox) findViewById(2131296470);


        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playToggle.setOnClickListener(this);


    }


    @Override
    public void k() {
        // The toggle is unchecked here and in `l` and `m`, and checked only in `n`. Its state
        // therefore follows whichever of these callbacks ran last, and `onClick` reads that state.
        a(bottomLayout,topLayout,loadingBar);
        q(coverView);
        playToggle.setChecked(false);
    }

    @Override
    public void l() {
        playToggle.setChecked(false);
        q(bottomLayout);
        a(coverView, loadingBar);
    }

    @Override
    public void m() {
        playToggle.setChecked(false);
        a(bottomLayout, loadingBar);
        // `topLayout` is passed to `q` only for `FULLSCREEN` or `TINY` windows; any other window
        // type leaves it as it was.
        if (a_5.getWindowType() == VideoView.WindowType.FULLSCREEN || a_5.getWindowType() == VideoView
                .WindowType.TINY) {
            q(topLayout);
        }
    }

    @Override
    public void n() {
        playToggle.setChecked(true);
        q(bottomLayout, topLayout);
        a(coverView, loadingBar);
        // Starts the 3000 ms countdown after which `hideRunnable` may pass both bars to `a`.
        scheduleHide();
    }

    @Override
    public void o() {
        a(loadingBar);
    }

    @Override
    public void p() {
        q(loadingBar);
    }


    public void toggleControls() {
        // Returns without touching the timer when no video view is bound or `a_5.e()` is false.
        // Otherwise the timer is cancelled, the bars are flipped according to `bottomLayout`'s
        // visibility alone, and the hide is rescheduled.
        if (a_5 == null)
            return;

        if (!a_5.e())
            return;
        cancelHideTask();
        if (bottomLayout.getVisibility() != View.VISIBLE) {
            //Show

            q(bottomLayout, topLayout);
        } else {
            //Hide
            a(topLayout, bottomLayout);
        }
        scheduleHide();
    }


    public final void scheduleHide() {
        // Cancelling first means repeated calls restart the 3000 ms wait rather than stacking
        // several pending runnables, as long as the view has a handler.
        cancelHideTask();
        postDelayed(hideRunnable, 3000);
    }

    public final void cancelHideTask() {
        // `getHandler` returns null while the view is not attached to a window, and in that case
        // nothing is removed.
        final Handler handler = getHandler();
        if (handler != null && hideRunnable != null) {

            handler.removeCallbacks(hideRunnable);
        }
    }

    public ControlListener listener;


    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The pending hide is cancelled first and rescheduled at the end. The two early returns in
        // the toggle branch skip the reschedule and leave no hide pending.
        cancelHideTask();

        switch (v.getId()) {
            case 2131296924:
                // Back and close taps do nothing when no listener was set through `setListener`.
                if (listener != null) {
                    listener.onBack();
                }
                break;
            case 2131296946:
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case 2131296470:
                if (a_5 == null) {
                    return;
                }
                // `CheckBox` flips its own state before `onClick` runs. A tap that checks the box
                // therefore calls `h` unless both `a_5.e()` and the manager's `s()` hold, and a
                // tap that unchecks it calls `f`.
                if (playToggle.isChecked()) {
                    if (a_5.e() && MediaPlayerManager.instance().s()) {
                        return;
                    } else {
                        a_5.h();
                    }
                } else {
                    a_5.f();
                }
                break;
            default:
                break;
        }

        scheduleHide();
    }

    public interface ControlListener {

        void onBack();

        void onClose();


    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending hide when the panel leaves the window.
        cancelHideTask();
    }


}
