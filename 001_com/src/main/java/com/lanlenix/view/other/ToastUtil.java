/*
 * Shows a long toast with a custom layout. Each call inflates a fresh layout, writes the message
 * into it and shows it.
 */
package com.lanlenix.view.other;

import com.lanlenix.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Holds the text view of the most recent toast; every show call overwrites it.
     */
    public static TextView messageView;

    public static void show(Context context, String msg) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_custom_layout, null);
        messageView = toastRoot.findViewById(R.id.toast_message);
        messageView.setText(msg);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
    }
}
