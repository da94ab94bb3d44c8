/*
 * A request for a network URL with a non-empty name, both checked through AssertUtil at
 * construction. Its identifier is the URL unchanged, so requests for the same URL share one
 * identifier.
 */
package com.tencent.component.net.http.image;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.component.net.http.request.BaseRequest;
import com.tencent.component.utils.AssertUtil;

public class UrlRequest extends BaseRequest {
    private final String url;
    private final String name;

    public UrlRequest(String url, String name) {
        AssertUtil.assertTrue(isValid(url, name));

        this.name = name;
        this.url = url;
        setUrl(url);
    }

    public static boolean isValid(String url, String name) {
        return isNetworkUrl(url) && !TextUtils.isEmpty(name);
    }

    private static boolean isNetworkUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    public String getName() {
        return name;
    }

    @Override
    public String getIdentifier() {
        return UrlRequest.toIdentifier(url);
    }

    public static String toIdentifier(String url) {
        return url;
    }
}
