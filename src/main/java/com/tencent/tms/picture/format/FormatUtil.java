package com.tencent.tms.picture.format;

import com.tencent.tms.picture.app.AstApp;

import java.util.Locale;

/**
 * Number and text formatting for labels and report names.
 */
public class FormatUtil {

    /**
     * Zero-padded to three digits: 5 gives "005", 1234 stays "1234".
     */
    public static String formatThreeDigits(int number) {
        return String.format(Locale.US, "%03d", number);
    }

    /**
     * A positive count shows as its number; zero or less shows the unit's own text (e.g. "评论").
     */
    public static String formatCountWithUnit(long count, int unitResId) {
        if (count > 0) {
            return String.valueOf(count);
        }
        return AstApp.getInstance().getString(unitResId);
    }

    /**
     * Bytes as B, KB or MB, e.g. 1572864 gives "1.50MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024f * 1024f));
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
