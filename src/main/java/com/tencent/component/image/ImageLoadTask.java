/*
 * Job that, when run, builds a Request for the path and starts it on the loader.
 */
package com.tencent.component.image;

import com.tencent.component.image.ImageLoader.ImageLoadListener;
import com.tencent.component.image.ImageLoader.Options;
import com.tencent.component.utils.thread.Job;
import com.tencent.component.utils.thread.JobContext;

class ImageLoadTask implements Job<Object> {
	final ImageLoader loader;
	final String path;
	final Options options;
	final ImageLoadListener listener;

	ImageLoadTask(ImageLoader loader, String path, Options options, ImageLoadListener listener) {
		this.loader = loader;
		this.path = path;
		this.options = options;
		this.listener = listener;
	}

	/**
	 * Resolves the original URL from path and options, creates the request with the listener, and
	 * starts it. It returns null, so the job's value carries no result.
	 */
	public Object run(JobContext jc) {
		String origUrl = this.loader.getOriginalUrl(this.path, this.options);
		Request request = this.loader.createRequest(this.path, origUrl, this.listener, this.options);
		this.loader.startRequest(request);
		return null;
	}
}
