package com.tencent.tms.picture.format;

import com.tencent.tms.picture.business.config.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date labels. Each thread gets its own SimpleDateFormat through the two holders.
 */
public class DateUtil {

    private static final ThreadLocal DAY_FORMAT = new DayDateFormatHolder();
    private static final ThreadLocal MONTH_MINUTE_FORMAT = new MonthMinuteDateFormatHolder();

    /**
     * True when the time (epoch milliseconds) falls on the current local day.
     */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "MM-dd HH:mm" for a time in the current year, "yy-MM-dd" otherwise.
     */
    public static String formatDate(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        ThreadLocal holder = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? MONTH_MINUTE_FORMAT : DAY_FORMAT;
        return ((SimpleDateFormat) holder.get()).format(new Date(time));
    }

    /**
     * Fills the label's one %s with the time left to the next list refresh ("key_next_refresh_time_2")
     * as HH:mm:ss; a refresh that is due shows 00:00:00.
     */
    public static String formatCountdown(String label) {
        long left = AppSettings.getInstance().getLong("key_next_refresh_time_2", 0) - System.currentTimeMillis();
        long seconds = Math.max(0, left / 1000);
        String countdown = String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format(label, countdown);
    }
}
