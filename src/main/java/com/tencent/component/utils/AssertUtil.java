/*
 * Throws an AssertionError without a message when the condition is false.
 */
package com.tencent.component.utils;

public class AssertUtil {
    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }
}
