/*
 * Turns touches on a 3x3 grid into a list of node numbers and passes the finished list to a set or
 * check flow. onTouchEvent adds each newly hit node to path, and on finger-up it hands a copy to
 * onPatternDone. In mode 1, onPatternDone compares the joined digits with answer and takes a try
 * off on a miss. In any other mode it requires MIN_POINTS nodes, keeps the first drawing in
 * firstPattern and compares the second one with it. path is emptied only by resetGesture, which
 * also runs after a too-short drawing in set mode; otherwise the nodes of a new touch are added to
 * the old ones.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture lock. Nodes are numbered 0..8 row by row; a pattern is the list of nodes passed.
 * Mode 0 sets a pattern (drawn twice, at least 4 nodes), mode 1 checks one against the answer
 * (the node numbers joined, e.g. "0125") with a limited number of tries.
 */
public class GestureLockLayout extends View {
    public static final int MIN_POINTS = 4;
    /**
     * 1 checks against answer; any other value sets a new pattern.
     */
    public int mode;
    /**
     * Goes down by one on each failed check, with no lower limit.
     */
    public int tryTimes;
    public String answer;
    /**
     * null until the first long-enough drawing in set mode; setAnswer() makes it null again.
     */
    public List<Integer> firstPattern;
    /**
     * Nodes in the order they were touched, each at most once.
     */
    public final List<Integer> path = new ArrayList<>();
    public OnLockResetListener resetListener;
    public OnLockVerifyListener verifyListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockLayout(Context context) {
        super(context);
    }

    public GestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    public int getTryTimes() {
        return tryTimes;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /** Forgets the first drawing of a pattern being set. */
    public void setAnswer() {
        firstPattern = null;
    }

    public void resetGesture() {
        path.clear();
        invalidate();
    }

    public void setOnLockResetListener(OnLockResetListener listener) {
        this.resetListener = listener;
    }

    public void setOnLockVerifyListener(OnLockVerifyListener listener) {
        this.verifyListener = listener;
    }

    /**
     * A node counts only inside a circle around its cell centre, with radius a third of the
     * shorter cell side. In a 300x300 view the cells are 100 and the radius is 33.3. (160, 40) is
     * col 1, row 0 with dx 10 and dy -10, so it gives node 1. (190, 40) has dx 40, so it gives -1.
     */
    private int nodeAt(float x, float y) {
        float cw = getWidth() / 3f, ch = getHeight() / 3f;
        int col = (int) (x / cw), row = (int) (y / ch);
        if (col < 0 || col > 2 || row < 0 || row > 2) return -1;
        float dx = x - (col + 0.5f) * cw, dy = y - (row + 0.5f) * ch, r = Math.min(cw, ch) / 3f;
        return dx * dx + dy * dy <= r * r ? row * 3 + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int node = nodeAt(event.getX(), event.getY());
        // The contains check keeps each node once; a node the finger crosses outside its hit
        // circle is not added.
        if (node >= 0 && !path.contains(node)) {
            path.add(node);
            invalidate();
        }
        // A copy is passed, so later changes to path don't alter the list the listeners or
        // firstPattern hold.
        if (event.getAction() == MotionEvent.ACTION_UP && !path.isEmpty()) {
            onPatternDone(new ArrayList<>(path));
        }
        return true;
    }

    public void onPatternDone(List<Integer> pattern) {
        if (mode == 1) {
            StringBuilder sb = new StringBuilder();
            for (int n : pattern) sb.append(n);
            // The digits are joined without separators: [0, 1, 2, 5] gives "0125". A null answer
            // never matches.
            boolean match = sb.toString().equals(answer);
            if (!match) tryTimes--;
            if (verifyListener != null) {
                verifyListener.onVerifyFinished(match);
                if (!match) verifyListener.onTryTimesChanged(tryTimes);
                // Once tries reach zero, the lock notice comes after every attempt, even a
                // matching one. Without a verify listener the count still drops.
                if (tryTimes <= 0) verifyListener.onVerifyLocked();
            }
        } else if (pattern.size() < MIN_POINTS) {
            resetGesture();
            if (resetListener != null) resetListener.onConnectCountUnmatched(pattern.size(), MIN_POINTS);
        } else if (firstPattern == null) {
            // The first valid drawing is only stored; the next valid one is compared with it.
            firstPattern = pattern;
            if (resetListener != null) resetListener.onFirstDrawn(pattern);
        } else if (resetListener != null) {
            // List.equals compares order as well as values, so the same nodes in another order
            // don't match. firstPattern is kept after this, until setAnswer() clears it.
            resetListener.onResetFinished(firstPattern.equals(pattern), pattern);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawn dots have a sixth of the shorter cell side as radius, half the radius used for
        // hits.
        float cw = getWidth() / 3f, ch = getHeight() / 3f, r = Math.min(cw, ch) / 6f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(path.contains(i) ? Color.parseColor("#FF9933") : Color.LTGRAY);
            canvas.drawCircle((i % 3 + 0.5f) * cw, (i / 3 + 0.5f) * ch, r, paint);
        }
    }

    public interface OnLockResetListener {
        void onResetFinished(boolean isMatch, List<Integer> pwdList);

        void onConnectCountUnmatched(int connectCount, int minPoints);

        void onFirstDrawn(List<Integer> pwdList);
    }

    public interface OnLockVerifyListener {
        void onTryTimesChanged(int leftTryTimes);

        void onVerifyFinished(boolean isMatch);

        void onVerifyLocked();
    }
}
