/*
 * Accepts a response only when its stored content type, trimmed, starts with image or equals
 * application/octet-stream or application/x-bmp, all ignoring case. Any other non-empty type is
 * logged and rejected.
 */
package com.tencent.component.net.http.image;

import android.text.TextUtils;

import com.tencent.component.net.http.HttpResult;
import com.tencent.component.net.http.ResponseChecker;
import com.tencent.component.utils.StringUtils;
import com.tencent.component.utils.log.Logger;

import org.apache.http.HttpResponse;

class ImageContentChecker implements ResponseChecker {
    final ImageDownloader downloader;

    ImageContentChecker(ImageDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public boolean isValidResponse(HttpResult result, HttpResponse response) {
        String contentType = result.getData().contentType;

        if (!TextUtils.isEmpty(contentType)) {
            contentType = contentType.trim();
            // For example, " Image/PNG " trims to Image/PNG and passes, while text/html is logged
            // and refused.
            if (StringUtils.startsWithIgnoreCase(contentType, "image")
                    || "application/octet-stream".equalsIgnoreCase(contentType)
                    || "application/x-bmp".equalsIgnoreCase(contentType)) {
                return true;
            }

            Logger.error("ImageDownloader", "Content type mismatch , cotent-type :" + contentType);
            return false;
        }

        // a missing content type is rejected as well
        return false;
    }
}
