package com.lanlenix.utils;

import java.util.Date;

/**
 * The date and time last picked in the appointment pickers, kept for the next picker until the
 * user logs out.
 */
public class DateTimePickerDialog {

    public static Date lastPicked;

    public static void reset() {
        lastPicked = null;
    }
}
