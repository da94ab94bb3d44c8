/*
 * Decodes the frames of an image file one after another on its own background handler thread, and
 * passes each bitmap to a callback. After each frame, the next decode is scheduled after that
 * frame's delay, minus the time the decode took and another 5 milliseconds. start creates the
 * thread and queues the first decode. stop drops pending work and queues a message that recycles
 * the decoder and quits the looper. A decode that yields no frame or no bitmap marks the worker
 * exhausted and schedules nothing further.
 */
package com.tencent.component.image.bitmap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.tencent.component.app.ExceptionManager;
import com.tencent.component.utils.AssertUtil;
import com.tencent.component.utils.frame.Frame;
import com.tencent.component.utils.frame.FrameDecoder;

import java.util.concurrent.atomic.AtomicInteger;

final class DecodeWorker
{
  /**
   * Shared by all workers, so each handler thread gets a distinct numbered name.
   */
  private static final AtomicInteger threadCounter = new AtomicInteger(0);

  private final String path;
  private final float sampleScale;
  private final FrameDecoder frameDecoder;
  private final BitmapCallback callback;
  private boolean exhausted = false;

  private Handler handler;

  public DecodeWorker(String path, float sampleScale, BitmapCallback callback) {
    this(path, sampleScale, callback, false);
  }

  public DecodeWorker(String path, float sampleScale, BitmapCallback callback, boolean asyncDecode) {
    AssertUtil.assertTrue(!isBlank(path));

    this.path = path;
    this.sampleScale = sampleScale;
    this.callback = callback;
    this.frameDecoder = new FrameDecoder(this.path);

    // With asyncDecode, the first frame is decoded and delivered on the calling thread straight
    // away. Scheduling the next frame creates the handler, so a later start queues nothing more.
    if (asyncDecode) {
      long start = SystemClock.uptimeMillis();
      Frame frame = decodeFrame();
      long time = SystemClock.uptimeMillis() - start;

      if (frame != null) {
        deliver(frame.bitmap);
        // the time spent decoding is taken off the frame delay
        scheduleDecode(frame.delay - time - 5L);
      }
    }
  }

  public synchronized void start() {
    if (this.handler == null)
      scheduleDecode(0L);
  }

  public synchronized void stop()
  {
    if (this.handler != null) {
      // Pending decode and release messages are removed before one release message is queued. The
      // field is then cleared, so a later start builds a new thread.
      this.handler.removeMessages(0);
      this.handler.removeMessages(1);
      this.handler.sendEmptyMessage(1);
      this.handler = null;
    }
  }

  private synchronized void scheduleDecode(long delayTime) {
    if (this.handler == null)
      this.handler = createHandler("decode-" + threadCounter.getAndIncrement());
    this.handler.sendEmptyMessageDelayed(0, delayTime);
  }

  public boolean isAvailable() {
    return this.exhausted ? false : true;
  }

  // message 0 decodes the next frame, message 1 releases the decoder and quits the thread
  final boolean handleMessage(Handler handler, Message msg) {
    long start;
    Frame frame;
    long time;
    switch (msg.what) {
    case 0:
      start = SystemClock.uptimeMillis();
      frame = decodeFrame();
      time = SystemClock.uptimeMillis() - start;
      if (frame != null) {
        deliver(frame.bitmap);
        // For example, a 100 ms frame delay that took 30 ms to decode schedules the next decode 65
        // ms later.
        handler.sendEmptyMessageDelayed(0, frame.delay - time - 5L);
      }
      break;
    case 1:
      releaseDecoder();
      Looper looper = handler.getLooper();
      if (looper != null)
        looper.quit();
      break;
    }
    return true;
  }

  private Frame decodeFrame() {
    Frame frame = null;
    try {
      synchronized (this.frameDecoder) {
        frame = this.frameDecoder.nextFrame();
      }

      float scale = this.sampleScale;
      // Only a scale above 1 shrinks the frame. For example, a 1000 by 600 frame at scale 2.5
      // becomes 400 by 240, rounded to the nearest pixel.
      if ((frame != null) && (frame.bitmap != null) && (scale > 1.0F)) {
        int w = (int)(frame.bitmap.getWidth() / scale + 0.5F);
        int h = (int)(frame.bitmap.getHeight() / scale + 0.5F);
        Bitmap bitmap = Bitmap.createScaledBitmap(frame.bitmap, w, h, false);
        if ((bitmap != null) && (bitmap != frame.bitmap))
          frame.bitmap = bitmap;
      }
    } catch (Throwable e) {
      // Errors go to the exception manager. A throw from nextFrame leaves frame null, which marks
      // the worker exhausted below.
      ExceptionManager.getInstance().handle(e);
    }

    if ((frame == null) || (frame.bitmap == null)) {
      this.exhausted = true;
    }
    return frame;
  }

  private void releaseDecoder()
  {
    synchronized (this.frameDecoder) {
      this.frameDecoder.recycle();
    }
  }

  private void deliver(Bitmap bitmap) {
    if (bitmap != null) {
      BitmapCallback callback = this.callback;
      if (callback != null)
        callback.onDecoded(bitmap);
    }
  }

  private Handler createHandler(String name) {
    HandlerThread handlerThread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
    handlerThread.start();
    return new WorkerHandler(this, handlerThread.getLooper());
  }

  private static boolean isBlank(String text) {
    return (text == null) || (text.length() == 0);
  }
}
