/*
 * Holds one image load. Four final fields fixed at construction identify it. Mutable fields are
 * filled in by the download and cache steps: the download and cache paths, the file name and the
 * two listeners.
 */
package com.tencent.component.image;

import android.text.TextUtils;

import com.tencent.component.cache.image.ImageCacheListener;
import com.tencent.component.image.ImageLoader.ImageLoadListener;
import com.tencent.component.image.ImageLoader.Options;
import com.tencent.component.net.http.image.ProgressListener;
import com.tencent.component.utils.AssertUtil;

public final class Request {
	public final String url;
	public final String origUrl;
	public final ImageLoadListener listener;
	public final Options options;
	public String downloadPath;
	public ProgressListener downloadListener;
	public String cachePath;
	public String fileName;
	public ImageCacheListener cacheListener;

	public Request(String url, String origUrl, ImageLoadListener listener, Options options) {
		// The URL must be non-empty.
		AssertUtil.assertTrue(!TextUtils.isEmpty(url));

		this.url = url;
		this.origUrl = origUrl;
		this.listener = listener;
		this.options = options;
	}

	/**
	 * Uses only the four final fields, so the hash stays stable while the mutable fields change
	 * and agrees with equals. With url hash h and the other three null, the result is 17·31⁴ +
	 * h·31³ = 15699857 + 29791·h, in wrapping int arithmetic.
	 */
	public int hashCode() {
		int result = 17;
		result = 31 * result + (url == null ? 0 : url.hashCode());
		result = 31 * result + (origUrl == null ? 0 : origUrl.hashCode());
		result = 31 * result + (listener == null ? 0 : listener.hashCode());
		result = 31 * result + (options == null ? 0 : options.hashCode());
		return result;
	}

	/**
	 * Two requests are equal when url, origUrl, listener and options all match, whatever their
	 * paths or listeners set later.
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if ((object == null) || (!(object instanceof Request))) {
			return false;
		}
		Request other = (Request)object;
		return (valuesEqual(url, other.url)) 
				&& (valuesEqual(origUrl, other.origUrl))
				&& (valuesEqual(listener, other.listener)) 
				&& (valuesEqual(options, other.options));
	}

	private static boolean valuesEqual(Object a, Object b) {
		// Null equals only null; otherwise a's equals decides.
		return a == null ? b == null : a.equals(b);
	}
}
