/*
 * Empty callback interface returned by the requests' createCallback.
 */
package com.tencent.tms.picture.protocol;

public interface RequestCallback {
}
