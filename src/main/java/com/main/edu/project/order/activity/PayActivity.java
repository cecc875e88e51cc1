/*
 * Lets the user pay for an order passed in through the intent extras, with either Alipay or WeChat
 * Pay. The two check boxes set payType. The pay button checks that WeChat is installed when it is
 * needed, then calls startPay, which shows the loading dialog and posts the order number and
 * method to the server. onRequestSuccess reads the reply's data field and, by payType, either runs
 * the Alipay PayTask on a worker thread and reports back through payHandler, or builds a WeChat
 * PayReq whose outcome arrives later as a broadcast to WxPayReceive. On success the activity sets
 * result code 9000 and finishes.
 */
package com.main.edu.project.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.config.PayResult;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {

    private Button payButton;
    private CheckBox aliPayCheckBox, weChatCheckBox;
    // 已选择的支付方式：0 支付宝，1 微信
    private int payType;
    private String orderType;
    private TextView orderNumView, priceView;
    private String orderNo;
    private LoadingDialog loadingDialog;
    /**
     * Receives the WeChat payment outcome; it is registered in initViews and unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    private WxPayReceive wxPayReceiver;
    private IWXAPI wxApi;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxPayReceiver = new WxPayReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_sucess_wechat");
        // Delivers only broadcasts with action pay_sucess_wechat whose sender holds this package's
        // PAY_RESULT permission.
        registerReceiver(wxPayReceiver, filter, getPackageName() + ".permission.PAY_RESULT", null);
        errorView = findViewById(R.id.rl_layout);
        loadingDialog = new LoadingDialog(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        aliPayCheckBox = (CheckBox) findViewById(R.id.selectZhiFuBao);
        weChatCheckBox = (CheckBox) findViewById(R.id.selectWeiXin);
        payButton = (Button) findViewById(R.id.pay_btn);
        orderType = getIntent().getStringExtra("type");
        // The order number from the extras is both shown and sent to the server; a missing extra
        // appears as the text null because of the string concatenation below.
        orderNo = getIntent().getStringExtra("order");
        orderNumView = (TextView) findViewById(R.id.order_num);
        priceView= (TextView) findViewById(R.id.price);
        priceView.setText(getIntent().getStringExtra("price"));
        orderNumView.setText(orderNo+"");
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        // The two boxes act as radio buttons: checking one sets payType and unchecks the other,
        // while unchecking changes nothing, so payType keeps the last checked method even if both
        // boxes end up clear.
        aliPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 0;
                    weChatCheckBox.setChecked(false);
                }
            }
        });

        weChatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 1;
                    aliPayCheckBox.setChecked(false);
                }
            }
        });

        // Choosing WeChat without the app installed stops at a non-cancelable dialog; otherwise
        // the chosen method name is passed to startPay.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //未安装微信时
                if (!isWeChatInstalled(view.getContext())
                        && payType == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
                    builder.setTitle("");
                    builder.setMessage("您没有安装微信，请安装微信后重试。");
                    builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    return;
                } else if (isWeChatInstalled(view.getContext())
                        && payType == 1) {
                    ToastUtils.showToast(PayActivity.this, "");
                    startPay("wechat");
                }
                // payType stays 0 until WeChat is checked, so Alipay is the default method.
                if (payType == 0) {
                    ToastUtils.showToast(PayActivity.this, "");
                    startPay("alipay");
                } else {
                    ToastUtils.showToast(PayActivity.this, "");
                }
            }
        });
    }



    /**
     * Built on the main thread with the default constructor, so results posted from the Alipay
     * worker thread are handled where the UI can be touched; what 1 carries the Alipay result
     * string.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    // 判断resultStatus 为9000则代表支付成功
                    String resultStatus = payResult.getResultStatus();
                    Log.e("", resultStatus+"***********");
                    // Status 9000 sets result code 9000 for the caller and closes the screen; 8000
                    // shows a pending-confirmation toast and any other status a failure toast, and
                    // both keep the screen open for another try.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        setResult(9000);
                        ToastUtils.showToast(PayActivity.this,"");
                        finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast(PayActivity.this, "支付结果确认中");
                        } else {
                            ToastUtils.showToast(PayActivity.this, "订阅失败，请重试，如有问题请联系在线客服");
                        }
                    }
            }
        }

        ;
    };

    /**
     * Each call posts pay_type and orders_no to mobile/shop/pay; the loading dialog shown here is
     * dismissed in onRequestSuccess or onRequestError.
     */
    public void startPay(String payWay) {
        loadingDialog.show();
        new ApiRequest(this).setResultClass(null).setUrl("mobile/shop/pay").setCallback(callback)
                .addParam("pay_type", new String[]{payWay}).addParam("orders_no", new String[]{orderNo}).execute();
    }


    @Override
    public void onRequestSuccess(int requestId, final Object response) {
        super.onRequestSuccess(requestId, response);

        loadingDialog.dismiss();
        try {

            JSONObject jb = new JSONObject(response.toString());


            // The branch follows payType as it stands when the reply arrives, not the method name
            // that was sent in startPay.
            if (payType == 0) {
                // Without a data field nothing happens on the Alipay path. With one, the order
                // string goes to PayTask.pay, which blocks until the Alipay flow returns, so it
                // runs on a new thread and posts its result to payHandler.
                if (jb.has("data")) {
                    final String payData = jb.optString("data");
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PayActivity.this);
                            String result = alipay.pay(payData, true);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

            } else if (payType == 1) {
                // The WeChat data field must itself hold JSON object text; its appid, partnerid,
                // prepayid, noncestr, timestamp, package and sign fields map one to one onto
                // PayReq, and optString lets a missing field pass without an exception.
                JSONObject data = new JSONObject(jb.optString("data"));

                PayReq req = new PayReq();
                req.appId = data.optString("appid");
                req.partnerId = data.optString("partnerid");
                req.prepayId = data.optString("prepayid");
                req.nonceStr = data.optString("noncestr");
                req.timeStamp = data.optString("timestamp");
                req.packageValue = data.optString("package");
                req.sign = data.optString("sign");
                // The app id from the reply is registered with the WeChat API before the request
                // is sent; the outcome comes back later through WxPayReceive, not here.
                wxApi.registerApp(data.optString("appid"));
                Log.e("",data.optString("appid")+"*"+data.optString("partnerid")
                +"*"+data.optString("noncestr")+"*"+data.optString("sign"));
                wxApi.sendReq(req);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(PayActivity.this, "订阅失败，请重试，如有问题请联系在线客服");
        }


    }

    @Override
    public void onRequestError(int requestId, int errorNo, String strMsg) {
        super.onRequestError(requestId, errorNo, strMsg);
        loadingDialog.dismiss();
        ToastUtils.showToast(PayActivity.this, strMsg);
    }

    /**
     * Scans the installed packages for com.tencent.mm and stops at the first match; a null list
     * counts as not installed.
     */
    public static boolean isWeChatInstalled(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        boolean WeChatInstalled = false;
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    WeChatInstalled = true;
                    break;
                }
            }
        }
        return WeChatInstalled;
    }

    /**
     * Being an inner class, it reaches the enclosing activity to toast and finish; a missing
     * result extra defaults to -1 and counts as failure.
     */
    public class WxPayReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only 0 means success and sets result code 9000, the same code the Alipay path uses;
            // the screen finishes in both cases.
            if (intent.getIntExtra("result", -1) == 0) {
                ((PayActivity) context).setResult(9000);
                ToastUtils.showToast(PayActivity.this,"微信支付成功");
            } else {
                ToastUtils.showToast(PayActivity.this,"");
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initViews.
        unregisterReceiver(wxPayReceiver);
    }
}
