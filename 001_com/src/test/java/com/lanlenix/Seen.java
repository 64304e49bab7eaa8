package com.lanlenix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What a user sees: the screen's own layout, never one made by the test. Waits move the clock, so that
 * the frames that lay the window out run; a view counts only when it is shown, has a size and lies at
 * least in part inside the window (not clipped away by a parent without height).
 */
public final class Seen {
    private Seen() {
    }

    public static void await(String what, BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("never seen: " + what);
    }

    public static boolean visible(View view) {
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(new Rect());
    }

    /** The visible text view under root that reads text, or holds it after a leading "~"; else null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && visible(root) && (text.startsWith("~")
                ? ((TextView) root).getText().toString().contains(text.substring(1))
                : text.contentEquals(((TextView) root).getText()))) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    public static TextView awaitText(Activity screen, String text) {
        TextView[] found = new TextView[1];
        await(text, () -> (found[0] = find(screen.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /**
     * A finger's tap at the centre of the visible view, through its window (the root view): a view laid over it, or a
     * parent that intercepts, gets it as on a phone.
     */
    public static void touch(View view) {
        if (!visible(view)) {
            fail("not shown, so not touchable: " + view);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 80, android.view.MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        afterLift();
    }

    /** The click waits behind a frame that was due when the finger came (as on a phone, for one frame): that frame runs. */
    private static void afterLift() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** A finger's tap at the centre of view, through the dialog's window: what lies on top there takes it. */
    public static void touch(android.app.Dialog dialog, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        dialog.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        dialog.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, x, y, 0));
        afterLift();
    }

    /** The row at position once the list itself has laid it out and it is visible. */
    public static View awaitRow(RecyclerView list, int position) {
        View[] row = new View[1];
        await("row " + position + " of the list", () -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && visible(row[0] = holder.itemView);
        });
        return row[0];
    }

    /** The row at position (header rows count) once the list itself has laid it out and it is visible. */
    public static View awaitRow(AbsListView list, int position) {
        View[] row = new View[1];
        await("row " + position + " of the list", () -> {
            int child = position - list.getFirstVisiblePosition();
            return child >= 0 && child < list.getChildCount() && visible(row[0] = list.getChildAt(child));
        });
        return row[0];
    }

    /** The view's own drawing, at its size. */
    public static android.graphics.Bitmap drawn(View v) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1),
                android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        return b;
    }

    /** The pixels that stand out from a white page. */
    public static int inked(android.graphics.Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                if (android.graphics.Color.alpha(c) > 128 && Math.min(android.graphics.Color.red(c),
                        Math.min(android.graphics.Color.green(c), android.graphics.Color.blue(c))) < 200) n++;
            }
        return n;
    }
}
