/*
 * Starts link handling: a non-empty string is parsed into a Uri, and only links with the tmsp
 * scheme are passed on to UriRouter. Other schemes, a null scheme and an empty string all do
 * nothing.
 */
package com.tencent.tms.picture.business.link;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class SchemeLauncher {
	public final static void launch(Context ctx, String uriStr, Bundle params) {
		if (!TextUtils.isEmpty(uriStr)) {
			launch(ctx, Uri.parse(uriStr), params);
		}
	}

	public final static void launch(Context ctx, String uriStr) {
		launch(ctx, uriStr, null);
	}

	public final static void launch(Context ctx, Uri uri, Bundle params) {

		String scheme = uri.getScheme();

		// 处理 tmsp 开头的所有链接。
		if (scheme != null) {
			if (scheme.equals("tmsp")) {
				dispatchToUriRouter(ctx, uri, params);
			}
		}
	}

	private static boolean dispatchToUriRouter(Context ctx, Uri uri,
			Bundle params) {
		// The router's boolean result is returned here, but the public launch methods drop it.
		return UriRouter.route(ctx, uri, params);

	}
}
