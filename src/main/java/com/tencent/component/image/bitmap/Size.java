/*
 * Mutable pair of width and height that only this package can construct.
 */
package com.tencent.component.image.bitmap;

public class Size
{
  public int width;
  public int height;

  Size() {}
}
