// Stands in for haibin CalendarView's Calendar (com.haibin.calendarview): one day of the month grid, with the mark (scheme) it may carry.
package com.haibin.calendarview;

import java.util.Locale;

public class Calendar {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private int schemeTextColor;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 1-based, January is 1. */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** The background of a marked day; 0 leaves it as it is. */
    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /** The text colour of a marked day; 0 leaves it as it is. */
    public int getSchemeTextColor() {
        return schemeTextColor;
    }

    public void setSchemeTextColor(int schemeTextColor) {
        this.schemeTextColor = schemeTextColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** The key of this day in a scheme map: yyyyMMdd, e.g. "20261105". */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
