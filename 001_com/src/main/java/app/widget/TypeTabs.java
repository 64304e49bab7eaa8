/*
 * Drives a bar of five tabs found by id in a given view. Taps and programmatic calls all go
 * through updateSelection, which updates each tab's selected look, tells the listener and records
 * the selected index. User taps first let the listener consume the tap through onItemClick. Tab 2
 * hides its label while selected, and tab 1 can load its icons from findType.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.model.FindTypeList;

public class TypeTabs {
    /**
     * Starts at -1, so the first selection of any index counts as a change.
     */
    public int selected = -1;

    public static final int[] TAB_IDS = new int[]{
            R.id.rl_tab_index,
            R.id.rl_tab_favorite,
            R.id.rl_tab_icon,
            R.id.rl_tab_message,
            R.id.rl_tab_mine
    };
    public Context context;
    /**
     * Holders are stored in the same order as TAB_IDS, so an index means the same tab everywhere.
     */
    public TabViewHolder[] tabs = new TabViewHolder[TAB_IDS.length];
    /**
     * A no-op default, so selection works before setListener is called.
     */
    public TabListener listener = new TabListener() {
        @Override
        public void onTabSelected(int selected) {
        }

        @Override
        public boolean onItemClick(int selected) {
            return false;
        }
    };

    public FindTypeList.FindType findType;

    public TypeTabs(View view) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new TabViewHolder(
                    view.findViewById(TAB_IDS[i]));
            if (i == 2) {
                tabs[i].setHideLabel(true);
            }
            tabs[i].label = tabs[i].root.findViewById(R.id.tv_tab_title);
            tabs[i].icon = tabs[i].root.findViewById(R.id.iv_tab_icon);
            tabs[i].indicator = tabs[i].root.findViewById(R.id.red_dot_temp);

            final int index = i;
            tabs[i].root.setOnClickListener(tabView -> onTabClick(index, tabView));
        }
    }

    private void onTabClick(int index, View view) {
        updateSelection(index, true/*user selected*/, false);
    }

    public void select(int index) {
        updateSelection(index, false/*user selected*/, false);
    }

    public void selectWithNotify(int index, boolean forceUpdate) {
        updateSelection(index, false/*user selected*/, forceUpdate);
    }

    public final void updateSelection(int index, boolean fromUser, boolean forceUpdate) {
        // A change applies when index differs from selected and, for user taps only, onItemClick
        // returned false; forceUpdate applies it regardless. With selected 2: a tap on 2 does
        // nothing, and a tap on 4 refreshes and notifies if onItemClick returns false.
        // selectWithNotify(2, true) refreshes tab 2 again.
        if ((fromUser ? !listener.onItemClick(index) : true) && selected != index
                || forceUpdate
        ) {
            refreshTabs(index);
            listener.onTabSelected(index);
            // selected is written after the listener runs, so during onTabSelected the field still
            // holds the old index.
            selected = index;
        }
    }

    public int getCount() {
        return TAB_IDS.length;
    }

    public void refreshTabs(int selected) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].applySelected(i == selected);

            // For tab 1, when findType says isIcon, Glide loads the selected or unselected image
            // into the icon using the context field.
            if (i == 1 && findType != null && findType.isIcon()) {
                if (i == selected) {
                    Glide.with(context).load(findType.getIconSelect()).into(tabs[i].icon);
                } else {
                    Glide.with(context).load(findType.getIconUnSelect()).into(tabs[i].icon);
                }
            }
        }
    }

    public void setIndicator(int index, boolean visible) {
        // index must be from 0 to 4, or the array access throws.
        tabs[index].setIndicatorVisible(visible);
    }


    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    public interface TabListener {
        void onTabSelected(int selected);

        boolean onItemClick(int selected);
    }

    public class TabViewHolder {
        public View root;
        public ImageView icon;
        public TextView label;
        public View indicator;
        public boolean hideLabel;

        public TabViewHolder(View root) {
            this.root = root;
        }

        public void setIndicatorVisible(boolean on) {
            indicator.setVisibility(on ? View.VISIBLE : View.GONE);
        }

        public void applySelected(boolean selected) {
            label.setSelected(selected);
            icon.setSelected(selected);

            // A tab with hideLabel shows no label while selected, and its icon is asked to lay out
            // again.
            if (hideLabel) {
                label.setVisibility(selected ? View.GONE : View.VISIBLE);
                icon.requestLayout();
            }
        }

        public void setHideLabel(boolean hide) {
            hideLabel = hide;
        }
    }


}
