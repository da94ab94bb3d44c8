package com.tencent.component.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding from a file or from bytes. Files are read through a buffered stream.
 */
public class DecodeUtils {
    private static final int BUFFER_SIZE = 16 * 1024;

    public static Bitmap decode(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path), BUFFER_SIZE);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public static Bitmap decode(byte[] data, int offset, int length, BitmapFactory.Options options) {
        return BitmapFactory.decodeByteArray(data, offset, length, options);
    }

    /**
     * Reads only the size of the image into options.outWidth and outHeight.
     */
    public static void decodeBounds(String path, BitmapFactory.Options options) {
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inJustDecodeBounds = false;
    }
}
