/*
 * Listener that a FileImage notifies with every bitmap its decoder produces.
 */
package com.tencent.component.image.bitmap;

import android.graphics.Bitmap;

public abstract interface BitmapListener
{
		void onDecoded(Bitmap bitmap);
}
