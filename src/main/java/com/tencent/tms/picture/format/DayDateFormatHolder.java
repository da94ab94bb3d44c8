/*
 * Gives each thread its own SimpleDateFormat with the pattern yy-MM-dd. The formatter is built on
 * that thread's first get(), so threads never share an instance.
 */
package com.tencent.tms.picture.format;

import java.text.SimpleDateFormat;

/**
 * Date格式符的Holder类
 */
final class DayDateFormatHolder extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("yy-MM-dd");
    }
}
