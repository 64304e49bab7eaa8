/*
 * Defines how placeholder layouts are inflated and shown in a content view's place, and how the
 * content is brought back.
 */
package app.ui.placeholder;

import android.view.View;

/**
 * 占位视图Host，用来显示实际占位视图。
 * <p/>
 * 占位视图模板动态加载，目标视图为实际显示位置的占位包装类，用来实现占位视图真实显示。
 */

public interface PlaceholderHost {

    View inflate(int resId);

    //显示目标内容视图
    void showContent();

    //显示占位视图
    void displayView(View view);

}
