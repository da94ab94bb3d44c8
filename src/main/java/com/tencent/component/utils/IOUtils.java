/*
 * Closes any Closeable in a finally block without letting an IOException escape.
 */
package com.tencent.component.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    /**
     * Closes without throwing; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is caught; runtime exceptions from close still propagate.
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
