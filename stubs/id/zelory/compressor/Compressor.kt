// Stand-in for id.zelory:compressor (Compressor.compress): recompresses an image file as JPEG
// (quality 80, at most 612x816) into the app's cache folder and returns the new file.
package id.zelory.compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

object Compressor {
    suspend fun compress(context: Context, imageFile: File): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        imageFile.inputStream().use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= 612 && bounds.outHeight / (sample * 2) >= 816) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = imageFile.inputStream().use { BitmapFactory.decodeStream(it, null, options) } ?: return imageFile
        val out = File(File(context.cacheDir, "compressor").apply { mkdirs() }, imageFile.nameWithoutExtension + ".jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bitmap.recycle()
        return out
    }
}
