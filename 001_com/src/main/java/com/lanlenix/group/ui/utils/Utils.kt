/*
 * Gathers shared helpers for picking and taking photos, watermarking bitmaps, checking group
 * access, compressing and uploading images, turning links and phone numbers into clickable text,
 * and finding an index letter for a name. Each photo and upload flow first asks PermissionUtils
 * for permission, then does its work only inside the grant callback. The stream helpers wrap a
 * callback-based request in an Observable, and the subscriber passed to the create block is where
 * results are pushed. Watermarking tiles rotated text over a mutable copy of the image, and can
 * skip areas whose dominant colour is light. Upload compression sends images with alpha to a PNG
 * downscaler and the rest to Compressor.
 */
package com.lanlenix.group.ui.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.provider.MediaStore
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import app.api.AvatarApi
import app.api.GroupApi
import app.image.picker.ImagePicker
import androidx.palette.graphics.Palette

import com.lanlenix.utils.PermissionUtils
import com.lanlenix.utils.PinyinUtils
import com.lanlenix.utils.SchemeUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.ToastUtils

import id.zelory.compressor.Compressor

import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern

import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import rx.Observable
import rx.Subscriber
import com.lanlenix.utils.Logger
import com.lanlenix.utils.StringUtils
object Utils {

    /**
     * Opens a single-select picker showing three columns and no camera tile, but only after the
     * picker permission is granted. Otherwise it shows a toast asking the user to enable the
     * permission.
     */
    fun selectPhoto(activity: FragmentActivity){
        PermissionUtils.requestPicker(activity).subscribe{ permission ->
            if (permission.granted){
                ImagePicker.newInstance().setSelectionLimit(0)
                    .setShowCamera(false)
                    .setMaxCount(1)
                    .setColumnCount(3)
                    .setMultiSelect(false)
                    .launch(activity)
            }else{
                ToastUtils.show("请打开权限")
            }
        }
    }

    /**
     * 创建相机拍照并获取拍照图片的路径
     */
    fun takePhotoStream(activity: FragmentActivity): Observable<String> {
        // The permission request starts only when something subscribes, and the emitted path comes
        // from requestTakePhoto.
        return Observable.create {
            requestTakePhoto(activity, it)
        }
    }

    private fun requestTakePhoto(activity: FragmentActivity, emitter: Subscriber<in String>) {
        PermissionUtils.requestPicker(activity).subscribe {
            if (it.granted) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (intent.resolveActivity(activity.packageManager) != null) {
                    // Photos go under the app's private files directory, so the camera app gets
                    // write access only through the FileProvider URI below.
                    val picturePath = File(activity.filesDir, "picture")
                    if (!picturePath.exists()) {
                        picturePath.mkdirs()
                    }
                    // Naming the file by the current millisecond keeps separate shots from
                    // overwriting each other.
                    val photoFile = File(picturePath, "${System.currentTimeMillis()}.jpg")
                    val temporaryThumbPath = photoFile.absolutePath
                    val imageUri = FileProvider.getUriForFile(activity, "com.lanlenix.fileprovider", photoFile)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    activity.startActivityForResult(intent, 0x63)
                    // The path is emitted as soon as the camera is launched, before the photo is
                    // written. The image is only ready once the activity gets its result for this
                    // request code.
                    emitter.onNext(temporaryThumbPath)
                } else {
                    Toast.makeText(activity, "调用相机失败", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(activity, "请打开相机权限", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 给图片添加平铺式水印
     * @param origin 原图
     * @param text 水印文案，可包含换行
     * @param color ARGB 水印颜色
     * @return 加了水印的新 Bitmap
     */
    fun addWatermark(
        origin: Bitmap,
        text: String,
        @ColorInt color: Int,
        watermarkSizeRatio: Float,
        adaptToLightBackground: Boolean,
    ): Bitmap {
        // Copying to ARGB_8888 with mutable set to true gives the Canvas a drawable target and
        // leaves origin untouched.
        val result = origin.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)

        val minEdge = minOf(origin.width, origin.height).toFloat()
        // The size scales with the shorter edge and is clamped to 8–60. For example, a 1500 px
        // edge with a ratio of 20 gives 1500*20/750 = 40.
        val textSize = (minEdge * watermarkSizeRatio / 750f).coerceIn(8f, 60f)
        val paint = Paint().apply {
            this.color = color
            this.textSize = textSize
            isAntiAlias = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            // Setting alpha after color replaces the alpha channel of the supplied colour, so
            // every watermark is drawn at 30/255 opacity.
            alpha = 30
        }

        val lines = text.split("\n")
        val textWidth = lines.maxOf { paint.measureText(it) }
        // If the widest line is wider than 85% of the image width, the text is scaled down to fit.
        // For example, 1000 px of text on a 1000 px image scales the size by 850/1000, and the
        // size never drops below 8.
        if (textWidth > origin.width * 0.85f && textWidth > 0f) {
            paint.textSize = (paint.textSize * origin.width * 0.85f / textWidth).coerceAtLeast(8f)
        }
        // Widths are measured again because the text size may have just changed.
        val lineWidths = lines.map { paint.measureText(it) }
        val maxLineWidth = lineWidths.maxOrNull() ?: 0f
        val metrics = paint.fontMetrics
        val blockHeight = (metrics.descent - metrics.ascent) * lines.size

        val diagonal = sqrt(maxLineWidth.pow(2) + blockHeight.pow(2))
        // Tiles are spaced by at least 90% of the text block's diagonal, so rotated copies rarely
        // overlap. On small images, 35% of the shorter edge sets the spacing instead.
        val spacing = (minEdge * 0.35f).coerceAtLeast(diagonal * 0.9f)
        val angle = -35f

        // The grid starts and ends one diagonal outside every edge, so rotated text still reaches
        // the corners and borders.
        val startX = -diagonal
        val endX = origin.width + diagonal
        val startY = -diagonal
        val endY = origin.height + diagonal
        var y = startY
        while (y < endY) {
            var x = startX
            while (x < endX) {
                // 浅色背景区域不绘制水印
                if (adaptToLightBackground && Color.luminance(dominantColorAround(origin, x, y, diagonal.toInt())) >= 0.7f) {
                    x += spacing
                    continue
                }
                canvas.save()
                // Translating by half a diagonal before rotating turns each tile around that
                // point. Together with CENTER alignment, each line is centred horizontally there.
                canvas.translate(x + diagonal / 2, y + diagonal / 2)
                canvas.rotate(angle)
                drawMultilineText(canvas, text, 0f, 0f, paint, paint.textSize)
                canvas.restore()
                x += spacing
            }
            y += spacing
        }

        return result
    }

    /**
     * 在画布上绘制多行文本（支持 \n 换行）
     */
    private fun drawMultilineText(
        canvas: Canvas,
        text: String,
        x: Float,
        y: Float,
        paint: Paint,
        lineSpacing: Float
    ) {
        // The first line's baseline is at y, and each following line moves down by lineSpacing.
        // The caller passes the text size here, so lines sit one text size apart.
        val lines = text.split("\n")
        var currentY = y
        lines.forEach { line ->
            canvas.drawText(line, x, currentY, paint)
            currentY += lineSpacing
        }
    }

    private fun dominantColorAround(bitmap: Bitmap, x: Float, y: Float, size: Int): Int {
        // The centre is clamped into the bitmap, because grid points from addWatermark can lie
        // outside the image.
        val px = x.coerceIn(0f, bitmap.width - 1f).toInt()
        val py = y.coerceIn(0f, bitmap.height - 1f).toInt()
        val half = size / 2
        val left = (px - half).coerceAtLeast(0)
        val top = (py - half).coerceAtLeast(0)
        val right = (px + half).coerceAtMost(bitmap.width - 1)
        val bottom = (py + half).coerceAtMost(bitmap.height - 1)
        // Near a corner the clipped square can collapse to zero width or height. Then 0 is
        // returned, which has luminance 0, so the caller treats the spot as dark.
        if (left >= right || top >= bottom) return 0
        val crop = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
        // If Palette finds no dominant swatch, the result is also 0. The temporary crop is
        // recycled either way.
        val color = Palette.from(crop).generate().dominantSwatch?.rgb ?: 0
        crop.recycle()
        return color
    }

    fun checkGroupAuthStream(): Observable<Boolean>{
        return Observable.create {
            checkGroupAuth(it)
        }
    }

    //请求接口判断用户是否有权限
    private fun checkGroupAuth(emitter: Subscriber<in Boolean>) {
        // An empty string is passed as the group-list argument, and the response decides the
        // result.
        GroupApi.getGroupList("").subscribe({
            val groups = it.data
            if (it.success() && groups != null && groups.isNotEmpty()) {
                for (info in groups) {
                    // The first group where the user is not kicked emits true and leaves the
                    // callback. No groups, a failed response, an error, or only kicked groups all
                    // emit false.
                    if (!info.kicked) {
                        //只要存在未被踢出的群，表示该用户有权限
                        emitter.onNext(true)
                        return@subscribe
                    }
                }
                emitter.onNext(false)
            } else {
                emitter.onNext(false)
            }
        }, {
            emitter.onNext(false)
        })
    }

    /**
     * 将大图压缩到缓存目录，输出 PNG，保留透明通道
     */
    fun compressToCache(context: Context, file: File): File {
        // 先以 inJustDecodeBounds 读取原图尺寸
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, opts)
        val maxDim = 1600
        var sample = 1
        // The sample size doubles until both sides fit within 1600. For example, 4000x3000 tries 1
        // and 2, then stops at 4, giving 1000x750.
        while (opts.outWidth / sample > maxDim || opts.outHeight / sample > maxDim) {
            sample *= 2
        }
        val decodeOpts = BitmapFactory.Options().apply {
            inSampleSize = sample
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        // If the full decode fails, the original file is returned unchanged and nothing is written
        // to the cache.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, decodeOpts) ?: return file

        // 写入缓存目录，格式 PNG 保留透明通道
        val cacheDir = File(context.cacheDir, "upload_alpha")
        if (!cacheDir.exists()) cacheDir.mkdirs()
        val outFile = File(cacheDir, "IMG_${System.currentTimeMillis()}.png")
        FileOutputStream(outFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
        }
        bitmap.recycle()
        return outFile
    }

    /**
     * 判断图片是否含有透明通道（PNG / WebP 透明背景等）
     */
    private fun hasAlphaChannel(path: String): Boolean {
        // Decodes the full image only to read hasAlpha. A file that cannot be decoded counts as
        // having no alpha.
        val bitmap = BitmapFactory.decodeFile(path) ?: return false
        val hasAlpha = bitmap.hasAlpha()
        bitmap.recycle()
        return hasAlpha
    }

    /**
     * 针对上传场景的压缩：
     * 含透明通道的图片跳过 Compressor，直接缩放并以 PNG 写入缓存目录
     * 不含透明通道的图片交给 Compressor 压缩
     */
    suspend fun compressForUpload(context: Context, file: File): File {
        // A missing file is returned as is, so the caller still gets a File back.
        if (!file.exists()) return file
        val path = file.absolutePath
        return if (hasAlphaChannel(path)) {
            compressToCache(context, file)
        } else {
            Compressor.compress(context, file)
        }
    }

    fun uploadImage(activity: FragmentActivity, imgPath: String): Observable<String>{

        // The emitter stays null until something subscribes to the returned observable. The
        // permission request below starts right away when uploadImage is called.
        var emitter: Subscriber<in String>? = null

        val observable = Observable.create<String>{ emitter = it }

        PermissionUtils.requestStorage(activity)
            .subscribe({
                if (it.granted) {
                    // Compression is a suspend call, so it runs in a coroutine, and the upload is
                    // started from there.
                    GlobalScope.launch {
                        val compressedFile = compressForUpload(activity, File(imgPath))
                        AvatarApi.uploadAvatar("directsell/message/", compressedFile).subscribe({
                            Logger.debugTagged("testupload", "上传图片成功")
                            val updateAvatarModel = it.data
                            // A key is emitted only when the response carries a non-empty one.
                            // Otherwise the subscriber gets neither a value nor an error.
                            if (updateAvatarModel != null && StringUtils.isNotEmpty(updateAvatarModel.key)) {
                                emitter!!.onNext(updateAvatarModel.key)
                            }
                        }, {
                            ToastUtils.show("上传图片失败")
                            emitter!!.onError(it)
                        })
                    }
                } else {
                    // A denied storage permission shows the denial notice and sends nothing to the
                    // subscriber.
                    PermissionUtils.showPermissionDenied(activity, "存储")
                }
            }, {
                emitter!!.onError(it)
            })

        return observable
    }

    /**
     * The last character cannot be a period, comma, semicolon, colon or similar, so trailing
     * sentence punctuation stays out of the link.
     */
    private val URL_PATTERN: Pattern = Pattern.compile(
        "(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]"
    )

    /**
     * Matches 11-digit mobile numbers starting with 13 to 19, or a landline written as a 3–4 digit
     * area code, a dash and 7–8 digits. The lookarounds stop matches inside longer runs of digits.
     */
    private val PHONE_PATTERN: Pattern = Pattern.compile(
        "(?<!\\d)(?:1[3-9]\\d{9}|\\d{3,4}-\\d{7,8})(?!\\d)"
    )

    /**
     * 在消息正文中识别链接/电话并设置为可点击
     */
    fun makeLinksClickable(context: Context, text: String): SpannableString {
        val spanBuilder = SpanBuilder.create(text)
        linkifyMatches(spanBuilder, context, text, URL_PATTERN) { matchedText ->
            SchemeUtils.openScheme(context, matchedText)
        }
        linkifyMatches(spanBuilder, context, text, PHONE_PATTERN) { matchedText ->
            SchemeUtils.openScheme(context, "tel://$matchedText")
        }
        return spanBuilder.build()
    }

    private fun linkifyMatches(
        spanBuilder: SpanBuilder,
        context: Context,
        text: String,
        pattern: Pattern,
        callback: (String) -> Unit,
    ) {
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            val matchedText = matcher.group()
            val start = matcher.start()
            val end = matcher.end()

            // Each match gets both a blue colour span and a click span over the same range.
            spanBuilder.setColor(Color.BLUE, start, end)

            spanBuilder.setSpan(
                MatchClickableSpan(callback, matchedText),
                start,
                end
            )
        }
    }

    class MatchClickableSpan(
        private val callback: (String) -> Unit,
        private val matchedText: String,
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            callback.invoke(matchedText)
        }

        /**
         * Keeps the link blue and removes the underline that ClickableSpan draws by default.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }
    }

    // 取字符串首字母
    fun getIndexLetter(name : String) : String{
        // An empty name returns "#".
        if ("" == name) {
            return "#"
        }
        val char0 = name.getOrNull(0)
        // Letters with case end up uppercase, because the final uppercase() also undoes the
        // lowercasing of uppercase letters. Non-letters give '#'. Letters with no case, such as
        // Chinese characters, go to PinyinUtils.getFirstLetter, and its result is uppercased as
        // well.
        return when {
            char0?.isLetter() == true && char0.isLowerCase() -> char0.uppercaseChar()
            char0?.isLetter() == true && char0.isUpperCase() -> char0.lowercaseChar()

            char0?.isLetter() == false -> '#'  //非字母类返回#

            else -> PinyinUtils.getFirstLetter(name)
        }.toString().uppercase()
    }

}
