/*
 * Runs a floating mini player as a system overlay window, with one shared instance per process.
 * attach stores the PlayerControl and calls show only when overlay drawing is allowed; show builds
 * the window once. Its buttons, drag handle and auto-collapse all change the shared LayoutParams
 * and push them with refreshLayout. Each interaction clears pending handler messages and posts a
 * new one, so the control strip collapses 2000 ms after the last touch. setPlaying lets outside
 * code update the play button and loading animation.
 */
package com.lanlenix.utils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.lanlenix.R;
import com.lanlenix.view.loadview.AudioLoadingView;

public class FloatingPlayer {

    /**
     * The instance is created when this holder class is first loaded, which getInstance triggers.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final FloatingPlayer instance = new FloatingPlayer();

        public static FloatingPlayer get() {
            return instance;
        }
    }

    public static FloatingPlayer getInstance() {
        return InstanceHolder.get();
    }

    public WindowManager wm;
    public View rootView;
    public PlayerControl control;
    public final int TOUCH_SLOP = 2000;// 自动收起延迟(ms)
    public int expandWidth;
    public int collapseWidth;
    public View contentView;
    public View playView;
    public View nextView;
    public View loopView;
    public Point size = new Point();
    public WindowManager.LayoutParams params;
    public AudioLoadingView mAudioLoadingView;
    public int statusBarHeight = 0;

    public interface PlayerControl {
        void start();

        void pause();

        void next();

        void close();

        void setLoop(boolean loop);
    }

    /**
     * Any message collapses the strip to collapseWidth, whatever its what value. The Handler binds
     * to the looper of the thread that creates the instance.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
                params.width = collapseWidth;
                refreshLayout();
            }
        }
    };

    @SuppressLint("CheckResult")
    public final void show(Context context) {
        // Builds the window only when none exists. dismiss clears both fields, so the next show
        // rebuilds the window, while repeat calls just re-show it and re-post the collapse
        // message.
        if (wm == null && rootView == null) {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            rootView = LayoutInflater.from(context).inflate(R.layout.floating_player, null);
            contentView = rootView.findViewById(R.id.ll_content);
            playView = rootView.findViewById(R.id.iv_play);
            nextView = rootView.findViewById(R.id.iv_next);
            loopView = rootView.findViewById(R.id.iv_loop);
            mAudioLoadingView = rootView.findViewById(R.id.audio_loading);
            loopView.setSelected(true);

            // Must run before params.y is set below, because it fills statusBarHeight.
            setupViews(context);

            expandWidth = DensityUtils.dp2px(context, 175);
            collapseWidth = DensityUtils.dp2px(context, 40);

            wm.getDefaultDisplay().getSize(size);

            params = new WindowManager.LayoutParams();
            // This overlay type needs the draw-over-apps permission, which attach checks before
            // calling show.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;  // allow user touch other
            // The window starts expanded at 175 by 40 dp and collapses after the delay.
            params.width = DensityUtils.dp2px(context, 175);
            params.height = DensityUtils.dp2px(context, 40);
            params.x = 0;
            // Centres the window vertically: with a 2340 px height and an 80 px status bar, y is
            // 1130.
            params.y = (context.getResources().getDisplayMetrics().heightPixels - statusBarHeight) / 2;

            wm.addView(rootView, params);
        }
        showView();
        handler.sendEmptyMessageDelayed(0, TOUCH_SLOP);
    }

    /**
     * Does nothing before show or after dismiss, when rootView is null.
     */
    public final void refreshLayout() {
        if (rootView != null && params != null) {
            wm.updateViewLayout(rootView, params);
        }
    }


    public void showView() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (wm != null && rootView != null) {
            // Removes the window synchronously; the child view fields keep their old references.
            wm.removeViewImmediate(rootView);
            wm = null;
            rootView = null;
        }
    }

    public void hideView() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupViews(Context context) {
        rootView.findViewById(R.id.iv_arrow).setOnClickListener(this::toggleExpand);

        ViewConfiguration conf = ViewConfiguration.get(context);
        final int widthSlop = conf.getScaledTouchSlop();

        statusBarHeight = DensityUtils.getStatusBarHeight(context);

        rootView.findViewById(R.id.v_drag).setOnTouchListener(new View.OnTouchListener() {
            // downX and downY hold where the finger touched inside the handle, so the window's
            // corner follows the finger at that offset.
            int downX;
            int downY;
            int targetX;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("click", "onTouch: " + event.getAction());
                switch (event.getAction()) {
                    // ACTION_DOWN falls through to the move case: it cancels the pending collapse,
                    // then runs the move code to place the window at once.
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        handler.removeCallbacksAndMessages(null);
                    case MotionEvent.ACTION_MOVE:
                        params.x = (int) (event.getRawX() - downX);
                        // Subtracts the same status bar height that the initial y uses.
                        params.y = (int) (event.getRawY() - downY - statusBarHeight);
                        Log.e("TAG", "x---->" + params.x);
                        Log.e("TAG", "y---->" + params.y);

                        refreshLayout();
                        // Takes the gesture (the handle is no clickable view), so its moves and
                        // the lift that snaps it to an edge come here.
                        return true;
                    // Only ACTION_UP leaves the switch to reach the snapping code; other actions
                    // return false.
                    case MotionEvent.ACTION_UP: {

                    }
                    break;
                    default:
                        return false;
                }
                // 松手后吸附到较近的屏幕左右边缘
                if (params.x + rootView.getMeasuredWidth() / 2 >= wm.getDefaultDisplay().getWidth() / 2) {
                    targetX = wm.getDefaultDisplay().getWidth() - rootView.getMeasuredWidth();
                } else {
                    targetX = 0;
                }

                handler.sendEmptyMessageDelayed(0, TOUCH_SLOP);
                ValueAnimator animator = ValueAnimator
                        .ofInt(params.x, targetX)
                        .setDuration(Math.abs(params.x - targetX));
                animator.addUpdateListener(this::applyAnimatedX);
                animator.start();

                return false;
            }

            private void applyAnimatedX(ValueAnimator animation) {
                params.x = (int) animation.getAnimatedValue();
                refreshLayout();
            }
        });

        playView.setOnClickListener(this::togglePlay);
        nextView.setOnClickListener(this::playNext);
        loopView.setOnClickListener(this::toggleLoop);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
    }

    /**
     * Switches between the full and collapsed widths without touching the collapse timer.
     */
    private void toggleExpand(View v) {
        if (contentView.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.GONE);
            params.width = collapseWidth;
        } else {
            contentView.setVisibility(View.VISIBLE);
            params.width = expandWidth;
        }
        refreshLayout();

    }

    /**
     * A selected play button means paused, because updatePlayState selects it when not playing. So
     * a selected button starts playback, is then deselected, and the loading animation starts.
     */
    private void togglePlay(View v) {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, TOUCH_SLOP);
        boolean selected = playView.isSelected();
        setPlaying(selected);
        if (selected) {
            // Needs control to be set by attach first.
            control.start();
        } else {
            control.pause();
        }
    }

    private void playNext(View v) {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, TOUCH_SLOP);
        control.next();
    }

    private void toggleLoop(View v) {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, TOUCH_SLOP);
        // The loop button starts selected when the window is built; each click flips it and
        // reports the new state.
        boolean selected = !loopView.isSelected();
        loopView.setSelected(selected);
        control.setLoop(selected);
    }

    private void onCloseClicked(View v) {
        // Only notifies the control; removing the window is left to dismiss.
        control.close();
    }

    private void updatePlayState(boolean isPlaying) {
        playView.setSelected(!isPlaying);
        if (isPlaying) {
            mAudioLoadingView.startAnimation();
        } else {
            mAudioLoadingView.stopAnimation();
        }
    }

    /**
     * Posts to playView's queue so the view changes run on its UI thread. Before the first show,
     * playView is null and the call is ignored.
     */
    public void setPlaying(boolean isPlaying) {

        Logger.infoTagged("testtts", "setControl1===" + !isPlaying);
        if (playView != null) {
            Logger.infoTagged("testtts", "setControl2===" + !isPlaying);
            playView.post(() -> updatePlayState(isPlaying));
        }
    }

    /**
     * Without overlay permission, control is stored but no window appears.
     */
    public void attach(Context context, PlayerControl control) {
        this.control = control;
        if (PermissionUiUtils.canDrawOverlays(context)) {
            show(context);
        }
    }
}
