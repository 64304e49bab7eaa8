/*
 * Wraps another click listener and drops repeat clicks on a view that come within 1500 ms of the
 * last accepted click. The accepted time is stored on the view itself as a tag keyed by the view's
 * id, so every wrapper attached to that view shares the same timing.
 */
package app.click;

import android.view.View;

import com.netease.nis.basesdk.Logger;

public class DebouncedClickListener implements View.OnClickListener {
    /**
     * 最小点击时间间隔
     */
    private static final int MIN_DELAY = 1500;

    public final View.OnClickListener delegate;
    /**
     * 是否忽略重复点击
     */
    public boolean ignoreClicks = true;

    public DebouncedClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unused")
    public void setIgnoreClicks(boolean ignoreClicks) {
        this.ignoreClicks = ignoreClicks;
    }

    @Override
    public void onClick(View v) {
        long lastClickTime = 0;
        long currentTime = System.currentTimeMillis();
        if (v.getTag(v.getId()) != null) {
            lastClickTime = (long) v.getTag(v.getId());
        }

        // A click is accepted when no time is stored yet or more than 1500 ms have passed. For
        // example, with the last click at 1000, a click at 2600 passes and one at 2400 does not.
        // Only accepted clicks refresh the stored time.
        if (lastClickTime == 0 || currentTime - lastClickTime > MIN_DELAY) {
            // 处理点击事件
            if (null != delegate) {
                this.delegate.onClick(v);
            }
            // 记录点击事件时间
            v.setTag(v.getId(), currentTime);
        } else {
            if (ignoreClicks) {
                Logger.d("本次点击丢弃");
            } else if (null != delegate) {
                this.delegate.onClick(v);
            }
        }
    }
}
