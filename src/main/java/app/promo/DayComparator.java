/*
 * Answers whether two millisecond timestamps fall on the same local calendar date.
 */
package app.promo;

import java.util.Calendar;

/**
 * Compares two instants by calendar day in the device's default time zone.
 */
public class DayComparator {

    /**
     * True when both instants fall on the same year and day of year, e.g. 00:10 and 23:50 of one
     * date.
     */
    public static boolean isSameDay(long millisA, long millisB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millisA);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millisB);
        // The year must match too. Day 5 of two different years has the same DAY_OF_YEAR but is
        // not the same day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
