package com.tencent.component.net.http.image;

import android.text.TextUtils;

import com.tencent.component.net.http.HttpResult;
import com.tencent.component.net.http.ResponseChecker;
import com.tencent.component.utils.StringUtils;
import com.tencent.component.utils.log.Logger;

import org.apache.http.HttpResponse;

/**
 * Checker of the configured downloader, which fetches files of any kind: it only turns away text
 * (such as a Wi-Fi login page served in place of the file) and responses without a type.
 */
class ConfiguredContentChecker implements ResponseChecker {
    final ConfiguredImageDownloader downloader;

    ConfiguredContentChecker(ConfiguredImageDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public boolean isValidResponse(HttpResult result, HttpResponse response) {
        String contentType = result.getData().contentType;
        if (TextUtils.isEmpty(contentType)) {
            return false;
        }
        contentType = contentType.trim();
        if (StringUtils.startsWithIgnoreCase(contentType, "text")) {
            Logger.error("ImageDownloader", "Content type mismatch , cotent-type :" + contentType);
            return false;
        }
        return true;
    }
}
