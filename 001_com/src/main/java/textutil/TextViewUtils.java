/*
 * Helpers for TextView work: two dp to pixel conversions, and mapping a touch point to a character
 * offset with adjustments around line breaks.
 */
package textutil;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewUtils {

    public static int dpToPxSystem(final float dpValue){
        // Uses system display metrics rather than an app context, and the cast truncates: 10 dp at
        // density 2.75 gives 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPxInContext(Context context, final float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int)(dp * scale + 0.5f);
    }

    public static int getOffsetAt(TextView textView, int x, int y, int initialOffset) {
        final Layout layout = textView.getLayout();

        // No layout exists before the view has been measured, so -1 is returned.
        if (layout == null) {
            return -1;
        }
        int initialLine = layout.getLineForVertical(y);

        // When initialOffset opens a line, a touch past the midpoint between the previous
        // character's x and the touched line's right edge moves it back one; x1 100 and lineRight
        // 300 give 200.
        if (isLineStart(layout, initialOffset)) {
            int x1 = (int) layout.getPrimaryHorizontal(initialOffset - 1);
            int lineRight = (int) layout.getLineRight(initialLine);

            int processedX1 = lineRight - (lineRight - x1) / 2;
            if (x > processedX1) {
                initialOffset--;
            }
        }

        final int lineNumber = layout.getLineForOffset(initialOffset);
        final int lineTop = layout.getLineTop(lineNumber);
        final int lineBottom = layout.getLineBottom(lineNumber);
        final int clickableRange = (lineBottom - lineTop) / 2;

        // Touches within half a line height below or above the line holding initialOffset snap to
        // that line.
        if (initialLine == lineNumber + 1 && ((y - lineBottom) < clickableRange)) {
            initialLine = lineNumber;
        } else if (initialLine == lineNumber - 1 && ((lineTop - y) < clickableRange)) {
            initialLine = lineNumber;
        }

        int offset = layout.getOffsetForHorizontal(initialLine, x);

        if (offset < textView.getText().length() - 1) {
            // If the next character opens a new line, a touch beyond the midpoint steps past this
            // line's last character, letting the result reach the line end.
            if (isLineStart(layout, offset + 1)) {
                int x1 = (int) layout.getPrimaryHorizontal(offset);
                int lineRight = (int) layout.getLineRight(initialLine);

                int processedX1 = lineRight - (lineRight - x1) / 2;
                if (x > processedX1) {
                    offset++;
                }
            }
        }
        return offset;
    }

    public static boolean isLineStart(Layout layout, int offset) {
        // Offset 0 never counts as a line start; otherwise it does when the previous character
        // sits on the line just before.
        if (offset > 0) {

            if (layout.getLineForOffset(offset) == layout.getLineForOffset(offset - 1) + 1) {
                return true;
            }
        }
        return false;
    }
}
