/*
 * Stores resource ids, not resolved colours or drawables, so apply can resolve them again through
 * SkinManager each time the skin changes. Ids come in from the XML attributes through
 * loadFromAttributes and later through the onSet methods, and each of these stores them and calls
 * apply at once.
 */
package skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Keeps a TextView's text colour and compound drawable resources and sets them from the current
 * skin (SkinManager).
 */
public class TextHelper {

    // Attribute IDs in ascending order, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.drawableTop,
            android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight};
    // Index in ATTRS of the left, top, right and bottom drawables.
    private static final int[] DRAWABLE_INDEX = {3, 1, 4, 2};
    private final TextView view;
    private int textColorRes;
    /**
     * Compound drawable ids in left, top, right, bottom order, or start, top, end, bottom when
     * relative is true; 0 means none. For example, drawables[0] is read from
     * ATTRS[DRAWABLE_INDEX[0]], which is ATTRS[3], drawableLeft.
     */
    private final int[] drawables = new int[4];
    /**
     * Picks the TextView setter that apply uses; the last set call decides it, and
     * loadFromAttributes leaves it unchanged.
     */
    private boolean relative;

    private TextHelper(TextView view) {
        this.view = view;
    }

    public static TextHelper create(TextView view) {
        return new TextHelper(view);
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // Index 0 of the result is textColor, matching ATTRS; an attribute that is absent or not a
        // resource reference gives id 0.
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        textColorRes = a.getResourceId(0, 0);
        for (int i = 0; i < 4; i++) drawables[i] = a.getResourceId(DRAWABLE_INDEX[i], 0);
        a.recycle();
        apply();
    }

    public void onSetCompoundDrawables(int left, int top, int right, int bottom) {
        set(false, left, top, right, bottom);
    }

    public void onSetCompoundDrawablesRelative(int start, int top, int end, int bottom) {
        set(true, start, top, end, bottom);
    }

    /** Takes the text colour of the appearance style resid. */
    public void onSetTextAppearance(Context context, int resid) {
        // An appearance without textColor sets the id to 0, after which apply leaves the view's
        // current colour as it is.
        TypedArray a = context.obtainStyledAttributes(resid, new int[]{android.R.attr.textColor});
        textColorRes = a.getResourceId(0, 0);
        a.recycle();
        apply();
    }

    private void set(boolean relative, int... res) {
        this.relative = relative;
        // Only the first four ids are copied; both callers pass exactly four.
        System.arraycopy(res, 0, drawables, 0, 4);
        apply();
    }

    public void apply() {
        SkinManager skin = SkinManager.getInstance();
        Context context = view.getContext();
        if (textColorRes != 0) view.setTextColor(skin.getColor(context, textColorRes));
        // With all four ids at 0, no compound drawables are set at all, so the view keeps the ones
        // it already has.
        if (drawables[0] == 0 && drawables[1] == 0 && drawables[2] == 0 && drawables[3] == 0) return;
        android.graphics.drawable.Drawable[] d = new android.graphics.drawable.Drawable[4];
        for (int i = 0; i < 4; i++) d[i] = drawables[i] == 0 ? null : skin.getDrawable(context, drawables[i]);
        if (relative) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
        }
    }
}
