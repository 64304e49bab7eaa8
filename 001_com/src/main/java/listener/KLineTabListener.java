package listener;

import java.util.ArrayList;

/**
 * Reports the K-line tab dialog's edits: the tab list (applied when isUpdate), a tab opened and a
 * tab added.
 */
public interface KLineTabListener {
    void onTabsChanged(ArrayList<String> tabs, boolean isUpdate);

    void onTabSelected(String title, int position);

    void onTabAdded(String title);
}
