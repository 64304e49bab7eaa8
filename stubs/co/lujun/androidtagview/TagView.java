// Stand-in for androidtagview (co.lujun.androidtagview.TagView): one tag of a TagContainerLayout,
// a rounded, bordered text label, and the tag listener the callers implement.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        /** Long press on a tag. */
        void onTagLongClick(int position, String text);

        /** Tap on a tag. */
        void onTagClick(int position, String text);

        /** Drag of a selected tag (tags are not dragged here). */
        void onSelectedTagDrag(int position, String text);

        default void onTagCrossClick(int position) {
        }
    }

    /** colors: background, border, text, selected background. */
    public TagView(Context context, String text, int[] colors) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setText(text);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(colors[2]);
        setPadding((int) (8 * density), (int) (3 * density), (int) (8 * density), (int) (3 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(colors[0]);
        background.setStroke(Math.max(1, (int) (0.5f * density)), colors[1]);
        background.setCornerRadius(3 * density);
        setBackground(background);
    }
}
