/*
 * Draws a straight arrow from startPoint to endPoint in the chosen colour, with a filled, notched
 * head built from the direction of the line.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public class ArrowShape extends Shape {

	public int color;
	public double headAngle;

	public ArrowShape(PointF start, PointF end) {
		super(start, end);
		headAngle = Math.toRadians(30);
		paint.setStrokeWidth(8f);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		paint.setColor(color);
		canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

		drawArrow(canvas, startPoint.x, startPoint.y, endPoint.x, endPoint.y);
	}


	public void drawArrow(Canvas g2d,
						  float xCenter, float yCenter, float x, float y) {
		// The head sides sit atan(0.5), about 26.6 degrees, off the shaft and are sqrt(980), about
		// 31.3 px, long. For an arrow from (0,0) to (100,0), the back corners come out at (72,-14)
		// and (72,14).
		double angle = Math.atan(0.5);
		double headLength = Math.sqrt(980);
		double[] point1 = rotateAndScale(x - xCenter, y - yCenter, angle, true,
				headLength);
		double[] point2 = rotateAndScale(x - xCenter, y - yCenter, -angle, true,
				headLength);
		float left_x = (float) (x - point1[0]), left_y = (float) (y - point1[1]);
		float right_x = (float) (x - point2[0]), right_y = (float) (y - point2[1]);

		g2d.drawLine(xCenter, yCenter, x, y, paint);

		Path triangle = new Path();
		triangle.moveTo(x, y);
		triangle.lineTo(left_x, left_y);
		// The notch is the weighted point (3·left + 2·tip + 3·right)/8, which lies just toward the
		// tip. In the example above it lands at (79,0).
		triangle.lineTo((3.0f * left_x + x * 2 + 3 * right_x) / 8, (3.0f * left_y + 2 * y + 3 * right_y) / 8);
		triangle.lineTo(right_x, right_y);
		triangle.close();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		g2d.drawPath(triangle, paint);
	}

	/**
	 * Rotates the vector by theta and, if needScale is set, resizes it to length scale; otherwise
	 * both results stay 0. A zero vector, as when start equals end, gives NaN.
	 */
	public double[] rotateAndScale(float orix, float oriy,
								   double theta, boolean needScale, double scale) {
		double[] xy = new double[2];
		double out_x = orix * Math.cos(theta) - oriy * Math.sin(theta);
		double out_y = orix * Math.sin(theta) + oriy * Math.cos(theta);
		if (needScale) {
			double mo = Math.sqrt(out_x * out_x + out_y * out_y);
			xy[0] = (out_x / mo) * scale;
			xy[1] = (out_y / mo) * scale;
		}
		return xy;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
