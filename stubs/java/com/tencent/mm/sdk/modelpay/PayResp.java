/*
 * Stand-in for the legacy WeChat SDK's PayResp (com.tencent.mm.sdk.modelpay), which no registry here
 * serves: the answer to a pay request.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return 5;
    }
}
