package listener;

import com.lanlenix.model.price.SpotTabInfo;

import java.util.ArrayList;

/**
 * Reports the spot tab dialog's edits: the tab list (saved or not), a tab opened and a tab added.
 */
public interface DialogTabListener {
    void onTabsChanged(ArrayList<SpotTabInfo.TabInfo> tabs, boolean isRef);

    void onTabClick(SpotTabInfo.TabInfo tabInfo, int position);

    void onTabAdded(SpotTabInfo.TabInfo tabInfo);
}
