/*
 * Draws a vertical bar of 27 index characters and turns touches on it into selections. The view's
 * height is split into equal cells, one per character of CHARS: onDraw puts each glyph in its
 * cell, and onTouchEvent maps the finger's y back to a cell index. The last reported index is kept
 * in current, so listeners hear only of changes. Lifting or cancelling the touch resets it to -1
 * and reports null.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z (and #) index bar. Touching it reports the letter under the finger; lifting the
 * finger reports null.
 */
public class CharIndexView extends View {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCharIndexChangedListener listener;
    /**
     * -1 means no character is under the finger, so the first cell touched always counts as a
     * change.
     */
    private int current = -1;

    public interface OnCharIndexChangedListener {
        void onIndexChanged(String text);

        /** The letter under the finger, at each change (a list jumps to its group). */
        default void onCharSelected(char c) {
        }
    }

    public CharIndexView(Context context) {
        this(context, null);
    }

    public CharIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / CHARS.length();
        // Text is 80% of a cell or of the width, whichever is smaller, so glyphs also fit a narrow
        // bar.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < CHARS.length(); i++) {
            // The baseline sits 20% of a cell above the cell's bottom: in a 540 px view each cell
            // is 20 px, so 'A' is drawn at y 16.
            canvas.drawText(CHARS.substring(i, i + 1), getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = -1;
            if (listener != null) listener.onIndexChanged(null);
            return true;
        }
        // y becomes a cell by its share of the height: y 270 in a 540 px view gives 270/540*27 =
        // 13.5, so 13 ('N'). A finger above or below the view gives an index outside 0..26, which
        // the next line clamps.
        int index = (int) (event.getY() / getHeight() * CHARS.length());
        index = Math.max(0, Math.min(CHARS.length() - 1, index));
        // Further moves inside the same cell report nothing.
        if (index != current) {
            current = index;
            if (listener != null) listener.onIndexChanged(CHARS.substring(index, index + 1));
            if (listener != null) listener.onCharSelected(CHARS.charAt(index));
        }
        return true;
    }
}
