/*
 * Keeps transform properties for a View (translation, scale, rotation, pivot, alpha) and applies
 * them through a zero-duration Animation that rebuilds the matrix on every draw in
 * applyTransformation. The static get() hands out one instance per View and replaces it when the
 * view's current animation is a different object. Every geometry setter follows the same order:
 * saveBounds records the parent-space bounds under the old values, the field changes, then
 * invalidateParent unions the old and new bounds and invalidates that area of the parent.
 * computeBounds and applyTransformation both go through applyMatrix, so the redraw area and the
 * drawn transform come from the same math.
 */
package animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {

    /**
     * Parsed once at class load from the Build.VERSION.SDK string; true for API levels below 11.
     */
    public static final boolean isLegacyAndroid = Integer.valueOf(Build.VERSION.SDK) < 11;

    /**
     * Keys are weak, and each value refers to its view only through viewRef, so a cache entry does
     * not by itself keep a View alive.
     */
    public static final WeakHashMap<View, ViewTransformAnimation> cache
            = new WeakHashMap<View, ViewTransformAnimation>();

    public final Camera camera = new Camera();
    /**
     * Until a pivot setter runs, applyMatrix pivots on the view centre (w/2, h/2). Setting one
     * axis flips this flag for both, so after only setPivotX(10) the pivot is (10, 0), not (10,
     * h/2).
     */
    public boolean pivotSet;
    public float rotationZ;
    public float rotationX;
    public float rotationY;

    /**
     * A scale of 1 on both axes makes applyMatrix skip scaling entirely.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    /**
     * Bounds in parent coordinates captured before a change. afterBounds and matrix are scratch
     * objects reused by invalidateParent and computeBounds to avoid allocating on each update.
     */
    public final RectF beforeBounds = new RectF();
    public final RectF afterBounds = new RectF();
    public final Matrix matrix = new Matrix();

    public float pivotX;
    public float pivotY;
    public float alpha = 1.0f;
    public float translationX;
    public float translationY;
    /**
     * Once the view is collected, the geometry helpers return 0 or do nothing, while the setters
     * still store their values.
     */
    public final WeakReference<View> viewRef;

    /**
     * Duration 0 with fill-after keeps the final transformation applied after the animation ends,
     * so the view stays drawn with the stored values. setAnimation replaces any animation the view
     * already had.
     */
    public ViewTransformAnimation(View view) {
        setDuration(0); // 0 ms.
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    /**
     * A cached instance is reused only while it is still the view's animation. If something else
     * was set on the view, a fresh instance with default values is attached, so earlier transform
     * values are dropped.
     */
    public static ViewTransformAnimation get(View view) {
        final ViewTransformAnimation current = cache.get(view);
        if (current == null || current != view.getAnimation()) {
            final ViewTransformAnimation viewTransformAnimation = new ViewTransformAnimation(view);
            cache.put(view, viewTransformAnimation);
            return viewTransformAnimation;
        }
        return current;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float value) {
        if (scaleY != value) {
            saveBounds();
            scaleY = value;
            invalidateParent();
        }
    }


    public float getTranslationX() {
        return translationX;
    }

    public void setTranslationX(float value) {
        if (translationX != value) {
            saveBounds();
            translationX = value;
            invalidateParent();
        }
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setTranslationY(float value) {
        if (translationY != value) {
            saveBounds();
            translationY = value;
            invalidateParent();
        }
    }

    /**
     * Converts an absolute X in parent coordinates to a translation from the layout position:
     * value 150 with getLeft() 100 gives translationX 50.
     */
    public void setX(float value) {
        final View v = viewRef.get();
        if (v != null)
            setTranslationX(value - v.getLeft());
    }

    public float getX() {
        final View v = viewRef.get();
        if (v == null)
            return 0;
        return v.getLeft() + translationX;
    }

    public void setY(float value) {
        final View v = viewRef.get();
        if (v != null)
            setTranslationY(value - v.getTop());
    }

    public float getY() {
        final View v = viewRef.get();
        if (v == null)
            return 0;
        return v.getTop() + translationY;
    }

    /**
     * Floor and ceil round the union outward so fractional edges are repainted: left 10.4 becomes
     * 10 and right 20.2 becomes 21. Nothing happens while the view has no parent.
     */
    public final void invalidateParent() {
        final View v = viewRef.get();
        if (v == null || v.getParent() == null)
            return;

        RectF after = afterBounds;
        computeBounds(after, v);
        after.union(beforeBounds);
        ((View) v.getParent()).invalidate((int) Math.floor(after.left),
                (int) Math.floor(after.top), (int) Math.ceil(after.right),
                (int) Math.ceil(after.bottom));
    }

    public float getPivotX() {
        return pivotX;
    }

    /**
     * The first call always runs, even when the value equals the current field, because it
     * switches the pivot from the centre default to explicit values.
     */
    public void setPivotX(float pivotX) {
        if (!pivotSet || (this.pivotX != pivotX)) {
            saveBounds();
            pivotSet = true;
            this.pivotX = pivotX;
            invalidateParent();
        }
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivotY(float pivotY) {
        if (!pivotSet || (this.pivotY != pivotY)) {
            saveBounds();
            pivotSet = true;
            this.pivotY = pivotY;
            invalidateParent();
        }
    }

    public int getScrollY() {
        final View v = viewRef.get();
        if (v == null) {
            return 0;
        }
        return v.getScrollY();
    }

    public int getScrollX() {
        final View v = viewRef.get();
        if (v == null) {
            return 0;
        }
        return v.getScrollX();
    }

    public float getRotationY() {
        return rotationY;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Alpha does not move the bounds, so there is no saveBounds or parent invalidation.
     * Invalidating the view alone makes applyTransformation hand the new alpha to the next draw.
     */
    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            final View v = viewRef.get();
            if (v != null) {
                v.invalidate();
            }
        }
    }

    public void setRotationZ(float rotationZ) {
        if (this.rotationZ != rotationZ) {
            saveBounds();
            this.rotationZ = rotationZ;
            invalidateParent();
        }
    }

    public void setRotationX(float rotationX) {
        if (this.rotationX != rotationX) {
            saveBounds();
            this.rotationX = rotationX;
            invalidateParent();
        }
    }

    public void setRotationY(float rotationY) {
        if (this.rotationY != rotationY) {
            saveBounds();
            this.rotationY = rotationY;
            invalidateParent();
        }
    }

    public void setScaleX(float value) {
        if (scaleX != value) {
            saveBounds();
            scaleX = value;
            invalidateParent();
        }
    }

    /**
     * Must run before a field changes, otherwise invalidateParent would union the new bounds with
     * stale ones and leave the old area unrepainted.
     */
    public final void saveBounds() {
        final View v = viewRef.get();
        if (v == null)
            return;
        computeBounds(beforeBounds, v);
    }

    /**
     * Maps the view's local rect through the same matrix used for drawing, then offsets it by left
     * and top into parent coordinates.
     */
    public final void computeBounds(RectF bounds, View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        final Matrix matrix = this.matrix;
        matrix.reset();
        applyMatrix(matrix, view);
        matrix.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());

        // RectF.union ignores a rect whose left is not below its right, or whose top is not below
        // its bottom, so inverted edges would drop this area from the redraw.
        if (bounds.right < bounds.left) {
            final float f = bounds.left;
            bounds.left = bounds.right;
            bounds.right = f;
        }
        if (bounds.bottom < bounds.top) {
            final float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    /**
     * interpolatedTime is ignored. Every frame writes the stored alpha and matrix into the
     * Transformation.
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        View view = viewRef.get();
        if (view != null) {
            t.setAlpha(alpha);
            applyMatrix(t.getMatrix(), view);
        }
    }

    /**
     * Builds in this order: rotation about the pivot, then scale with pivot compensation, then
     * translation. When rotating, camera.getMatrix replaces whatever staticTransform held.
     * Otherwise the post operations build on its current contents, which is why computeBounds
     * resets its matrix first.
     */
    public final void applyMatrix(Matrix staticTransform, View view) {
        final float w = (float) view.getWidth();
        final float h = (float) view.getHeight();
        final boolean pivoted = pivotSet;
        final float pX = pivoted ? pivotX : (w / 2.0f);
        final float pY = pivoted ? pivotY : (h / 2.0f);

        final float rX = this.rotationX;
        final float rY = this.rotationY;
        final float rZ = this.rotationZ;
        if ((rX != 0.0f) || (rY != 0.0f) || (rZ != 0.0f)) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rX);
            camera.rotateY(rY);
            // rotationZ is passed to the camera with its sign reversed.
            camera.rotateZ(-rZ);
            camera.getMatrix(staticTransform);
            camera.restore();
            // 将中心恢复
            staticTransform.preTranslate(-pX, -pY);
            // With the preTranslate above, this moves the pivot to the origin before the camera
            // rotation and back afterwards, so the rotation turns about (pX, pY).
            staticTransform.postTranslate(pX, pY);
        }

        final float sX = this.scaleX;
        final float sY = this.scaleY;
        if ((sX != 1.0f) || (sY != 1.0f)) {
            // 执行缩放逻辑
            staticTransform.postScale(sX, sY);

            // 补偿缩放造成的轴心偏移
            staticTransform.postTranslate(-(pX / w) * ((w * sX) - w),
                    -(pY / h) * ((h * sY) - h));
        }

        // 设置偏移
        staticTransform.postTranslate(this.translationX, this.translationY);
    }

}
