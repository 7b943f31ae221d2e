package com.zenrenex.widgets.calendarview;

/**
 * A month shown by CustomCalendarView. The month runs from 1 (January) to 12.
 */
public class CalendarMounth {

    private final int mounth;
    private final int year;

    public CalendarMounth(int mounth, int year) {
        this.mounth = mounth;
        this.year = year;
    }

    public int getMounth() {
        return mounth;
    }

    public int getYear() {
        return year;
    }
}
