/*
 * Shows a date picker that opens on today and reports the choice through DateChangedCallback. The
 * result is a day/month/year string with two-digit day and month, or null when the date falls on
 * the wrong side of now for dateType. setDateType chooses DATE_BEFORE, which accepts past dates,
 * or DATE_AFTER, which accepts the rest. setCallback must be called before a date is picked.
 */
package com.lanlenix.ui.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

  private static final String DATE_SEPARATOR = "/";

  private DateChangedCallback dateChangedCallback;

  public static final int DATE_BEFORE = 30;
  public static final int DATE_AFTER = 31;
  /**
   * Stays 0 if setDateType is never called, which matches neither constant, so every pick reports
   * null.
   */
  private int dateType;

  public interface DateChangedCallback {
    void onDateChanged(String date);
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the current date as the default date in the picker
    final Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    // Create a new instance of DatePickerDialog and return it
    return new DatePickerDialog(getActivity(), this, year, month, day);
  }

  @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    // setDate is created after currentDate and keeps its time of day, so picking today's date is
    // never "before". Today is therefore accepted only for DATE_AFTER.
    Calendar currentDate = Calendar.getInstance();
    Calendar setDate = Calendar.getInstance();

    setDate.set(Calendar.YEAR, year);
    setDate.set(Calendar.MONTH, month);
    setDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    if (setDate.before(currentDate)) {
      if (dateType == DATE_BEFORE) {
        // DatePicker months are zero-based, hence the +1 before formatting.
        populateSetDate(year, month + 1, dayOfMonth);
      } else {
        dateChangedCallback.onDateChanged(null);
      }
    } else {
      if (dateType == DATE_AFTER) {
        populateSetDate(year, month + 1, dayOfMonth);
      } else {
        dateChangedCallback.onDateChanged(null);
      }
    }
  }

  /**
   * Pads day and month below 10 with a leading zero. For example, day 7 and month 3 give "07/03/"
   * followed by the year, and day 15 and month 11 give "15/11/" and the year.
   */
  public void populateSetDate(int year, int month, int day) {
    if (month < 10) {
      if (day < 10) {
        dateChangedCallback.onDateChanged("0" + day + DATE_SEPARATOR + "0" + month + DATE_SEPARATOR + year);
      } else {
        dateChangedCallback.onDateChanged(day + DATE_SEPARATOR + "0" + month + DATE_SEPARATOR + year);
      }
    } else {
      if (day < 10) {
        dateChangedCallback.onDateChanged("0" + day + DATE_SEPARATOR + month + DATE_SEPARATOR + year);
      } else {
        dateChangedCallback.onDateChanged(day + DATE_SEPARATOR + month + DATE_SEPARATOR + year);
      }
    }
  }

  public void setCallback(DateChangedCallback dateChangedCallback) {
    this.dateChangedCallback = dateChangedCallback;
  }

  public void setDateType(int dateType) {
    this.dateType = dateType;
  }
}
