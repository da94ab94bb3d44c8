/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which is not on Maven Central: a plain
 * re-implementation of the members the app calls. See openapi/WXApiImpl for how it behaves.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq {
    public String transaction;
}
