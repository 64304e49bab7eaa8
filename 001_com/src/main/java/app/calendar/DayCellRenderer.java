/*
 * Fills a calendar cell with the day-number layout and registers that layout's day and today text
 * views with the cell.
 */
package app.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellTextView;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.R;

public class DayCellRenderer implements CellRenderer {
    @Override
    public void render(CalendarCellView cellView) {
        // The layout is inflated with no parent and attached to the cell by hand afterwards.
        View inflate = LayoutInflater.from(cellView.getContext()).inflate(R.layout.tv_day, null);
        CalendarCellTextView tvDay = inflate.findViewById(R.id.tvDay);

        // The day text then takes its pressed, selected and checked states from the cell, so
        // state-based styling follows the cell.
        tvDay.setDuplicateParentStateEnabled(true);

        TextView tvToday = inflate.findViewById(R.id.tvToday);

        cellView.addView(inflate);
        // The cell must get both views, and the layout is already attached.
        cellView.setDayOfMonthTextView(tvDay, tvToday);
    }
}
