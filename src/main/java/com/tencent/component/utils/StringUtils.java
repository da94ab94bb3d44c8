/*
 * Extracts a URL's file name, formats dates, and checks case-insensitively for http and https
 * URLs.
 */
package com.tencent.component.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {
    /**
     * The last path segment of the url, without query or fragment: "http://a/b/c.jpg?x=1" gives
     * "c.jpg".
     */
    public static String getUrlFileName(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        // The fragment cuts only if it comes first: "a/b.png#x?y" ends at index 7, giving "b.png".
        if (h >= 0 && h < end) {
            end = h;
        }
        String path = url.substring(0, end);
        // With no slash lastIndexOf gives -1, so the whole path is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd".
     */
    public static String formatDate(long time) {
        // Formats in the default time zone, so one time can give different dates on different
        // devices.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static boolean isNetworkUrl(String url) {
        return startsWithIgnoreCase(url, "http://") || startsWithIgnoreCase(url, "https://");
    }

    public static boolean startsWithIgnoreCase(String str, String prefix) {
        // regionMatches gives false when the prefix is longer than str.
        return str != null && prefix != null && str.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
