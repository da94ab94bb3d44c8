/*
 * Gives decode tasks a cached-image lookup, a store of encoded bytes they can read and write, and
 * buffers they borrow and release.
 */
package com.tencent.component.image.decoder;

import com.tencent.component.cache.common.BytesBuffer;
import com.tencent.component.cache.image.ImageRequest;
import com.tencent.component.image.bitmap.ImageSource;

public abstract interface DecodeSource
{
		ImageSource getCachedImage(ImageRequest request);

		boolean loadIntoBuffer(ImageRequest request, BytesBuffer buffer);

		void saveBytes(ImageRequest request, byte[] bytes);

		BytesBuffer getBuffer();

		void releaseBuffer(BytesBuffer buffer);
}
