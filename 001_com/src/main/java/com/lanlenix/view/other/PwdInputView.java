/*
 * Replaces the EditText's own drawing with six outlined boxes and one digit or dot per box. The
 * constructor limits input to six digits and hides the cursor and the background. onDraw doesn't
 * call super, so the field's normal text is never drawn; each pass reads the current text, and
 * edits redraw through the EditText's own invalidation.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A six-digit password field drawn as a row of boxes, one character a box; with shadow passwords
 * on, each typed character shows as a dot.
 */
public class PwdInputView extends AppCompatEditText {

    private static final int LENGTH = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shadowPasswords;
    private ViewType viewType = ViewType.DEFAULT;

    /** How the boxes are drawn: DEFAULT draws each box with its own border. */
    public enum ViewType {
        DEFAULT
    }

    public PwdInputView(Context context) {
        this(context, null);
    }

    public PwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set from XML, and the length cap keeps every character
        // in a box.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // Without a background only the boxes show.
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.parseColor("#FFCCCCCC"));
        textPaint.setColor(Color.parseColor("#FF333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setShadowPasswords(boolean shadowPasswords) {
        this.shadowPasswords = shadowPasswords;
        invalidate();
    }

    public void setPwdInputViewType(ViewType viewType) {
        this.viewType = viewType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each box is a sixth of the width: 360 px gives 60 px boxes.
        float box = (float) getWidth() / LENGTH, h = getHeight();
        textPaint.setTextSize(h * 0.4f);
        CharSequence text = getText() == null ? "" : getText();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * box;
            // The 1 px inset keeps each stroke inside its box, apart from its neighbour's.
            canvas.drawRect(left + 1, 1, left + box - 1, h - 1, boxPaint);
            // Boxes past the typed length stay empty.
            if (i >= text.length()) continue;
            if (shadowPasswords) {
                // Dots have a radius of 10% of the height.
                canvas.drawCircle(left + box / 2, h / 2, h * 0.1f, textPaint);
            } else {
                // ascent is negative and descent positive, so subtracting their mean centres the
                // glyph on h/2. With ascent -28 and descent 7, the baseline lands at h/2 + 10.5.
                canvas.drawText(String.valueOf(text.charAt(i)), left + box / 2, h / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
    }
}
