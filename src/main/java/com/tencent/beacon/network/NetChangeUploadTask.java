/*
 * Runnable that logs a message and calls EventUploader.uploadDbEvents with true. The monitor
 * passed to the constructor is not stored.
 */
package com.tencent.beacon.network;

import com.tencent.beacon.logging.BeaconLog;
import com.tencent.beacon.event.EventUploader;

// Uploads stored events after the network connection changed
final class NetChangeUploadTask
  implements Runnable
{
  NetChangeUploadTask(NetworkMonitor monitor)
  {
  }
  
  public final void run()
  {
    BeaconLog.log(" db events to up on netConnectChange");
    try
    {
      EventUploader.uploadDbEvents(true);
      return;
    }
    catch (Throwable throwable)
    {
      // Any failure is printed and swallowed, so errors do not propagate out of run.
      throwable.printStackTrace();
    }
  }
}
