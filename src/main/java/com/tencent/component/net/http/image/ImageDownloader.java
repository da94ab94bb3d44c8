/*
 * An image downloader with the default setup that accepts only image content types, through
 * ImageContentChecker.
 */
package com.tencent.component.net.http.image;

import android.content.Context;

public class ImageDownloader extends BaseImageDownloader {
    public ImageDownloader(Context context) {
        super(context);
        setResponseChecker(new ImageContentChecker(this));
    }

}
