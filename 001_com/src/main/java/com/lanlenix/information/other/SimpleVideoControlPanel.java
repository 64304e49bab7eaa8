/*
 * Drives a small video overlay made of a loading bar and a cover image. It does so by passing
 * those two views to the inherited `a` and `q` helpers from each overridden callback of the
 * artplayer `AbsControlPanel`. `b` looks both views up after the superclass has run, so the
 * callbacks that use them need `b` to have run first. `setCover` loads a URL into the cover view
 * through `ImageLoader`.
 */
package com.lanlenix.information.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.luck.picture.lib.R;
import com.lanlenix.utils.ImageLoader;

import org.salient.artplayer.AbsControlPanel;

/**
 * Video control panel,handle ui
 */
public class SimpleVideoControlPanel extends AbsControlPanel {

    public final String TAG = SimpleVideoControlPanel.class.getSimpleName();
    public final long hideDelay = 3000;

    public ProgressBar loadingBar;

    public ImageView coverView;

    public SimpleVideoControlPanel(Context context) {
        super(context);
    }

    public SimpleVideoControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleVideoControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void b(Context context) {
        super.b(context);

        // The lookups follow `super.b`. Until `b` has run, `loadingBar` and `coverView` stay null,
        // and the callbacks below would hand null to `a` and `q`.
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        coverView = (ImageView) findViewById(com.beizi.fusion.R.id.video_cover);
    }

    @Override
    public int getResourceId() {
        // panel layout
        return 2131493595;
    }

    @Override
    public void p() {
        q(loadingBar);//Buffering...
    }

    @Override
    public void onClick(View v) {

    }

    public final void onReset() {

    }

    @Override
    public void k() {
        a(loadingBar);
        q(coverView);
    }

    @Override
    public void l() {
        a(coverView, loadingBar);
    }

    @Override
    public void m() {

    }

    @Override
    public void n() {
        a(coverView, loadingBar);
        // `onReset` is final and empty here, so after the views are passed to `a` this call has no
        // further effect.
        onReset();
    }

    @Override
    public void o() {
        a(loadingBar);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    public void setCover(String url) {
        // Needs `b` to have run first, otherwise `coverView` is still null when it reaches
        // `ImageLoader`.
        ImageLoader.loadImage(getContext(), coverView, url);
    }
}
