/*
 * Forwards each bitmap decoded by the worker to the owning FileImage, which passes it on to its
 * listeners.
 */
package com.tencent.component.image.bitmap;

import android.graphics.Bitmap;

class BitmapCallbackAdapter
  implements BitmapCallback
{
  final FileImage owner;

  BitmapCallbackAdapter(FileImage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onDecoded(Bitmap bitmap) {
    this.owner.notifyListeners(bitmap);
  }
}
