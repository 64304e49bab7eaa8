/*
 * Turns an epoch-millisecond time into display text: a localized today or yesterday prefix with
 * the clock time, a weekday and date for other days this year, or a full date with year.
 */
package com.lanlenix.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.lanlenix.R;

import java.util.Calendar;

public class DateUtils {
    public static String getFormattedDate(Context context, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();

        boolean sameYear = now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR);
        if (sameYear && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)){
            return context.getString(R.string.today) + " " + DateFormat.format("h:mm aa", smsTime);
        } else if (sameYear && now.get(Calendar.DAY_OF_YEAR) - smsTime.get(Calendar.DAY_OF_YEAR) == 1) {
            return context.getString(R.string.yesterday) + " " + DateFormat.format("h:mm aa", smsTime);
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format("EEEE, MMMM d, h:mm aa", smsTime).toString();
        } else {
            return DateFormat.format("MMMM dd yyyy, h:mm aa", smsTime).toString();
        }
    }
}
