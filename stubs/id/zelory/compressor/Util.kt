// Stand-in for id.zelory:compressor's file helpers (decode downsampled, rotation, overwrite).
package id.zelory.compressor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

fun decodeSampledBitmapFromFile(imageFile: File, reqWidth: Int, reqHeight: Int): Bitmap {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(imageFile.absolutePath, bounds)
    var sample = 1
    while (bounds.outWidth / (sample * 2) >= reqWidth && bounds.outHeight / (sample * 2) >= reqHeight) sample *= 2
    return BitmapFactory.decodeFile(imageFile.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
}

/** The stand-in reads no EXIF rotation: the bitmap is returned as it is. */
fun determineImageRotation(imageFile: File, bitmap: Bitmap): Bitmap = bitmap

fun overWrite(imageFile: File, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): File {
    imageFile.outputStream().use { bitmap.compress(format, quality, it) }
    return imageFile
}
