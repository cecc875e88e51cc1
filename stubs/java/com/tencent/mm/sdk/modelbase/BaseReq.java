/*
 * Stand-in for the legacy WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase), which no registry here
 * serves: a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** The command type of the request (5 = pay). */
    public abstract int getType();
}
