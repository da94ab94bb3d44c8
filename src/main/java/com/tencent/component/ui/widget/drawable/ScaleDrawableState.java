/*
 * Supplies the constant state that lets the framework create new ScaleDrawable instances sharing
 * this state, with or without specific resources.
 */
package com.tencent.component.ui.widget.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

class ScaleDrawableState extends ScaleDrawableBaseState
{
  ScaleDrawableState(ScaleDrawableState orig, ScaleDrawable owner, Resources resources)
  {
    super(orig, owner, resources);
  }

  @Override
  public Drawable newDrawable()
  {
    // Passing null resources lets ScaleDrawable fall back on whatever resource handling it applies
    // when none are given.
    return new ScaleDrawable(this, null);
  }

  @Override
  public Drawable newDrawable(Resources resources)
  {
    return new ScaleDrawable(this, resources);
  }
}
