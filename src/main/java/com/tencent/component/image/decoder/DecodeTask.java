/*
 * Base for jobs that each decode one image request. It holds the request, the source of cached
 * data and the preferred bitmap config, and subclasses read these through final getters.
 */
package com.tencent.component.image.decoder;

import android.graphics.Bitmap;

import com.tencent.component.cache.image.DecodeResult;
import com.tencent.component.cache.image.ImageRequest;
import com.tencent.component.utils.AssertUtil;
import com.tencent.component.utils.thread.Job;

public abstract class DecodeTask
		implements Job<DecodeResult>
{
		private final ImageRequest request;
		private final DecodeSource source;
		private final Bitmap.Config config;

		protected final ImageRequest getRequest()
				{
						return this.request;
				}

		protected final DecodeSource getSource() {
				return this.source;
		}

		protected final Bitmap.Config getConfig() {
				return this.config;
		}

		public DecodeTask(ImageRequest request, DecodeSource source, Bitmap.Config config)
				{
						// Request and source must be non-null; the config may be null, which is
						// what the thumbnail task passes.
						AssertUtil.assertTrue((request != null) && (source != null));

						this.request = request;
						this.source = source;
						this.config = config;
      }
}
