/*
 * Base class for drawable shapes. It owns the Paint, set by default to a 5 px anti-aliased stroke,
 * and the geometry that subclasses draw in their draw overrides.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public class Shape {
	public Path path;
	public Matrix matrix;
	public Paint paint;

	public PointF startPoint;
	public PointF endPoint;

	public final void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5f);
		paint.setStyle(Paint.Style.STROKE);

		if (startPoint == null)
			startPoint = new PointF();
		if (endPoint == null)
			endPoint = new PointF();
	}

	/**
	 * The points are copied, so the caller may reuse its PointF objects.
	 */
	public Shape(PointF startPoint, PointF endPoint) {
		this.startPoint = new PointF();
		this.startPoint.set(startPoint);
		this.endPoint = new PointF();
		this.endPoint.set(endPoint);

		initPaint();
	}

	public Shape(Path path) {
		this.path = path;
		initPaint();
	}

	public void setEndPoint(PointF endPoint) {
		this.endPoint.set(endPoint);
	}

	/**
	 * Only this constructor creates the Matrix; the others leave it null until setMatrix is
	 * called.
	 */
	public Shape() {
		matrix = new Matrix();
		initPaint();
	}

	public void draw(Canvas canvas) {
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public void setMatrix(Matrix m) {
		matrix = m;
	}

	public boolean isSelected() {
		return false;
	}

	public boolean handleTouch() {
		return false;
	}


}
