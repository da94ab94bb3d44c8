/*
 * Receives each bitmap that the decode worker produces, one call per frame.
 */
package com.tencent.component.image.bitmap;

import android.graphics.Bitmap;

public abstract interface BitmapCallback
{
		void onDecoded(Bitmap bitmap);
}
