/*
 * Makes a full-screen RelativeLayout with the start1 drawable as background, installs it as the
 * host's content view, and returns it.
 */
package app.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hundsun.khylib.R;

import java.lang.reflect.Field;

/**
 * 启动背景页
 */
public class StartBackground {

    public static RelativeLayout createStartLayout(final Activity host) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final RelativeLayout rlStartLayout = new RelativeLayout(host);
        rlStartLayout.setLayoutParams(params);

        // 静态设置开始背景
        try {
            // A reflective lookup: if start1 is missing, the exception is caught and the layout
            // has no background. getInt ignores its argument because the field is static.
            final Field field = R.drawable.class
                    .getField("start1");
            rlStartLayout.setBackgroundResource(field.getInt(field.getName()));
        } catch (final Exception e) {
            e.printStackTrace();
        }


        host.setContentView(rlStartLayout);
        return rlStartLayout;
    }
}
