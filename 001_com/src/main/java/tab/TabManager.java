package tab;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;

import theme.ThemeUtils;

/**
 * The main screen's bottom tabs: each child of the container is one tab. A tap selects it; the
 * selected tab takes the theme's accent colour, and a tab can show a red dot.
 */
public class TabManager {

    public interface TabSelectListener {
        void onTabSelected(int position);

        /** A tap on the tab at position, before it is selected; true consumes the tap. */
        default boolean onItemClick(int position) {
            return false;
        }
    }

    private final ViewGroup container;
    private TabSelectListener listener;
    private int selected;

    public TabManager(View container) {
        this.container = (ViewGroup) container;
        for (int i = 0; i < this.container.getChildCount(); i++) {
            final int position = i;
            this.container.getChildAt(i).setOnClickListener(v -> {
                if (listener == null || !listener.onItemClick(position)) selectTab(position);
            });
        }
        refreshTab(0, true);
    }

    public int getTabCount() {
        return container.getChildCount();
    }

    public void setOnTabChangeListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public void selectTab(int position) {
        if (position < 0 || position >= getTabCount()) return;
        refreshTab(position, true);
        if (listener != null) listener.onTabSelected(position);
    }

    /** Paints the tabs again in the current skin's colours, marking position as the selected one. */
    public void refreshTab(int position, boolean selectedState) {
        selected = position;
        container.setBackgroundColor(ThemeUtils.getColor(container.getContext(), R.color.bg_color));
        for (int i = 0; i < getTabCount(); i++) {
            View tab = container.getChildAt(i);
            boolean on = selectedState && i == selected;
            tab.setSelected(on);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(ThemeUtils.getColor(tab.getContext(), on ? R.color.base_color : R.color.text_important));
            }
        }
    }

    public void setRedDot(int position, boolean visible) {
        View tab = container.getChildAt(position);
        if (!(tab instanceof TextView)) return;
        GradientDrawable dot = null;
        if (visible) {
            int size = Math.round(8 * tab.getResources().getDisplayMetrics().density);
            dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFE94556);
            dot.setSize(size, size);
        }
        ((TextView) tab).setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
    }
}
