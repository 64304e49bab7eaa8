/*
 * Decodes a bitmap sampled to the max bounds, passes it through determineImageRotation, then
 * writes it with overWrite in the given format and quality.
 */
package app.compress

import android.graphics.Bitmap
import id.zelory.compressor.decodeSampledBitmapFromFile
import id.zelory.compressor.determineImageRotation
import id.zelory.compressor.overWrite
import java.io.File

/**
 * Max size constraint.
 */
class SizeConstraint(val maxWidth: Int,
                     val maxHeight: Int,
                     val format: Bitmap.CompressFormat,
                     val quality: Int): ImageConstraint {
    /**
     * Set after the first compress and shared by every file this instance handles.
     */
    var compressed = false
    override fun compress(imageFile: File): File {
        val file = overWrite(imageFile, determineImageRotation(imageFile, decodeSampledBitmapFromFile(imageFile, maxWidth, maxHeight)), format, quality)
        compressed = true
        return file
    }

    override fun isCompressed(imageFile: File): Boolean {
        // The argument is ignored, so the result depends only on whether compress has already run.
        return compressed
    }
}
