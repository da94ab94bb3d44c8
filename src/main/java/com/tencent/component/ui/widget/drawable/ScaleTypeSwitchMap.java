/*
 * Builds, once at class load, a lookup array from each ScaleType constant's ordinal to a fixed
 * small integer, so code can pick a case from a scale type by indexing this array. The array has
 * one slot per constant in the enum as loaded at runtime. Constants such as CROP_CENTER get 1,
 * FIT_CENTER gets 4 and CROP_BY_PIVOT gets 11.
 */
package com.tencent.component.ui.widget.drawable;

// Maps ScaleType ordinals to the case indexes used when switching on a scale type.
class ScaleTypeSwitchMap
{
  /**
   * Slots that no block below fills keep the default value 0, so 0 means the scale type has no
   * assigned case.
   */
  static final int[] scaleTypeMap = new int[ScaleDrawable.ScaleType.values().length];

  static
  {
    // Each assignment is guarded on its own, so a constant absent from the loaded enum only leaves
    // its slot unfilled instead of failing the whole static initialization and blocking the
    // remaining entries.
    try
    {
      scaleTypeMap[ScaleDrawable.ScaleType.CROP_CENTER.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      scaleTypeMap[ScaleDrawable.ScaleType.CROP_START.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      scaleTypeMap[ScaleDrawable.ScaleType.CROP_END.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      scaleTypeMap[ScaleDrawable.ScaleType.FIT_CENTER.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      scaleTypeMap[ScaleDrawable.ScaleType.FIT_START.ordinal()] = 5;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      scaleTypeMap[ScaleDrawable.ScaleType.FIT_END.ordinal()] = 6;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      scaleTypeMap[ScaleDrawable.ScaleType.MATCH_WIDTH_TOP.ordinal()] = 7;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      scaleTypeMap[ScaleDrawable.ScaleType.MATCH_WIDTH_BOTTOM.ordinal()] = 8;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      scaleTypeMap[ScaleDrawable.ScaleType.MATCH_WIDTH_CENTER.ordinal()] = 9;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      scaleTypeMap[ScaleDrawable.ScaleType.CENTER.ordinal()] = 10;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      scaleTypeMap[ScaleDrawable.ScaleType.CROP_BY_PIVOT.ordinal()] = 11;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
