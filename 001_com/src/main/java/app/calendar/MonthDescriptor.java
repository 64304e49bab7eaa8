/*
 * Describes one month of the calendar by month number, year, a date inside it and a display label.
 * Only the label can change after construction.
 */
package app.calendar;

import java.util.Date;

public class MonthDescriptor {
    public final int month;
    public final int year;
    public final Date date;
    public String label;

    public MonthDescriptor(int month, int year, Date date, String label) {
        this.month = month;
        this.year = year;
        this.date = date;
        this.label = label;
    }

    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The date is left out of this text; it shows only the label, month and year.
     */
    @Override
    public String toString() {
        return "MonthDescriptor{" +
                "label='" + label + '\'' +
                ", month=" + month +
                ", year=" + year +
                '}';
    }
}
