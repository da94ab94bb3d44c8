/*
 * An image downloader built with the caller's ClientOptions, whose response checker is a
 * ConfiguredContentChecker bound to this downloader.
 */
package com.tencent.component.net.http.image;

import android.content.Context;

import com.tencent.component.utils.HttpUtil.ClientOptions;

public class ConfiguredImageDownloader extends BaseImageDownloader {
    public ConfiguredImageDownloader(Context context, ClientOptions options) {
        super(context, options);
        setResponseChecker(new ConfiguredContentChecker(this));
    }

}
