/*
 * Stand-in for the legacy WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay), which no registry here
 * serves: a pay request with the fields of the server-signed order.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
