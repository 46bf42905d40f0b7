package ext.base.core;

import ext.base.util.BcCompareUtil.Comparison;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日時ユーティリティ（ミリセカンド→時間計算）。
 */
public final class BcTimeUtil {

    private BcTimeUtil() {
    }

    /**
     * A duration split into hours, minutes, seconds and milliseconds. Hours are not wrapped at
     * 24.
     */
    public static class TimeStructure {
        public long hour;
        public int minute;
        public int second;
        public int milliSecond;
    }

    /**
     * The current time in the default time zone.
     */
    public static Calendar createCalendar() {
        return Calendar.getInstance();
    }

    /**
     * Compares by instant and returns a Comparison value. Null sorts before any time, and two
     * nulls are equal.
     */
    public static int compare(Calendar c1, Calendar c2) {
        int v;
        if (c1 == null || c2 == null) {
            v = (c1 == null ? 0 : 1) - (c2 == null ? 0 : 1);
        } else {
            v = Long.compare(c1.getTimeInMillis(), c2.getTimeInMillis());
        }
        return v < 0 ? Comparison.less.value : v > 0 ? Comparison.greater.value : Comparison.equals.value;
    }

    public static TimeStructure toTimeStructure(long millis) {
        TimeStructure ts = new TimeStructure();
        ts.milliSecond = (int) (millis % 1000);
        ts.second = (int) (millis / 1000 % 60);
        ts.minute = (int) (millis / 60000 % 60);
        ts.hour = millis / 3600000;
        return ts;
    }

    /**
     * "H:mm:ss", or "H:mm:ss.SSS" when withMillis is true.
     */
    public static String toDurationString(TimeStructure ts, boolean withMillis) {
        String s = String.format("%d:%02d:%02d", ts.hour, ts.minute, ts.second);
        if (withMillis) {
            s += String.format(".%03d", ts.milliSecond);
        }
        return s;
    }

    public static String toDurationString(long millis) {
        return toDurationString(toTimeStructure(millis), false);
    }

    /**
     * The date as the int yyyyMMdd, or 0 for null.
     */
    public static int toYyyyMMdd(Calendar calendar) {
        if (calendar == null) {
            return 0;
        }
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Formats with a SimpleDateFormat pattern in the calendar's own time zone.
     */
    public static String toString(Calendar calendar, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
