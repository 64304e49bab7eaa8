package tabview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * Custom views for TabLayout tabs: a title (R.id.tab_tv) over an indicator (R.id.v_indicator).
 * A selected tab shows a bold, selected title and its indicator; the listeners restyle them.
 */
public class TabViewFactory {

    /** The first tab (index 0) starts selected. */
    public static View createTabView(Context context, int index, String title) {
        return createTabView(context, title, index == 0);
    }

    public static View createTabView(Context context, String title, boolean selected) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_tab_item, null);
        TextView titleView = view.findViewById(R.id.tab_tv);
        titleView.setText(title);
        titleView.setSelected(selected);
        titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        view.findViewById(R.id.v_indicator).setVisibility(selected ? View.VISIBLE : View.GONE);
        return view;
    }
}
