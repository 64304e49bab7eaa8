package skin;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps a view's background resource and sets it from the current skin (SkinManager).
 */
public class SwipeHelper {

    private final View view;
    private int backgroundRes;

    public SwipeHelper(View view) {
        this.view = view;
    }

    /** Reads android:background from the view's attributes and applies it. */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        backgroundRes = a.getResourceId(0, 0);
        a.recycle();
        apply();
    }

    public void onSetBackgroundResource(int resId) {
        backgroundRes = resId;
        apply();
    }

    public void apply() {
        if (backgroundRes != 0) view.setBackground(SkinManager.getInstance().getDrawable(view.getContext(), backgroundRes));
    }
}
