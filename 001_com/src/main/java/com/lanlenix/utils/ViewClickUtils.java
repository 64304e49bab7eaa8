package com.lanlenix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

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

    /** Time of the last guarded click; 0 lets the next one through at once. */
    public static long lastClickTime;

    public static void reset() {
        lastClickTime = 0;
    }

    /** Makes the service phone in textView's text (appended when missing) open the dialer. */
    public static void setServiceNotice(TextView textView, Context context) {
        String phone = AppConstants.servicePhone;
        String text = textView.getText().toString();
        if (!text.contains(phone)) {
            text = text + phone;
        }
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(phone);
        span.setSpan(new ServiceLinkSpan(phone, context), start, start + phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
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
