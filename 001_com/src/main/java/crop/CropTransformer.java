/*
 * Turns touch events into panning and zooming of an image behind a crop viewport. trackPointers
 * keeps the current and previous position of each pointer slot. With one pointer active its
 * movement is added to the offset; with two, the scale changes by the ratio of their distances,
 * kept within the minimum and maximum. setImageSize must run first to set the viewport, the
 * minimum scale, the pan limits and the bounds. applyToMatrix then turns the scale and offset into
 * a drawing transform, and the offset is only pulled back inside the limits when a finger lifts.
 */
package crop;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;

public class CropTransformer {

    public static int halfDifference(int fst, int snd) {
        // Integer division truncates toward zero, so (1001 - 500) / 2 gives 250 and (500 - 503) /
        // 2 gives -1.
        return (fst - snd) / 2;
    }

    public static boolean isPointerUpAction(int actionMasked) {
        return actionMasked == MotionEvent.ACTION_POINTER_UP || actionMasked == MotionEvent.ACTION_UP;
    }

    public static Vec2 vectorBetween(Vec2 from, Vec2 to) {
        return Vec2.subtract(to, from);
    }

    public final CropConfig config;
    public final int maxPointers;

    /**
     * Slots are indexed by pointer index within the event, not by pointer id, and only the first
     * maxPointers pointers are tracked.
     */
    public final Vec2[] currentPoints;
    public final Vec2[] previousPoints;

    /**
     * Stays null until setImageSize; its right and bottom edges are half the view size, so they
     * mark the view centre the offset is clamped around.
     */
    public Rect bounds;

    public float minScale;
    public float maxScale;

    /**
     * -1 is below any real minimum, so the first computeMinScale call replaces it with the fit
     * scale.
     */
    public float scale = -1.0f;
    public Vec2 offset = new Vec2();

    public int imageWidth;
    public int imageHeight;

    /**
     * How far the image centre may move from the view centre on each axis: half of the scaled
     * image size minus the viewport size.
     */
    public int limitX;
    public int limitY;

    public int viewportWidth;
    public int viewportHeight;

    public float ratio;

    public CropTransformer(int maxPointers, CropConfig config) {
        this.maxPointers = maxPointers;
        this.config = config;
        this.currentPoints = new Vec2[maxPointers];
        this.previousPoints = new Vec2[maxPointers];
        this.minScale = config.getMinScale();
        this.maxScale = config.getMaxScale();
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    public final int countActivePointers() {
        int pointers = 0;
        for (Vec2 pointer : currentPoints) {
            if (pointer != null) {
                pointers += 1;
            }
        }
        return pointers;
    }

    public final void computeMinScale() {
        // The minimum scale is the biggest one between both.
        minScale = Math.max(
                viewportWidth / (float) imageWidth,
                viewportHeight / (float) imageHeight);
        scale = Math.max(scale, minScale);
    }

    public final void computeViewport(int imageW, int imageH, int viewW, int viewH) {

        float imageRatio = imageW / (float) imageH;
        float viewRatio = viewW / (float) viewH;

        float configViewportRatio = config.getViewportRatio();
        // A non-zero configured ratio replaces the image ratio, so the viewport shape no longer
        // follows the image.
        if (Float.compare(0.0f, configViewportRatio) != 0) {
            imageRatio = configViewportRatio;
        }

        // For a 1080x1920 view with 40 px padding and a 4:3 image, 1.333 exceeds 0.5625, so the
        // viewport is 1000 px wide and (int)(1000 / 1.333) = 750 px high.
        if (imageRatio > viewRatio) {
            viewportWidth = viewW - config.getOverlayPadding() * 2;
            viewportHeight = (int) (viewportWidth * (1.0f / imageRatio));
        } else {
            viewportHeight = viewH - config.getOverlayPadding() * 2;
            viewportWidth = (int) (viewportHeight * imageRatio);
        }
    }

    public final void updateLimits() {
        // With scale 0.667, a 1600 px wide image and an 800 px viewport this gives (1067 - 800) /
        // 2 = 133.
        this.limitX = halfDifference((int) (imageWidth * scale), viewportWidth);
        this.limitY = halfDifference((int) (imageHeight * scale), viewportHeight);
    }

    public final void clampOffset() {
        if (bounds == null) {
            return;
        }
        float x = offset.getX();
        float y = offset.getY();

        // Keeps y within bottom ± limitY, for example centre 960 and limit 100 pull y = 800 to
        // 860; when a value sits exactly on an edge it is rewritten to the same value.
        if (bounds.bottom - y >= limitY) {
            y = bounds.bottom - limitY;
        } else if (y - bounds.bottom >= limitY) {
            y = bounds.bottom + limitY;
        }

        // Keeps x within right ± limitX in the same way: centre 540 and limit 133 move x = 300 to
        // 407.
        if (x <= bounds.right - limitX) {
            x = bounds.right - limitX;
        } else if (x > bounds.right + limitX) {
            x = bounds.right + limitX;
        }
        offset.setXY(x, y);
    }

    /**
     * Applies the current scale and offset to the given matrix.
     */
    public void applyToMatrix(Matrix matrix) {
        // Post operations run in call order: the image centre is moved to the origin, scaled
        // there, then moved to the offset, so the offset is where the image centre lands in view
        // coordinates; the steps are added to whatever the matrix already holds.
        matrix.postTranslate(-imageWidth / 2.0f, -imageHeight / 2.0f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(offset.getX(), offset.getY());
    }

    public final void trackPointers(MotionEvent event) {
        for (int i = 0; i < maxPointers; i++) {
            if (i < event.getPointerCount()) {
                float x = event.getX(i);
                float y = event.getY(i);
                // A newly seen pointer gets no previous point, so its first movement vector is
                // zero and the image does not jump on touch-down.
                if (currentPoints[i] == null) {
                    currentPoints[i] = new Vec2(x, y);
                    previousPoints[i] = null;
                } else {
                    if (previousPoints[i] == null) {
                        previousPoints[i] = new Vec2();
                    }
                    previousPoints[i].copyFrom(currentPoints[i]);
                    currentPoints[i].setXY(x, y);
                }
            } else {
                // Slots beyond the event's pointer count are cleared, which keeps
                // countActivePointers in line with the fingers on screen.
                previousPoints[i] = null;
                currentPoints[i] = null;
            }
        }
    }

    @TargetApi(8)
    public void onTouchEvent(MotionEvent event) {

        int index = event.getActionIndex();
        int actionMasked = event.getActionMasked();

        // Events for pointer indexes outside the tracked slots are ignored, including any pan,
        // zoom or clamping they would cause.
        if (index >= maxPointers) {
            return;
        }

        // When the pointer goes up, reset data about it.
        if (isPointerUpAction(actionMasked)) {
            previousPoints[index] = null;
            currentPoints[index] = null;
        } else {
            trackPointers(event);
        }

        // Both run on every event but at most one acts, since each needs a different active
        // pointer count.
        applySinglePointer();
        applyTwoPointers();

        // Apply limit when a finger goes up.
        if (isPointerUpAction(actionMasked)) {
            // Clamping only on lift lets the image be dragged past its limits while a finger is
            // down and then brings it back.
            clampOffset();
        }
    }

    public final boolean hasPointer(int index) {
        return currentPoints[index] != null;
    }

    public final Vec2 pointerVector(int index) {
        if (hasPointer(index)) {
            Vec2 previous = previousPoints[index];
            // Without a previous point the pointer is compared with itself, giving a zero vector.
            if (previous == null) {
                previous = currentPoints[index];
            }
            return Vec2.subtract(currentPoints[index], previous);
        } else {
            return new Vec2();
        }
    }

    public final Vec2 pairVector(int fst, int snd) {
        if (previousPoints[fst] != null && previousPoints[snd] != null) {
            return vectorBetween(previousPoints[fst], previousPoints[snd]);
        }
        // Falling back to the current pair makes the two lengths in updateScale equal, so the
        // scale stays unchanged for that event.
        return vectorBetween(currentPoints[fst], currentPoints[snd]);
    }

    public final void applyTwoPointers() {
        // Only compute if only two fingers are active.
        if (countActivePointers() != 2) {
            return;
        }
        updateScale();
        // The limits are recomputed because they depend on the new scale; the offset is left until
        // a finger lifts.
        updateLimits();
    }

    public final void applySinglePointer() {
        // Only compute if only one finger is active.
        if (countActivePointers() != 1) {
            return;
        }
        offset.add(pointerVector(0));
    }

    public void setImageSize(int imageW, int imageH, int viewW, int viewH) {
        ratio = config.getViewportRatio();
        // computeViewport runs before the image size fields are assigned because it takes the new
        // sizes as arguments.
        bounds = new Rect(0, 0, viewW / 2, viewH / 2);
        computeViewport(imageW, imageH, viewW, viewH);
        imageWidth = imageW;
        imageHeight = imageH;

        // A zero image size skips the scale and limit steps, which also avoids dividing by zero in
        // computeMinScale.
        if (imageWidth > 0 && imageHeight > 0) {
            computeMinScale();
            updateLimits();
            clampOffset();
        }
    }

    public final void updateScale() {
        // The distance between the first and second fingers
        // defines the scale.
        Vec2 currentVector = vectorBetween(currentPoints[0], currentPoints[1]);
        Vec2 previousVector = pairVector(0, 1);

        float currentLength = currentVector.length();
        float previousLength = previousVector.length();

        float proposedValue = scale;
        // Avoid dividing by zero.
        if (previousLength != 0) {
            // Fingers moving from 200 px apart to 250 px apart multiply scale 1.0 by 1.25; if the
            // previous distance is 0 the scale stays the same.
            proposedValue *= (currentLength / previousLength);
        }
        // Clamp to the minimum scale.
        if (proposedValue < minScale) {
            proposedValue = minScale;
        }
        // Cap the maximum scale.
        if (proposedValue > maxScale) {
            proposedValue = maxScale;
        }
        scale = proposedValue;
    }

    /**
     * Represents a 2D vector.
     */
    public static class Vec2 {

        /**
         * Allocates a new vector, while add, copyFrom and setXY change the receiver in place and
         * return it for chaining.
         */
        public static Vec2 subtract(Vec2 fst, Vec2 snd) {
            return new Vec2(fst.x - snd.x, fst.y - snd.y);
        }

        public float x;
        public float y;

        public Vec2() {
            // Default to both 0.0f every single time.
        }

        public Vec2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public Vec2 add(Vec2 other) {
            this.x += other.getX();
            this.y += other.getY();
            return this;
        }

        public Vec2 copyFrom(Vec2 other) {
            this.x = other.getX();
            this.y = other.getY();
            return this;
        }

        public float length() {
            return (float) Math.sqrt(x * x + y * y);
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public Vec2 setXY(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        @Override
        public String toString() {
            return String.format("(%.4f, %.4f)", x, y);
        }
    }
}
