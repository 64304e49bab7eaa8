// Stand-in for the Tencent LiteAV player's DanmuView (floating comments), not served: it keeps
// the comments it is given and draws the latest ones as plain lines of small text, as many as its height holds.
package com.tencent.liteav.demo.superplayer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.List;

public class DanmuView extends View implements IDanmakuView {
    public interface LocalListener {
        void onDanmu(BaseDanmaku item, float x, float y);
    }

    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private LocalListener localListener;
    private OnDanmakuClickListener clickListener;

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void resume() {
        running = true;
    }

    public void setDanmaLocalListener(LocalListener listener) {
        localListener = listener;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    public void addDanmaku(String text, boolean fromUser) {
        items.add(new BaseDanmaku(text));
        invalidate();
    }

    /** Starts (adding the texts) or stops the comments. */
    public void toggle(boolean on, List<String> texts) {
        running = on;
        if (on && texts != null) {
            for (String t : texts) items.add(new BaseDanmaku(t));
        }
        invalidate();
    }

    public List<BaseDanmaku> getItems() {
        return items;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) return;
        float line = paint.getTextSize() * 1.5f, y = paint.getTextSize();
        int lines = Math.max(1, (int) (getHeight() / line));
        for (int i = Math.max(0, items.size() - lines); i < items.size(); i++, y += line) {
            canvas.drawText(items.get(i).text, 0, y, paint);
        }
    }
}
