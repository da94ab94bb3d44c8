package com.tencent.component.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.component.cache.CacheManager;
import com.tencent.component.cache.file.FileCache;
import com.tencent.component.cache.image.ImageCacheService;
import com.tencent.component.net.http.image.ImageDownloader;
import com.tencent.component.net.http.image.UrlRequest;
import com.tencent.component.ui.widget.drawable.ImageDrawable;
import com.tencent.component.utils.log.Logger;
import com.tencent.component.utils.thread.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Loads images by URL: a decoded image still in memory comes back at once; otherwise the file
 * already cached is decoded, or the URL is downloaded into the file cache first (with progress),
 * and the drawable reaches the listener on the main thread. Loads of one key share one download
 * and decode; each listener gets its own request's original URL and options.
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";

	private static volatile ImageLoader instance;

	final ImageCacheService imageCache;
	private final FileCache fileCache;
	private final ImageDownloader downloader;
	private final ThreadPool threadPool = new ThreadPool("image-loader", 2, 2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Requests waiting under each key. The first request of a key starts the work; later ones
	 * wait with it and are told together.
	 */
	private final HashMap<String, ArrayList<Request>> pendingRequests = new HashMap<String, ArrayList<Request>>();

	/**
	 * With tryStream set (the default) the image may come back as one that decodes its frames from
	 * the file only while it is shown; with it off the drawable comes with a bitmap in hand. A load
	 * with options gets a bitmap of its own (its caller may recycle it); only loads without options
	 * share the memory cache, and they always come with a bitmap.
	 */
	public static class Options {
		public boolean tryStream = true;
	}

	/**
	 * Called on the main thread with the URL and options the load was asked with.
	 */
	public interface ImageLoadListener {
		void onImageLoaded(String url, Drawable drawable, Options options);

		void onImageFailed(String url, Options options);

		void onImageCanceled(String url, Options options);

		void onImageProgress(String url, float progress, Options options);
	}

	private ImageLoader(Context context) {
		this.imageCache = CacheManager.getImageCacheService(context);
		this.fileCache = CacheManager.getImageFileCache(context);
		this.downloader = new ImageDownloader(context.getApplicationContext());
		// the downloader writes where getImageFile looks
		this.downloader.setPathResolver(this.fileCache);
	}

	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public Drawable loadImage(String url, ImageLoadListener listener) {
		return loadImage(url, listener, null);
	}

	/**
	 * Returns the drawable when the memory cache has it (the listener is then not called);
	 * otherwise starts the load and returns null.
	 */
	public Drawable loadImage(String url, ImageLoadListener listener, Options options) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (options == null) {
			Drawable drawable = imageCache.peekImage(getLocalPath(url));
			if (isValidDrawable(drawable)) {
				return processDrawable(drawable, null);
			}
		}
		threadPool.submit(new ImageLoadTask(this, url, options, listener));
		return null;
	}

	/**
	 * The file a URL is downloaded to (it may not exist yet), or the file a local path names.
	 */
	public File getImageFile(String url) {
		return TextUtils.isEmpty(url) ? null : new File(getLocalPath(url));
	}

	private String getLocalPath(String url) {
		if (UrlRequest.isValid(url, url)) {
			return fileCache.resolve(String.valueOf(url.hashCode()));
		}
		return url.startsWith("file://") ? url.substring("file://".length()) : url;
	}

	/**
	 * Listeners are told the URL as the caller gave it.
	 */
	String getOriginalUrl(String path, Options options) {
		return path;
	}

	Request createRequest(String path, String origUrl, ImageLoadListener listener, Options options) {
		return new Request(path, origUrl, listener, options);
	}

	/**
	 * Loads with options and without are kept apart, since only the latter share decoded images.
	 */
	String getRequestKey(Request request) {
		return request.options == null ? request.url : request.url + "#options";
	}

	/**
	 * Runs on a pool thread. Joins a load already running under the same key, or starts one.
	 */
	void startRequest(Request request) {
		String key = getRequestKey(request);
		synchronized (pendingRequests) {
			ArrayList<Request> requests = pendingRequests.get(key);
			if (requests == null) {
				requests = new ArrayList<Request>();
				pendingRequests.put(key, requests);
			}
			boolean running = !requests.isEmpty();
			if (!requests.contains(request)) {
				requests.add(request);
			}
			if (running) {
				return;
			}
		}
		if (!UrlRequest.isValid(request.url, request.url)) {
			request.cachePath = getLocalPath(request.url);
			decodeFile(request);
			return;
		}
		request.fileName = String.valueOf(request.url.hashCode());
		String path = fileCache.resolve(request.fileName);
		if (isValidFile(new File(path))) {
			request.cachePath = path;
			decodeFile(request);
			return;
		}
		request.downloadPath = path;
		request.downloadListener = new ImageDownloadListener(this, request);
		downloader.download(new UrlRequest(request.url, request.fileName), request.downloadListener);
	}

	private void decodeFile(Request request) {
		ImageCacheCallback callback = new ImageCacheCallback(this, request);
		Drawable drawable = imageCache.getImage(request.cachePath, callback, request.options);
		if (drawable != null) {
			callback.onImageLoaded(request.cachePath, drawable);
		}
	}

	/**
	 * A failed decode of a cached file drops that file, so the next load downloads it again.
	 */
	void handleResult(Request request, Result result) {
		if (result.isFailed()) {
			Logger.error(TAG, "fail to load image (url:" + request.url + ")", result.getException());
			if (request.fileName != null) {
				fileCache.deleteFile(request.fileName);
			}
		}
	}

	String resolveCachePath(Request request, boolean createUniqueFile) {
		return fileCache.resolve(request.fileName, createUniqueFile);
	}

	FileCache getFileCache(Request request) {
		return fileCache;
	}

	/**
	 * The requests now waiting with this one.
	 */
	Collection<Request> getLoadCallbacks(Request request) {
		return getCallbacks(getRequestKey(request));
	}

	Collection<Request> getProgressCallbacks(Request request) {
		return getCallbacks(getRequestKey(request));
	}

	private Collection<Request> getCallbacks(String key) {
		synchronized (pendingRequests) {
			ArrayList<Request> requests = pendingRequests.get(key);
			return requests == null ? new ArrayList<Request>() : new ArrayList<Request>(requests);
		}
	}

	static boolean isValidFile(File file) {
		return file != null && file.isFile() && file.length() > 0;
	}

	static boolean isValidDrawable(Drawable drawable) {
		if (drawable instanceof ImageDrawable) {
			// a file image's drawable has no bitmap until its first frame is decoded
			Bitmap bitmap = ((ImageDrawable) drawable).getBitmap();
			return bitmap == null || !bitmap.isRecycled();
		}
		return drawable != null;
	}

	static Drawable processDrawable(Drawable drawable, Options options) {
		return drawable;
	}

	static void notifyLoaded(ImageLoader loader, Collection<Request> callbacks, Drawable drawable) {
		for (Request request : callbacks) {
			loader.post(request, new LoadedTask(loader, request, drawable, request.options));
		}
		loader.finish(callbacks);
	}

	static void notifyLoaded(ImageLoader loader, String key, Drawable drawable) {
		notifyLoaded(loader, loader.getCallbacks(key), drawable);
	}

	void notifyFailed(String key) {
		notifyLoadFailed(getCallbacks(key));
	}

	void notifyLoadFailed(Collection<Request> callbacks) {
		for (Request request : callbacks) {
			post(request, new FailTask(this, request, request.options));
		}
		finish(callbacks);
	}

	void notifyProgress(Collection<Request> callbacks, float progress) {
		for (Request request : callbacks) {
			post(request, new ProgressTask(this, request, progress, request.options));
		}
	}

	private void post(Request request, Runnable task) {
		if (request.listener != null) {
			mainHandler.post(task);
		}
	}

	/**
	 * Takes the told requests off their keys. Requests that joined a key after its callbacks were
	 * taken are started again, so none is left waiting on a load that has ended.
	 */
	private void finish(Collection<Request> callbacks) {
		ArrayList<Request> leftover = new ArrayList<Request>();
		synchronized (pendingRequests) {
			HashSet<String> keys = new HashSet<String>();
			for (Request request : callbacks) {
				String key = getRequestKey(request);
				ArrayList<Request> requests = pendingRequests.get(key);
				if (requests != null) {
					requests.remove(request);
					keys.add(key);
				}
			}
			for (String key : keys) {
				ArrayList<Request> requests = pendingRequests.remove(key);
				if (requests != null) {
					leftover.addAll(requests);
				}
			}
		}
		for (Request request : leftover) {
			startRequest(request);
		}
	}
}
