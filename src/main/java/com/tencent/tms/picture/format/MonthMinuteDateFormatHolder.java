/*
 * Keeps one SimpleDateFormat with the pattern MM-dd HH:mm for each thread, built by initialValue
 * on that thread's first get(). The output has no year.
 */
package com.tencent.tms.picture.format;

import java.text.SimpleDateFormat;

/**
 * Date格式符的Holder类
 */
final class MonthMinuteDateFormatHolder extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("MM-dd HH:mm");
    }
}
