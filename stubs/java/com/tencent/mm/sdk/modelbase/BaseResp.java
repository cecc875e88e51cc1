/*
 * Stand-in for the legacy WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase), which no registry here
 * serves: the answer WeChat gives to a request.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** The command type of the request answered (5 = pay). */
    public abstract int getType();
}
