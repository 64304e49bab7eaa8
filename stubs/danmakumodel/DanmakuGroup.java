// Stand-in for the danmaku library's group of items under a touch, not served.
package danmakumodel;

import danmu.DanmuItem;

import java.util.ArrayList;
import java.util.List;

public class DanmakuGroup {
    public final List<DanmuItem> items = new ArrayList<>();

    public DanmuItem first() {
        return items.isEmpty() ? null : items.get(0);
    }
}
