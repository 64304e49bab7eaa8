/*
 * Defines the single hook that fills a calendar cell view with its content.
 */
package app.calendar;

import com.squareup.timessquare.CalendarCellView;

public interface CellRenderer {
    void render(CalendarCellView cellView);
}
