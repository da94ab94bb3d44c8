/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which is not on Maven Central: a plain
 * re-implementation of the members the app calls. See openapi/WXApiImpl for how it behaves.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A message carrying one media object plus its title and description.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
