package tabs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * The custom view of a message tab: its name and the dot that marks the selected tab (the first
 * tab starts selected).
 */
public class TabViews {

    public static View createTabView(Context context, int index, String title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        TextView name = new TextView(context);
        name.setId(R.id.indicator_tv_collect_my_new_text);
        name.setText(title);
        TextView dot = new TextView(context);
        dot.setId(R.id.indicator_tv_collect_my_new_messages);
        dot.setBackgroundColor(Color.RED);
        dot.setLayoutParams(new LinearLayout.LayoutParams(12, 12));
        dot.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        layout.addView(name);
        layout.addView(dot);
        return layout;
    }
}
