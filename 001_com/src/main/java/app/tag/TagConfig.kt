/*
 * Holds the look and content of a single tag: size, background and border, per-corner radii,
 * padding and margins, text style and line limits, images, icons, shadow and tint. Every property
 * can be changed after construction except tagType, which the constructor fixes. equals and
 * hashCode depend on tagType alone, so two configs with the same Type are equal whatever their
 * other settings, and a hash set keyed on them keeps at most one config per Type. The corner radii
 * default to 2 dp and the paddings to 5 dp, both converted to pixels by DensityUtils when the
 * object is created.
 */
package app.tag

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.lanlenix.utils.DensityUtils
import com.view.text.config.Orientation
import com.view.text.config.Type

/**
 * 标签配置参数
 */
class TagConfig(type: Type) {

    /**
     * 标签类型（唯一性）
     */
    val tagType: Type = type

    /**
     * 动态修改布局宽度
     */
    var width: Int = 0

    /**
     * 动态修改布局高度
     */
    var height: Int = 0

    /**
     * 背景颜色
     */
    var backgroundColor: Int = Color.WHITE

    /**
     * 默认圆角幅度
     */
    private val defaultRadius: Float = DensityUtils.dp2px(2).toFloat()

    /**
     * 左上角圆角幅度
     */
    var topLeftRadius: Float = defaultRadius

    /**
     * 右上角圆角幅度
     */
    var topRightRadius: Float = defaultRadius

    /**
     * 左下角圆角幅度
     */
    var bottomLeftRadius: Float = defaultRadius

    /**
     * 右下角圆角幅度
     */
    var bottomRightRadius: Float = defaultRadius

    /**
     * 默认padding
     */
    private val defaultPadding = DensityUtils.dp2px(5)

    /**
     * 横向左边距
     */
    var paddingLeft: Int = defaultPadding

    /**
     * 上边距
     */
    var paddingTop: Int = defaultPadding

    /**
     * 边框颜色
     */
    var borderColor: Int = Color.GRAY

    /**
     * 边框大小
     */
    var borderSize: Int = 0

    /**
     * 渐变色方向
     */
    var gradientDirection: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT

    /**
     * 文字颜色
     */
    var textColor: Int = Color.GRAY

    /**
     * 文字大小
     */
    var textSize: Int = 0

    /**
     * 字体粗细
     */
    var fontWeight: Int = 0

    /**
     * 字体
     */
    var typeface: Typeface? = null

    /**
     * 左边距
     */
    var marginStart: Int = 0

    /**
     * 右边距
     */
    var marginEnd: Int = 0

    /**
     * 上下边距
     */
    var marginBottom: Int = 0

    /**
     * 最小宽度
     */
    var minWidth: Int = 0

    /**
     * 最大宽度
     */
    var maxWidth: Int = 0

    /**
     * 最大行数
     */
    var maxLines: Int = 1

    /**
     * 行间距
     */
    var lineSpacing: Float? = null

    /**
     * 内容对齐方式
     */
    var alignment: Orientation = Orientation.LEFT

    /**
     * 控件重心
     */
    var gravity: Int = 0

    /**
     * 文字内容
     */
    var text: String = ""

    /**
     * 图片地址
     */
    var imageUrl: String? = null

    /**
     * 图片
     */
    var bitmap: Bitmap? = null

    /**
     * 左侧图片资源id
     */
    var iconResId: Int? = null

    /**
     * 右侧图片资源id
     */
    var rightIconRes: Int? = null

    /**
     * 左侧图片文字间隙
     */
    var leftIconGap: Int = 0

    /**
     * 右侧图片文字间隙
     */
    var rightIconGap: Int = 0

    /**
     * 阴影半径
     */
    var shadowRadius: Float? = null

    /**
     * 阴影颜色
     */
    var shadowColor: Int? = null

    /**
     * 图标内边距
     */
    var iconPadding: Int = 0

    /**
     * 左侧Icon
     */
    var leftIcon: Drawable? = null

    /**
     * 右侧Icon
     */
    var rightIcon: Drawable? = null

    /**
     * 着色
     */
    var tint: Int? = null

    /**
     * Equality is identity, or another TagConfig with the same tagType; text, colors and sizes are
     * ignored, so changing them never changes equality or moves the object within a hash set.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is TagConfig && tagType == other.tagType
    }

    /**
     * Uses only tagType, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return tagType.hashCode()
    }

    /**
     * Shows only the type; none of the style or content fields appear in the output.
     */
    override fun toString(): String {
        return "TagConfig(type=$tagType)"
    }

}
