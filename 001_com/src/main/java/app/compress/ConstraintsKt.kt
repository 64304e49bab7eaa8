/*
 * Appends a SizeConstraint to the list, defaulting to 612x816 bounds, JPEG output and quality 80.
 */
package app.compress

import android.graphics.Bitmap

/**
 * Adding max size constraint.
 */
fun ConstraintList.addSizeConstraint(
        maxWidth: Int = 612,
        maxHeight: Int = 816,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 80){
    addConstraint(SizeConstraint(maxWidth, maxHeight, format, quality))
}
