/*
 * A movable multi-line text label with a translucent backing box and a handle icon at its top-left
 * corner, all drawn through the shape's matrix. handleTouch maps the box and handle into screen
 * space and tests the point held in endPoint against them, either toggling the selection or
 * calling the listener. draw repeats the measuring done in measure, then renders the box, the
 * handle and the text.
 */
package app.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.screenshot.ScreenshotConfig;
import app.screenshot.Undoable;

import com.example.imageedit.R;

public class TextShape extends Shape {

	public String text;
	public int color;
	public float textWidth;
	public float textHeight;
	public boolean showHandle = true;
	public Bitmap handleIcon;
	public float handleSize;

	public Undoable listener;

	/**
	 * Relies on the implicit Shape() call for a non-null matrix and for points at the origin.
	 */
	public TextShape(Context context) {
		handleIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.cha);
		handleSize = 40f;
		paint.setTextSize(ScreenshotConfig.translateOffset);
	}

	/**
	 * Expects the touch position in endPoint. A hit on the shown handle notifies the listener and
	 * returns false. A hit on the box toggles the handle and returns true. A miss hides a shown
	 * handle and returns true; otherwise it returns false.
	 */
	@Override
	public boolean handleTouch() {

		measure();

		// The box is padded by the font descent on every side. The handle square of side
		// handleSize is centred on the padded top-left corner.
		float Xmargin = paint.descent();
		float Ymargin = Xmargin;
		float[] original_xy = new float[]{endPoint.x, endPoint.y};
		RectF rectf = new RectF(-Xmargin - handleSize / 2f, -Ymargin - handleSize / 2f,
				-Xmargin + handleSize / 2f, -Ymargin + handleSize / 2f);
		float[] handleCorners = new float[]{
				-Xmargin - handleSize / 2f, -Ymargin - handleSize / 2f,
				-Xmargin + handleSize / 2f, -Ymargin - handleSize / 2f,
				-Xmargin + handleSize / 2f, -Ymargin + handleSize / 2f,
				-Xmargin - handleSize / 2f, -Ymargin + handleSize / 2f,
		};
		// Local corners are mapped to screen space, so the test matches the box as it is drawn
		// after moving, scaling or rotating.
		matrix.mapPoints(handleCorners);

		// 先确定控制柄是否被点击
		if (GeometryUtils.segmentsIntersect(new PointF(handleCorners[0], handleCorners[1]), new PointF(handleCorners[2], handleCorners[3]),
				new PointF(handleCorners[4], handleCorners[5]), new PointF(handleCorners[6], handleCorners[7]),
				new PointF(original_xy[0], original_xy[1])) && showHandle) {
			if (listener != null)
				listener.onHandleClicked();

			return false;
		}


		float[] boxCorners = new float[]{
				-Xmargin, -Ymargin,
				Xmargin + textWidth, -Ymargin,
				Xmargin + textWidth, Ymargin + textHeight,
				-Xmargin, Ymargin + textHeight,
		};
		matrix.mapPoints(boxCorners);

		//选中文本框
		if (GeometryUtils.segmentsIntersect(new PointF(boxCorners[0], boxCorners[1]), new PointF(boxCorners[2], boxCorners[3]),
				new PointF(boxCorners[4], boxCorners[5]), new PointF(boxCorners[6], boxCorners[7]),
				new PointF(original_xy[0], original_xy[1]))) {
			if (showHandle) {
				showHandle = false;
			} else showHandle = true;
			return true;
		} else {
			if (showHandle) {
				showHandle = false;
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isSelected() {
		return showHandle;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		canvas.save();
		// canvas.setMatrix replaces the canvas transform rather than adding to it; save and
		// restore bring back the previous one.
		paint.setStrokeWidth(1f);
		canvas.setMatrix(matrix);
		String[] texts = text.split("\n");
		// Baselines step by descent minus ascent. With ascent -30 and descent 8, two lines sit at
		// 30 and 68, and textHeight becomes 76.
		float y = -paint.ascent();
		textWidth = 0;
		if (texts != null) {
			for (int i = 0; i < texts.length; i++) {
				if (i > 0) {
					y += paint.descent() - paint.ascent();
				}
				textWidth = textWidth < paint.measureText(texts[i]) ?
						paint.measureText(texts[i]) : textWidth;
			}
		}
		textHeight = y + paint.descent();
		float Xmargin = paint.descent();
		float Ymargin = Xmargin;
		float[] pts = new float[]{
				-Xmargin, -Ymargin,
				Xmargin + textWidth, -Ymargin,
				Xmargin + textWidth, Ymargin + textHeight,
				-Xmargin, Ymargin + textHeight,
		};
		Path path = new Path();
		path.setLastPoint(pts[0], pts[1]);
		path.lineTo(pts[2], pts[3]);
		path.lineTo(pts[4], pts[5]);
		path.lineTo(pts[6], pts[7]);
		path.close();
		// Draws a translucent black backing, then a grey outline and the handle only while the
		// label is selected.
		paint.setColor(0x44000000);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		if (showHandle) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xFF909090);
			canvas.drawPath(path, paint);

			//绘制控制柄
			canvas.drawBitmap(handleIcon, null, new RectF(-Xmargin - handleSize / 2f, -Ymargin - handleSize / 2f,
					-Xmargin + handleSize / 2f, -Ymargin + handleSize / 2f), paint);
		}


		// Text is drawn last so it sits above the backing; paint is left in FILL style with the
		// text colour.
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		if (texts != null) {
			float lineY = -paint.ascent();
			for (int i = 0; i < texts.length; i++) {
				if (i > 0) {
					lineY += paint.descent() - paint.ascent();
				}
				canvas.drawText(texts[i], 0, lineY, paint);
			}
		}
		canvas.restore();
	}

	public final void measure() {
		// split drops trailing empty strings, so a final newline adds no line. A null text throws
		// here and in draw.
		String[] texts = text.split("\n");
		float y = -paint.ascent();
		textWidth = 0;
		if (texts != null) {
			for (int i = 0; i < texts.length; i++) {
				if (i > 0) {
					y += paint.descent() - paint.ascent();
				}
				textWidth = textWidth < paint.measureText(texts[i]) ?
						paint.measureText(texts[i]) : textWidth;
			}
		}
		textHeight = y + paint.descent();
	}


	public void setText(String text) {
		this.text = text;
	}


	public void setColor(int color) {
		this.color = color;
	}

	public void setShowHandle(boolean showHandle) {
		this.showHandle = showHandle;
	}

	public void setListener(Undoable listener) {
		this.listener = listener;
	}
}
