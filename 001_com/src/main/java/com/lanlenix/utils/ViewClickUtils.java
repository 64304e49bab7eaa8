package com.lanlenix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Click helpers for views: one listener for many views, and the customer-service number as a
 * tappable span that opens the dialer.
 */
public class ViewClickUtils {

    /** Sets listener on every given view; null views are skipped. */
    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static class ServiceLinkSpan extends ClickableSpan {
        private final String phone;
        private final Context context;

        public ServiceLinkSpan(String phone, Context context) {
            this.phone = phone;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
