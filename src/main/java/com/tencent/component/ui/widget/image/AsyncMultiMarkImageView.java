/*
 * Shows an asynchronously loaded image with any number of overlay markers, each keyed by a tag or
 * by a generated number. Markers are stored in insertion order and the view forwards its layout,
 * draw and touch callbacks to each of them in that order. Drawing and touch handling for markers
 * happen only once the image status is loaded. Layout is forwarded whatever the status.
 */
package com.tencent.component.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.component.ui.widget.ImageMarker;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncMultiMarkImageView extends AsyncImageView
{
  /**
   * Insertion order fixes paint order, so later markers draw over earlier ones, and it also fixes
   * the order in which touches are offered.
   */
  private LinkedHashMap<String, ImageMarker> markers = new LinkedHashMap<String, ImageMarker>();
  /**
   * The counter starts at 1 and is incremented before use, so the first untagged marker gets key
   * "2", the next "3".
   */
  private AtomicInteger sequence = new AtomicInteger(1);

  public AsyncMultiMarkImageView(Context context)
  {
    super(context);
  }

  public AsyncMultiMarkImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public AsyncMultiMarkImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public void addMarker(Drawable drawable, int position)
  {
    addMarker(null, drawable, position);
  }

  public void addMarker(String tag, Drawable drawable, int position)
  {
    addMarker(tag, drawable, position, 0, 0, 0, 0);
  }

  /**
   * Adding with an existing tag replaces the earlier marker under that key. The shorter overloads
   * pass 0 for the omitted size or offset values.
   */
  public void addMarker(String tag, Drawable drawable, int position, int offsetX, int offsetY, int width, int height)
  {
    // Untagged markers get a generated sequence key
    String key = TextUtils.isEmpty(tag) ? String.valueOf(this.sequence.addAndGet(1)) : tag;
    ImageMarker marker = new ImageMarker(this);
    marker.setMarkerVisible(true);
    marker.setMarkerDrawable(drawable);
    marker.setMarkerPosition(position);
    marker.setMarkerSize(width, height);
    marker.setMarkerOffset(offsetX, offsetY);
    this.markers.put(key, marker);
  }

  public void addMarker(Drawable drawable, int position, int width, int height)
  {
    addMarker(null, drawable, position, 0, 0, width, height);
  }

  public void clearMarkers()
  {
    this.markers.clear();
    // Invalidation makes the removed markers vanish on the next draw.
    invalidate();
  }

  public ImageMarker findMarkerByTag(String tag)
  {
    // Null or empty tags return null, since untagged markers are stored only under generated keys.
    if (TextUtils.isEmpty(tag))
      return null;
    return this.markers.get(tag);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (shouldDrawMarker())
    {
      Iterator<Map.Entry<String, ImageMarker>> iterator = this.markers.entrySet().iterator();
      while (iterator.hasNext())
        iterator.next().getValue().drawMarker(canvas);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    Iterator<Map.Entry<String, ImageMarker>> iterator = this.markers.entrySet().iterator();
    while (iterator.hasNext())
      iterator.next().getValue().layoutMarker();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (shouldDrawMarker())
    {
      // The first marker whose handler returns true consumes the event, and neither later markers
      // nor the superclass see it.
      Iterator<Map.Entry<String, ImageMarker>> iterator = this.markers.entrySet().iterator();
      while (iterator.hasNext())
        if (iterator.next().getValue().handleTouchEvent(event))
          return true;
    }
    return super.onTouchEvent(event);
  }

  protected boolean shouldDrawMarker()
  {
    // Markers are drawn and touchable only while the image is loaded.
    return getImageStatus() == STATUS_LOADED;
  }
}
