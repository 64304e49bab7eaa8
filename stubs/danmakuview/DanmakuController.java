// Stand-in for the danmaku library's view controller and its click callback, not served.
package danmakuview;

import danmakumodel.DanmakuGroup;

public interface DanmakuController {
    interface ClickListener {
        boolean onDanmakuClick(DanmakuGroup group);

        boolean onViewClick(DanmakuController controller);

        boolean onDanmakuLongClick(DanmakuGroup group);
    }
}
