package history;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * One drawing step of the picture editor: its style (2 box, 3 path, 4 arrow/stamp, 5 text), colour,
 * path, start and latest point, text, transform and selection.
 */
public class DrawItem {
    private int type;
    private int color;
    private Path path;
    private PointF startPoint;
    private PointF endPoint;
    private PointF center;
    private Matrix matrix = new Matrix();
    private String text;
    private boolean selected;

    public int getType() { return type; }

    public void setStyle(int style) { this.type = style; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public Path getPath() { return path; }

    public void setPath(Path path) { this.path = path; }

    public PointF getStartPoint() { return startPoint; }

    public void setStartPoint(float x, float y) { startPoint = new PointF(x, y); }

    public PointF getEndPoint() { return endPoint; }

    /** The point the finger has reached; the shape ends there. */
    public void addPoint(float x, float y) { endPoint = new PointF(x, y); }

    public PointF getCenter() { return center; }

    public void setCenter(PointF center) { this.center = center; }

    public Matrix getMatrix() { return matrix; }

    public void setMatrix(Matrix matrix) { this.matrix = matrix; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public void setSelected(boolean selected) { this.selected = selected; }

    /** A selected item shows its move and scale handle. */
    public boolean isShowHandle() { return selected; }
}
