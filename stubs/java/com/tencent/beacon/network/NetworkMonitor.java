// Stand-in for the analytics SDK's (beacon) network monitor; the SDK's NetChangeUploadTask takes
// one. It watches nothing.
package com.tencent.beacon.network;

public class NetworkMonitor {
}
