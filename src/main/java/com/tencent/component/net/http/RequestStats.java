/*
 * Statistics holder with no fields; only this package can construct it.
 */
package com.tencent.component.net.http;

public final class RequestStats
{
  RequestStats()
  {
  }
}
