/*
 * Shows a small centered status dialog with an icon and a message, built through create, which
 * applies the theme, the layout and center gravity. setIcon and setMessage look up views inside
 * that layout, so they need a dialog returned by create.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class StatusDialog extends Dialog {
    public StatusDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static StatusDialog create(Context context) {
        StatusDialog statusDialog = new StatusDialog(context, R.style.StatusDialogTheme);
        statusDialog.setContentView(R.layout.dialog_status);
        statusDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return statusDialog;
    }

    public void setIcon(Context context, int i) {
        ImageView imageView = findViewById(R.id.image_view_07c8);
        imageView.setImageResource(i);
        // Only the loading icon is animated: an animation is loaded from a resource id, started
        // and attached to the image. Any other icon stays still.
        if (i == R.mipmap.icon_simplehud_loading) {
            Animation loadAnimation = AnimationUtils.loadAnimation(context, 2130772042);
            loadAnimation.start();
            imageView.startAnimation(loadAnimation);
        }
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.text_07c9)).setText(message);
    }
}
