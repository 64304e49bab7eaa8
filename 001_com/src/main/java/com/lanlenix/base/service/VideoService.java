/*
 * Plays a video in a small floating overlay window drawn over other apps, which the user can drag.
 * onCreate builds the window through createWindow; each start intent then supplies "url" and
 * "topicId" and the same view plays that url. windowAdded records whether the overlay is on
 * screen: if building it failed before the view was added, the next start command stops the
 * service. The control panel can close the overlay, or reopen the full live screen with the saved
 * topicId and url before closing. A touch listener on the container separates drags, which move
 * the window, from taps, which toggle the controls.
 */
package com.lanlenix.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanlenix.information.other.SmallVideoControlPanel;
import com.lanlenix.live.activity.BusinessLiveActivity;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.view.other.SmmVideoView;

import com.lanlenix.utils.ScreenUtils;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;

public class VideoService extends Service {
    public SmmVideoView videoView;
    public WindowManager windowManager;
    public FrameLayout container;

    public String url;
    public long topicId;

    /**
     * True while the current gesture counts as a drag; the touch listener returns this value.
     */
    public boolean moved;
    /**
     * Raw position already applied to the window during a drag; fractional leftovers stay in these
     * fields until they add up to whole pixels.
     */
    public float lastRawX;
    public float lastRawY;

    /**
     * Raw position of the press, compared with the release point to detect a tap.
     */
    public float downX;
    public float downY;
    /**
     * Tap tolerance in pixels, set to 2dp in createWindow.
     */
    public int touchSlop;

    public boolean windowAdded;
    public WindowManager.LayoutParams layoutParams;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A new instance starts with windowAdded false, so the overlay is built here.
        if (!windowAdded) {
            createWindow(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // createWindow catches its own exceptions; if one was thrown before the view was added,
        // windowAdded is still false and the service ends instead of using a view that is not on
        // screen.
        if (!windowAdded) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A null intent carries no url, so the overlay is taken down and the service stops.
        if (intent == null) {
            removeFloatingWindow();
            return START_NOT_STICKY;
        }
        url = intent.getStringExtra("url");
        topicId = intent.getLongExtra("topicId", 0L);
        // Each start command replaces the video in the existing view instead of building another
        // window.
        videoView.setUp(url);
        videoView.startPlay();
        return super.onStartCommand(intent, flags, startId);
    }

    public final void removeFloatingWindow() {
        // Both are null if createWindow threw before setting them.
        if (windowManager != null && container != null) {
            windowManager.removeView(container);
        }
        // Reset before stopping, so a start command arriving before destruction stops the service
        // instead of playing in the removed view.
        windowAdded = false;
        stopSelf();
    }

    public void createWindow(Context context) {
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            // An application overlay draws above other apps and needs the overlay permission; if
            // adding it throws, the catch below takes the exception and the window stays unadded.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable, so key input keeps going to the window underneath.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            touchSlop = DensityUtils.dp2px(context, 2f);
            // Example: on a 1080x1920px screen, if dp2px scales by 3, x = 1080 - 510 = 570 and y =
            // 1920 - 516 = 1404, placing the window near the bottom-right corner.
            layoutParams.x = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 170f);
            layoutParams.y = ScreenUtils.getScreenHeight(context) - DensityUtils.dp2px(context, 172f);
            layoutParams.width = DensityUtils.dp2px(context, 180f);
            layoutParams.height = DensityUtils.dp2px(context, 100f);

            container = new FrameLayout(context);

            videoView = new SmmVideoView(context);

            //控制面板
            final SmallVideoControlPanel controlPanel = new SmallVideoControlPanel(context);
            MediaPlayerManager.instance().E(false);
            controlPanel.setListener(new SmallVideoControlPanel.ControlListener() {
                @Override
                public void onClose() {
                    closeWindow(VideoService.this);
                }

                @Override
                public void onBack() {
                    BusinessLiveActivity.launch(VideoService.this, topicId, url);
                    closeWindow(VideoService.this);
                }
            });

            videoView.setWindowType(VideoView.WindowType.TINY);
            videoView.setControlPanel(controlPanel);

            // The video fills the container, so the container's size and touch listener cover the
            // whole overlay.
            container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // removeView detaches the container, and this callback then releases the video view's
            // player.
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (getVideoView(VideoService.this) != null) {
                        getVideoView(VideoService.this).releasePlayer();
                    }
                }
            });
            // On the onCreate path windowAdded is false, so the container is added; the update
            // branch covers a call while it is already shown.
            if (windowAdded) {
                windowManager.updateViewLayout(container, layoutParams);
            } else {
                windowManager.addView(container, layoutParams);
            }
            windowAdded = true;
            container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // Each press clears moved and records the press point both as drag
                        // reference and as tap origin.
                        case MotionEvent.ACTION_DOWN:
                            setMoved(VideoService.this, false);
                            setLastRawX(VideoService.this, event.getRawX());
                            setLastRawY(VideoService.this, event.getRawY());
                            setDownX(VideoService.this, event.getRawX());
                            setDownY(VideoService.this, event.getRawY());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Any move marks the gesture as a drag for now; ACTION_UP makes the
                            // final call.
                            setMoved(VideoService.this, true);
                            float rawX = event.getRawX();
                            float rawY = event.getRawY();
                            // The cast drops fractions on every step: a 2.7px move shifts the
                            // window 2px. lastRawX advances by the same 2px, so the rest carries over.
                            int dx = (int) (rawX - getLastRawX(VideoService.this));
                            int dy = (int) (rawY - getLastRawY(VideoService.this));
                            getLayoutParams(VideoService.this).x += dx;
                            getLayoutParams(VideoService.this).y += dy;
                            if (getContainer(VideoService.this) != null) {
                                getWindowManager(VideoService.this).updateViewLayout(getContainer(VideoService.this), getLayoutParams(VideoService.this));
                            }
                            setLastRawX(VideoService.this, getLastRawX(VideoService.this) + dx);
                            setLastRawY(VideoService.this, getLastRawY(VideoService.this) + dy);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Example: with touchSlop 6px, a release 4px right and 3px down of the
                            // press is a tap; 7px right is a drag.
                            float x = event.getRawX();
                            float y = event.getRawY();
                            // a release close to the press point counts as a tap
                            if (Math.abs(x - getDownX(VideoService.this)) < getTouchSlop(VideoService.this)
                                    && Math.abs(y - getDownY(VideoService.this)) < getTouchSlop(VideoService.this)) {
                                setMoved(VideoService.this, false);
                                controlPanel.toggleControls();
                            } else {
                                setMoved(VideoService.this, true);
                            }
                            break;
                        default:
                            break;
                    }
                    // The result reports the event as consumed only when moved is true.
                    return isMoved(VideoService.this);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static accessors let the anonymous listeners read and write this service's fields;
     * each setter returns the value it stored.
     */
    private static boolean isMoved(VideoService videoService) {
        return videoService.moved;
    }

    private static boolean setMoved(VideoService videoService, boolean moved) {
        videoService.moved = moved;
        return moved;
    }

    private static float getLastRawX(VideoService videoService) {
        return videoService.lastRawX;
    }

    private static float setLastRawX(VideoService videoService, float lastRawX) {
        videoService.lastRawX = lastRawX;
        return lastRawX;
    }

    private static float getLastRawY(VideoService videoService) {
        return videoService.lastRawY;
    }

    private static float setLastRawY(VideoService videoService, float lastRawY) {
        videoService.lastRawY = lastRawY;
        return lastRawY;
    }

    private static float getDownX(VideoService videoService) {
        return videoService.downX;
    }

    private static float setDownX(VideoService videoService, float downX) {
        videoService.downX = downX;
        return downX;
    }

    private static float getDownY(VideoService videoService) {
        return videoService.downY;
    }

    private static float setDownY(VideoService videoService, float downY) {
        videoService.downY = downY;
        return downY;
    }

    private static WindowManager.LayoutParams getLayoutParams(VideoService videoService) {
        return videoService.layoutParams;
    }

    private static SmmVideoView getVideoView(VideoService videoService) {
        return videoService.videoView;
    }

    private static WindowManager getWindowManager(VideoService videoService) {
        return videoService.windowManager;
    }

    private static FrameLayout getContainer(VideoService videoService) {
        return videoService.container;
    }

    private static int getTouchSlop(VideoService videoService) {
        return videoService.touchSlop;
    }

    /**
     * Panel actions close through removeFloatingWindow, which also stops the service.
     */
    private static void closeWindow(VideoService videoService) {
        videoService.removeFloatingWindow();
    }
}
