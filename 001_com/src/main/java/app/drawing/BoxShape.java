/*
 * Draws, in the chosen colour, the outline of the rectangle spanned by startPoint and endPoint, or
 * of the oval inscribed in it when filled is set.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

public class BoxShape extends Shape {

	public int color;
	public boolean filled = false;


	public BoxShape(PointF startPoint, PointF endPoint) {
		super(startPoint, endPoint);

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		paint.setColor(color);

		if (filled) {
			// Only the x order decides the corner order. When the end lies left of the start, both
			// points swap roles so the RectF gets the smaller x as left.
			if (endPoint.x < startPoint.x) {
				RectF rectF = new RectF(endPoint.x, endPoint.y, startPoint.x, startPoint.y);
				canvas.drawOval(rectF, paint);
			} else {
				RectF rectF = new RectF(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
				canvas.drawOval(rectF, paint);
			}
		} else {
			if (endPoint.x < startPoint.x) {
				RectF rectF = new RectF(endPoint.x, endPoint.y, startPoint.x, startPoint.y);
				canvas.drawRect(rectF, paint);
			} else {
				RectF rectF = new RectF(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
				canvas.drawRect(rectF, paint);
			}

		}

	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}
}
