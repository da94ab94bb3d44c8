// Stand-in for the analytics SDK's (beacon) event uploader: there is no analytics server to send
// to, so there are never stored events and an upload does nothing.
package com.tencent.beacon.event;

public class EventUploader {
    public static void uploadDbEvents(boolean onNetChange) {
    }
}
