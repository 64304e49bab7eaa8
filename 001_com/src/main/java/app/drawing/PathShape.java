/*
 * Strokes a caller-supplied Path in the chosen colour. The Path is kept by reference, so later
 * edits to it show on the next draw.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Path;

public class PathShape extends Shape {

	public int color;

	public PathShape(Path path) {
		super(path);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}

	public void setColor(int color) {
		this.color = color;
	}
}
