package tabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * Custom views of the app's text tabs: the title (relative_three) over a selection indicator
 * (indicator_tv). Tab 0 starts selected; the screens restyle them on tab changes.
 */
public class TabViewFactory {
    public static View createTabView(Context context, int index, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_view_item, null);
        TextView text = view.findViewById(R.id.relative_three);
        text.setText(title);
        text.setSelected(index == 0);
        view.findViewById(R.id.indicator_tv).setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    /** A tab that starts selected or not, whatever its position. */
    public static View createTabView(Context context, String title, boolean selected) {
        return createTabView(context, selected ? 0 : 1, title);
    }
}
