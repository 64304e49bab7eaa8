/*
 * Defines a callback that ties a calendar cell view to the date it shows.
 */
package app.calendar;

import com.squareup.timessquare.CalendarCellView;

import java.util.Date;

public interface DateCellListener {
    void bind(CalendarCellView cellView, Date date);
}
