/*
 * Receives WeChat SDK callbacks and turns a payment response into an app-local broadcast with
 * action pay_sucess_wechat and an int result extra, then closes itself.
 */
package com.main.edu.project.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.main.edu.project.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return this one rather than the
		// launch intent.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5 is the pay command type
		if (resp.getType() == 5) {
			Intent intent = new Intent();
			intent.setAction("pay_sucess_wechat");
			// Limits delivery to receivers in this app's own package.
			intent.setPackage(getPackageName());

			if (resp.getType() == 5) {
				Log.e("", "resp.errCode:" + resp.errCode);
			    // Maps SDK codes to the result extra: success 0, general error -1, user cancel -2
			    // with a toast, auth denied -4, and any other code 1.
			    switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    intent.putExtra("result", 0);
                    break;
				case BaseResp.ErrCode.ERR_COMM:
                    intent.putExtra("result", -1);
                    break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
                    intent.putExtra("result", -2);
					ToastUtils.showToast(this.getApplicationContext(),
							"");
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    intent.putExtra("result", -4);
					break;
				default:
                    intent.putExtra("result", 1);
					break;
				}
			}
            sendBroadcast(intent);
            // Runs only for pay responses; other response types leave the activity open.
            this.finish();
		}
	}

    @Override
    public void onReq(BaseReq req) {

    }
}
