/*
 * A listener for download progress; CacheResponseHandler passes a fraction, with 1.0 on
 * completion.
 */
package com.tencent.component.net.http.image;

import com.tencent.component.net.http.RequestListener;

public interface ProgressListener extends RequestListener {
    void onProgress(String url, long total, float percent);
}
