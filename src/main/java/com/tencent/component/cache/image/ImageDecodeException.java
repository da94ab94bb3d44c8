package com.tencent.component.cache.image;

/**
 * A file that gave no image when decoded.
 */
public class ImageDecodeException extends Exception {
    public ImageDecodeException(String message) {
        super(message);
    }
}
