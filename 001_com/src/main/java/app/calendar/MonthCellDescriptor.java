/*
 * Holds the data for one day cell in a month grid. The date, the month flag, the today flag, the
 * value and whether the day can be selected are fixed at construction. Selection, highlight and
 * range state can change later through setters. Every field is public and also has a getter.
 */
package app.calendar;

import com.squareup.timessquare.RangeState;

import java.util.Date;

public class MonthCellDescriptor {
    public final Date date;
    public final boolean currentMonth;
    public final boolean today;
    public final int value;
    public final boolean selectable;
    public boolean isSelected;
    public boolean isHighlighted;
    public RangeState rangeState;

    /**
     * The parameters come in a different order from the fields: isSelected comes before isToday,
     * and the value and rangeState come last. Check the order when passing the booleans by
     * position.
     */
    public MonthCellDescriptor(Date date, boolean currentMonth, boolean selectable,
                               boolean isSelected, boolean isToday, boolean isHighlighted, int value,
                               RangeState rangeState) {
        this.date = date;
        this.currentMonth = currentMonth;
        this.selectable = selectable;
        this.isHighlighted = isHighlighted;
        this.isSelected = isSelected;
        this.today = isToday;
        this.value = value;
        this.rangeState = rangeState;
    }

    public Date getDate() {
        return date;
    }

    public RangeState getRangeState() {
        return rangeState;
    }

    public int getValue() {
        return value;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isToday() {
        return today;
    }

    /**
     * This setter and the two below are the only ways, besides direct field access, that the
     * cell's state changes after construction.
     */
    public void setHighlighted(boolean highlighted) {
        isHighlighted = highlighted;
    }

    public void setRangeState(RangeState rangeState) {
        this.rangeState = rangeState;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "MonthCellDescriptor{" +
                "date=" + date +
                ", value=" + value +
                ", isCurrentMonth=" + currentMonth +
                ", isSelected=" + isSelected +
                ", isToday=" + today +
                ", isSelectable=" + selectable +
                ", isHighlighted=" + isHighlighted +
                ", rangeState=" + rangeState +
                '}';
    }
}
