package history;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture editor's list of drawing steps, shared by the editor screen and its drawing view.
 */
public class DrawHistory {
    private static final DrawHistory INSTANCE = new DrawHistory();
    private final List<DrawItem> items = new ArrayList<>();

    public static DrawHistory getInstance() { return INSTANCE; }

    public List<DrawItem> getItems() { return items; }

    public int getCount() { return items.size(); }

    public void add(DrawItem item) { items.add(item); }

    public void clear() { items.clear(); }

    /** Keeps the first count steps, dropping the ones undone after them. */
    public void truncate(int count) {
        while (items.size() > count) items.remove(items.size() - 1);
    }

    /** The selected step (to move or scale it), else a new step that is not in the list. */
    public DrawItem obtainItem() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isShowHandle()) return items.get(i);
        }
        return new DrawItem();
    }
}
