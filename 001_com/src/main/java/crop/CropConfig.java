/*
 * Holds crop view settings: viewport aspect ratio, scale bounds, overlay padding and overlay
 * colour, read from CropView XML attributes or left at their defaults. The setters turn
 * non-positive values into defaults: 0 for the ratio and minimum scale, 10 for the maximum scale.
 * The fields are public, so direct writes skip that normalisation.
 */
package crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import io.github.valvanex.imgselector.R;

public class CropConfig {

    /**
     * Zero means no fixed ratio; CropTransformer then uses the image's own ratio for the viewport.
     */
    public float viewportRatio = 0.0f;
    public float maxScale = 10.0f;
    public float minScale = 0.0f;
    public int overlayPadding = 0;
    public int overlayColor = 0xc8000000;

    /**
     * Create an instance according to XML layout attributes.
     */
    public static CropConfig fromAttributes(Context context, AttributeSet attrs) {
        CropConfig config = new CropConfig();
        // A view built in code has no attribute set, so the defaults are returned without reading
        // a TypedArray.
        if (attrs == null) {
            return config;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CropView);

        config.setViewportRatio(
                typedArray.getFloat(R.styleable.CropView_ViewportRatio, 0.0f));

        config.setMaxScale(
                typedArray.getFloat(R.styleable.CropView_MaxScale, 10.0f));

        config.setMinScale(
                typedArray.getFloat(R.styleable.CropView_MinScale, 0.0f));

        config.setOverlayColor(
                typedArray.getColor(R.styleable.CropView_ViewportOverlayColor, 0xc8000000));

        config.setOverlayPadding(
                typedArray.getDimensionPixelSize(R.styleable.CropView_ViewportOverlayPadding, 0));

        // Every value is read before the array is recycled, because a recycled TypedArray must not
        // be read again.
        typedArray.recycle();
        return config;
    }

    public CropConfig() {
        // Use default values here.
    }

    public float getMaxScale() {
        return maxScale;
    }

    /**
     * Sets the maximum scale of the view.
     */
    public void setMaxScale(float maxScale) {
        // Any value of zero or below falls back to 10, for example -2 becomes 10.0.
        this.maxScale = maxScale > 0 ? maxScale : 10.0f;
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Sets the minimum scale of the view.
     */
    public void setMinScale(float minScale) {
        // CropTransformer copies this value, then replaces it with the fit-to-viewport scale once
        // an image size is known.
        this.minScale = minScale > 0 ? minScale : 0.0f;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public int getOverlayPadding() {
        return overlayPadding;
    }

    public void setOverlayPadding(int overlayPadding) {
        this.overlayPadding = overlayPadding;
    }

    public float getViewportRatio() {
        return viewportRatio;
    }

    /**
     * Sets the view ratio.
     */
    public void setViewportRatio(float viewportRatio) {
        // A negative ratio such as -1.5 is stored as 0, which means the ratio is taken from the
        // image.
        this.viewportRatio = viewportRatio > 0 ? viewportRatio : 0.0f;
    }
}
