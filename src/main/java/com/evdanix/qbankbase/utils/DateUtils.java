package com.evdanix.qbankbase.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /** Calendar days from one date to another (the same day gives 0). */
    public static int daysBetween(Date from, Date to) {
        return (int) ((dayStart(to) - dayStart(from)) / (24L * 60 * 60 * 1000));
    }

    /** Calendar months from now to the date (this month gives 0). */
    public static int monthsBetween(long date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(date);
        return (then.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + then.get(Calendar.MONTH) - now.get(Calendar.MONTH);
    }

    private static long dayStart(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
