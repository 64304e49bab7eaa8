package app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * An {@link Animation} implementation to emulate basic Honeycomb property animation support ie.
 * interpolated changes to certain properties on a View object.
 * <p>
 * It should be noted that this implementation uses 3D transforms to emulate the property
 * modifications and hence may not be desirable in certain circumstances where alternative
 * animation implementations may be utilized.
 * </p>
 */
public final class ViewTransformAnimation extends Animation {

    /**
     * Does the current underlying SDK version pre-date Honeycomb (API 11).
     */
    public static final boolean LEGACY_SDK = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;

    /**
     * Cache of view transform animation instances created for views. We want to return the same
     * instance for a given View such that all animated properties are included.
     */
    public static final WeakHashMap<View, ViewTransformAnimation> instances = new WeakHashMap<View, ViewTransformAnimation>();

    /**
     * Obtain a {@link ViewTransformAnimation} instance.
     *
     * @param target the {@link View} to animate.
     * @return the animation for the view.
     */
    public static ViewTransformAnimation forView(final View target) {
        // look up a previous animation instance
        ViewTransformAnimation va = instances.get(target);
        // A fresh instance is made when the view's current animation is something else or was
        // cleared. The constructor attaches itself with setAnimation, and values set on a detached
        // instance would never be drawn.
        if (va == null || va != target.getAnimation()) {
            // no instance or another animation applied
            va = new ViewTransformAnimation(target);
            instances.put(target, va);
        }
        return va;
    }

    public final Camera camera = new Camera();
    /**
     * The view is held weakly. A strong reference from this value would keep its own key alive in
     * the WeakHashMap, so the cache entry could never be dropped.
     */
    public final WeakReference<View> viewRef;

    public float alpha = 1;
    public float pivotX;
    public float pivotY;
    public float rotation;
    public float rotationX;
    public float rotationY;
    public float scaleX = 1;
    public float scaleY = 1;
    public float translationX;
    public float translationY;

    /**
     * While false, the pivot is the view centre, recomputed on every computeMatrix so it follows
     * size changes. Setting one pivot axis flips it, and the other axis is then its stored value
     * (0 unless set) instead of the centre.
     */
    public boolean hasPivot;

    public final RectF previousBounds = new RectF();
    public final RectF currentBounds = new RectF();
    public final Matrix matrix = new Matrix();

    /**
     * Instances are normally retrieved via {@link #forView(View)}.
     *
     * @param view the associated view.
     */
    public ViewTransformAnimation(final View view) {
        // Zero duration plus fill-after makes the transformation apply at once and persist. This
        // instance acts as a holder of property values, and applyTransformation ignores
        // interpolatedTime.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        this.viewRef = new WeakReference<View>(view);
    }

    /**
     * @return the alpha current animation value .
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * @return the current pivot x animation value.
     */
    public float getPivotX() {
        return pivotX;
    }

    /**
     * @return the current pivot y animation value.
     */
    public float getPivotY() {
        return pivotY;
    }

    /**
     * @return the current rotation animation value.
     */
    public float getRotation() {
        return rotation;
    }

    /**
     * @return the current rotation x animation value.
     */
    public float getRotationX() {
        return rotationX;
    }

    /**
     * @return the current rotation y animation value.
     */
    public float getRotationY() {
        return rotationY;
    }

    /**
     * @return the current scale x animation value.
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * @return the current scale y animation value.
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * @return the value of the scroll x property.
     */
    public int getScrollX() {
        int ret = 0;
        final View view = this.viewRef.get();
        if (view != null) {
            ret = view.getScrollX();
        }
        return ret;
    }

    /**
     * @return the value of the scroll y property.
     */
    public int getScrollY() {
        int ret = 0;
        final View view = this.viewRef.get();
        if (view != null) {
            ret = view.getScrollY();
        }
        return ret;
    }

    /**
     * @return the current translation x animation value.
     */
    public float getTranslationX() {
        return translationX;
    }

    /**
     * @return the current translation y animation value.
     */
    public float getTranslationY() {
        return translationY;
    }

    /**
     * @return the value of the x axis location animation value.
     */
    public float getX() {
        float ret = 0;
        final View view = this.viewRef.get();
        if (view != null) {
            // Layout left plus translation. For example, left 100 and translationX 20 give 120.
            // Returns 0 once the view is gone.
            ret = view.getLeft() + this.translationX;
        }
        return ret;
    }

    /**
     * @return the value of the y axis location animation value.
     */
    public float getY() {
        float ret = 0;
        final View view = this.viewRef.get();
        if (view != null) {
            ret = view.getTop() + this.translationY;
        }
        return ret;
    }

    /**
     * Invalidate the parent view region affected by the previous and current animation state.
     */
    public final void invalidateAnimatedRegion() {
        final View view = this.viewRef.get();
        if (view != null && view.getParent() != null) {
            final RectF current = this.currentBounds;
            computeBounds(current, view);
            // The union repaints both the old and the new area, so nothing stale is left behind.
            // Floor and ceil round outward so partly covered pixels are included.
            current.union(this.previousBounds);
            ((View) view.getParent()).invalidate((int) Math.floor(current.left),
                    (int) Math.floor(current.top), (int) Math.ceil(current.right),
                    (int) Math.ceil(current.bottom));
        }
    }

    /**
     * Save the current bounds of the animated view.
     */
    public final void saveBounds() {
        final View view = this.viewRef.get();
        if (view != null) {
            computeBounds(this.previousBounds, view);
        }
    }

    /**
     * Set the animated alpha value.
     *
     * @param value the alpha.
     */
    public void setAlpha(final float value) {
        // Alpha does not change the bounds, so a plain invalidate is enough and no bounds are
        // saved.
        if (this.alpha != value) {
            this.alpha = value;
            final View view = this.viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * Set the animated pivot x value.
     *
     * @param value the pivot x.
     */
    public void setPivotX(final float value) {
        // The hasPivot test makes the first call take effect even when the value equals the
        // field's initial 0.
        if (!this.hasPivot || this.pivotX != value) {
            // Bounds must be saved before the value changes so the region the view left is also
            // invalidated.
            saveBounds();
            this.hasPivot = true;
            this.pivotX = value;
            invalidateAnimatedRegion();
        }
    }

    /**
     * Set the animated pivot y value.
     *
     * @param value the pivot y.
     */
    public void setPivotY(final float value) {
        if (!this.hasPivot || this.pivotY != value) {
            saveBounds();
            this.hasPivot = true;
            this.pivotY = value;
            invalidateAnimatedRegion();
        }
    }

    /**
     * Set the animated rotation value.
     *
     * @param value the rotation.
     */
    public void setRotation(final float value) {
        if (this.rotation != value) {
            saveBounds();
            this.rotation = value;
            invalidateAnimatedRegion();
        }
    }

    /**
     * Set the animated rotation x value.
     *
     * @param value the rotation x.
     */
    public void setRotationX(final float value) {
        if (this.rotationX != value) {
            saveBounds();
            this.rotationX = value;
            invalidateAnimatedRegion();
        }
    }

    /**
     * Set the animated rotation y value.
     *
     * @param value the rotation y.
     */
    public void setRotationY(final float value) {
        if (this.rotationY != value) {
            saveBounds();
            this.rotationY = value;
            invalidateAnimatedRegion();
        }
    }

    /**
     * Set the animated scale x value.
     *
     * @param value the scale x.
     */
    public void setScaleX(final float value) {
        if (this.scaleX != value) {
            saveBounds();
            this.scaleX = value;
            invalidateAnimatedRegion();
        }
    }

    /**
     * Set the animated scale y value.
     *
     * @param value the scale y.
     */
    public void setScaleY(final float value) {
        if (this.scaleY != value) {
            saveBounds();
            this.scaleY = value;
            invalidateAnimatedRegion();
        }
    }

    /**
     * Set the animated translation x value.
     *
     * @param value the translation x.
     */
    public void setTranslationX(final float value) {
        if (this.translationX != value) {
            saveBounds();
            this.translationX = value;
            invalidateAnimatedRegion();
        }
    }

    /**
     * Set the animated translation y value.
     *
     * @param value the translation y.
     */
    public void setTranslationY(final float value) {
        if (this.translationY != value) {
            saveBounds();
            this.translationY = value;
            invalidateAnimatedRegion();
        }
    }

    /**
     * Set the x location of the View on the screen.
     *
     * @param value the x location.
     */
    public void setX(final float value) {
        final View view = this.viewRef.get();
        if (view != null) {
            // Converts to a translation relative to layout left. For example, left 50 and value 80
            // give translationX 30.
            setTranslationX(value - view.getLeft());
        }
    }

    /**
     * Set the y location of the View on the screen.
     *
     * @param value the y location.
     */
    public void setY(final float value) {
        final View view = this.viewRef.get();
        if (view != null) {
            setTranslationY(value - view.getTop());
        }
    }

    /**
     * Compute the view matrix via the current animation values and pivot point.
     *
     * @param matrix the matrix to populate.
     * @param view   the view to create a matrix for.
     */
    public final void computeMatrix(final Matrix matrix, final View view) {
        // Builds the matrix as rotation about the pivot, then scale about the pivot, then
        // translation. When there is no rotation, matrix is only post-multiplied, so callers pass
        // a reset matrix.
        final float width = view.getWidth();
        final float height = view.getHeight();

        // compute pivot point (used by various transformations)
        final float cx = this.hasPivot ? this.pivotX : width / 2f;
        final float cy = this.hasPivot ? this.pivotY : height / 2f;

        // obtain the rotation angles
        final float rotX = this.rotationX;
        final float rotY = this.rotationY;
        final float rot = this.rotation;

        if (rotX != 0f || rotY != 0f || rot != 0f) {
            // apply a 3D transform for rotation
            final Camera cam = this.camera;
            cam.save();
            cam.rotateX(rotX);
            cam.rotateY(rotY);
            cam.rotateZ(-rot);
            cam.getMatrix(matrix);
            cam.restore();

            // Moves the pivot to the origin, rotates, and moves it back, so rotation is about (cx,
            // cy).
            matrix.preTranslate(-cx, -cy);
            matrix.postTranslate(cx, cy);
        }

        // obtain the scale factors of the view
        final float sx = this.scaleX;
        final float sy = this.scaleY;

        // postScale scales about the origin, so the view is shifted back by the pivot's share of
        // the growth. For example, width 100, pivot 50 and sx 2 give a shift of -50, which keeps
        // the centre in place.
        if (sx != 1f || sy != 1f) {
            // apply the scale transform
            matrix.postScale(sx, sy);

            // adjust viewport to account for the scaled view and pivot point
            matrix.postTranslate(-(cx / width) * ((width * sx) - width),
                    -(cy / height) * ((height * sy) - height));
        }

        // apply the translation offsets
        matrix.postTranslate(this.translationX, this.translationY);
    }

    /**
     * Compute the transformed view bounds.
     *
     * @param bounds the rectangle to populate.
     * @param view   the view to compute bounds for.
     */
    public final void computeBounds(final RectF bounds, final View view) {
        // The rect starts in view-local coordinates and is moved into parent coordinates after
        // mapping.
        bounds.set(0, 0, view.getWidth(), view.getHeight());

        final Matrix matrix = this.matrix;
        matrix.reset();
        computeMatrix(matrix, view);
        matrix.mapRect(bounds);

        bounds.offset(view.getLeft(), view.getTop());

        // Keeps left <= right and top <= bottom before the union and the invalidate call.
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

    /*
     * (non-Javadoc)
     * @see android.view.animation.Animation#applyTransformation(float,
     * android.view.animation.Transformation)
     */
    @Override
    public void applyTransformation(final float interpolatedTime, final Transformation trans) {
        // extract the view specific to this animation
        final View view = this.viewRef.get();

        // Once the view has been collected, the transformation is left untouched.
        if (view != null) {
            // apply the animation transformations to the current transformation
            trans.setAlpha(this.alpha);
            computeMatrix(trans.getMatrix(), view);
        }
    }

}
