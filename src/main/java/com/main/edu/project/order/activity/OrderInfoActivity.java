/*
 * Checkout screen that lists the goods from the "data" extra and shows the "price" extra as the
 * total. With no order number, the pay button first creates an order; with one, it opens PayPopup,
 * where choice 0 pays by Alipay and any other choice pays by WeChat. onRequestSuccess handles both
 * replies: an OrderBean means an order was just created, and anything else is payment data. An
 * Alipay payment runs PayTask on a worker thread and posts the result to payHandler. A WeChat
 * payment sends a PayReq whose outcome comes back as a broadcast to WxPayReceive. The shared
 * payType field, set by the popup, decides how a payment reply is parsed.
 */
package com.main.edu.project.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.config.PayResult;
import com.main.edu.project.exame.beans.BottomExameBean;
import com.main.edu.project.order.beans.OrderBean;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.ToastUtils;
import com.main.edu.project.views.PayPopup;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoActivity extends BaseActivity {

    /**
     * Filled once from the "data" extra; backs both the list adapter and the goods array that
     * createOrder sends.
     */
    private List<BottomExameBean.DataBeanX.DataBean> goods = new ArrayList<>();

    private ListView listView;
    private OrderItemAdapter itemAdapter;
    private Button payButton;
    private Toolbar toolbar;
    private TextView priceView;
    private LoadingDialog loading;
    /**
     * Empty or null means no order exists yet; it is set from the extra, or from the OrderBean
     * once an order has been created.
     */
    private String orderNum;
    private WxPayReceive wxPayReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private IWXAPI wxApi;

    @Override
    protected void initViews() {
        // Created with an empty app ID; before each WeChat request, the appid from the server's
        // payment data is registered.
        wxApi = WXAPIFactory.createWXAPI(this, "");
        errorView = findViewById(R.id.rl_layout);
        this.loading = new LoadingDialog(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar((android.support.v7.widget.Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        Bundle bundle = getIntent().getExtras();
        orderNum = getIntent().getStringExtra("ordernum");
        wxPayReceiver = new WxPayReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay_sucess_wechat");
        // Only accepts "pay_sucess_wechat" broadcasts from senders holding this package's
        // PAY_RESULT permission; onDestroy unregisters it, so the two calls must stay paired.
        registerReceiver(wxPayReceiver, intentFilter, getPackageName() + ".permission.PAY_RESULT", null);
        if (bundle != null) {
            // Unchecked cast: the "data" extra must be a serializable List of DataBean, as
            // OrderContentActivity supplies.
            goods.addAll((List<BottomExameBean.DataBeanX.DataBean>) bundle.getSerializable("data"));
            Log.e("data===", goods.size() + "***" + goods.toString());
        }
        listView = (ListView) findViewById(R.id.order_list);
        itemAdapter = new OrderItemAdapter();
        listView.setAdapter(itemAdapter);
        View footView_layout = LayoutInflater.from(this).inflate(R.layout.foot_layout_order_info, null);
        payButton = (Button) findViewById(R.id.pay_btn);
        priceView = (TextView) findViewById(R.id.price);
        priceView.setText(getIntent().getStringExtra("price"));
    }

    @Override
    protected void initData() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(orderNum)) {//没有订单，先生成订单
                    createOrder();
                } else {//已有订单，选择支付方式--支付
                    PayPopup payPopup = new PayPopup(OrderInfoActivity.this);
                    payPopup.showAtLocation(errorView, Gravity.BOTTOM, 0, 0);
                    payPopup.setOnPayListener(new PayPopup.OnPayTypeListener() {
                        @Override
                        public void onPaySelected(int position) {
                            // Stores the choice before the request so that onRequestSuccess parses
                            // the pay reply for the matching provider.
                            payType = position;
                            if (payType == 0)
                                payOrder("alipay", orderNum);
                            else {
                                payOrder("wechat", orderNum);
                            }
                        }
                    });
                }

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a body of the form {"goods":[{"goods_type":"subject","goods_id":id,"goods_num":"1"},
     * ...]} with one entry per item, so two goods give two entries of quantity "1". An item whose
     * put throws is left out, and an empty goods list sends an empty array. The reply is parsed
     * into OrderBean.
     */
    public void createOrder() {
        loading.show();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < goods.size(); i++) {
            JSONObject goodsItem = new JSONObject();
            try {
                goodsItem.put("goods_type", "subject");
                goodsItem.put("goods_id", goods.get(i).getId());
                goodsItem.put("goods_num", "1");
                jsonArray.put(goodsItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            jsonObject.put("goods", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new ApiRequest(this)
                .setRequestCode(1000)
                .setCallback(callback)
                .setResultClass(OrderBean.class)
                .setUrl("mobile/shop/order")
                .setJsonBody(jsonObject.toString())
                .execute();
    }

    @Override
    public void onRequestSuccess(int actionId, final Object data) {
        super.onRequestSuccess(actionId, data);
        loading.dismiss();
        if (data instanceof OrderBean) {
            // Pay status "0" stores the new order number and offers payment; any other status
            // shows a toast, returns result 101 and closes.
            if ((((OrderBean) data).getData().getPay_status()).equals("0")) {
                orderNum = ((OrderBean) data).getData().getOrders_no();
                PayPopup payPopup = new PayPopup(OrderInfoActivity.this);
                payPopup.showAtLocation(errorView, Gravity.BOTTOM, 0, 0);
                payPopup.setOnPayListener(new PayPopup.OnPayTypeListener() {
                    @Override
                    public void onPaySelected(int position) {
                        payType = position;
                        if (payType == 0)
                            payOrder("alipay", ((OrderBean) data).getData().getOrders_no());
                        else {
                            payOrder("wechat", ((OrderBean) data).getData().getOrders_no());
                        }
                    }
                });
            } else {
                ToastUtils.showToast(OrderInfoActivity.this, "");
                setResult(101);
                finish();
            }
        } else {
            try {
                // Any non-OrderBean reply is parsed as JSON from its string form, and the branch
                // taken depends on the last payType chosen.
                JSONObject jsonObject = new JSONObject(data.toString());
                if (payType == 0) {
                    // If the reply has no "data" key, nothing further happens and no message is
                    // shown; the loading dialog is already closed.
                    if (jsonObject.has("data")) {
                        final String payInfo = jsonObject.optString("data");
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                        // thread and hands its result string to payHandler as message 1.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask aliPay = new PayTask(OrderInfoActivity.this);
                                String result = aliPay.pay(payInfo, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };
                        Thread thread = new Thread(payRunnable);
                        thread.start();
                    }
                } else if (payType == 1) {//微信支付
                    // For WeChat, "data" is itself a JSON string whose appid, partnerid, prepayid,
                    // noncestr, timestamp, package and sign are copied into the PayReq; malformed
                    // text lands in the catch below.
                    JSONObject wechatInfo = new JSONObject(jsonObject.optString("data"));
                    PayReq payReq = new PayReq();
                    payReq.appId = wechatInfo.optString("appid");
                    payReq.partnerId = wechatInfo.optString("partnerid");
                    payReq.prepayId = wechatInfo.optString("prepayid");
                    payReq.nonceStr = wechatInfo.optString("noncestr");
                    payReq.timeStamp = wechatInfo.optString("timestamp");
                    payReq.packageValue = wechatInfo.optString("package");
                    payReq.sign = wechatInfo.optString("sign");
                    wxApi.registerApp(wechatInfo.optString("appid"));
                    Log.e("", wechatInfo.optString("appid") + "*" + wechatInfo.optString("partnerid") + "*" + wechatInfo.optString("noncestr") + "*" + wechatInfo.optString("sign"));
                    // The outcome is not returned here; it arrives later as a broadcast to
                    // WxPayReceive.
                    wxApi.sendReq(payReq);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showToast(OrderInfoActivity.this, "订阅失败，请重试，如有问题请联系在线客服");
            }
        }
    }

    /**
     * Posts pay_type ("alipay" or "wechat") and orders_no with no result class, so the reply is
     * not an OrderBean and takes the payment branch of onRequestSuccess.
     */
    public void payOrder(String payWayStr, String orderNum) {
        loading.show();
        new ApiRequest(this)
                .setResultClass(null)
                .setUrl("mobile/shop/pay")
                .setCallback(callback)
                .addParam("pay_type", new String[]{payWayStr})
                .addParam("orders_no", new String[]{orderNum})
                .execute();
    }

    @Override
    public void onRequestError(int actionId, int errorType, String message) {
        super.onRequestError(actionId, errorType, message);
        // A failed order creation or payment request only closes the loading dialog; the user can
        // tap pay again.
        loading.dismiss();
    }

    /**
     * Handler bound to the thread that creates the activity. Message 1 carries an Alipay result
     * string, and message 2 means the WeChat broadcast reported success.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e("", resultStatus + "***********");
                    // "9000" counts as paid: the result is 1000 when the screen was opened with an
                    // order number (matching OrderContentActivity's request code 1000), otherwise
                    // 101. "8000" shows a pending message, and every other status shows the
                    // failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(OrderInfoActivity.this, "");

                        if (!TextUtils.isEmpty(getIntent().getStringExtra("ordernum")))
                            setResult(1000);
                        else
                            setResult(101);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showToast(OrderInfoActivity.this, "支付结果确认中");
                    } else {
                        ToastUtils.showToast(OrderInfoActivity.this, "订阅失败，请重试，如有问题请联系在线客服");
                    }
                    break;
                case 2:

                    // WeChat success uses the same result rule as Alipay: 1000 if an "ordernum"
                    // extra was given, 101 if not.
                    ToastUtils.showToast(OrderInfoActivity.this, "微信支付成功");
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("ordernum")))
                        setResult(1000);
                    else
                        setResult(101);
                    finish();
                    break;
                default:

                    break;
            }
        }
    };
    /**
     * Defaults to 0, which selects the Alipay parsing branch until the popup sets another value.
     */
    private int payType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes with result 101 only when both the request code and the result code are 9000.
        if (requestCode == 9000 && resultCode == 9000) {
            setResult(101);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wxPayReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_info;
    }

    public class WxPayReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An int "result" extra of 0 means success; a missing extra defaults to -1 and is
            // treated as failure.
            if (intent.getIntExtra("result", -1) == 0) {
                payHandler.sendEmptyMessage(2);
            } else {
                ToastUtils.showToast(context, "");
            }
        }
    }

    /**
     * One row per goods entry, with the position used as the row id.
     */
    class OrderItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given; the fields are shown with "" appended, so
            // missing values appear as "null".
            if (convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_info, null);
            TextView titleView = (TextView) convertView.findViewById(R.id.title_exame);
            TextView batchView = (TextView) convertView.findViewById(R.id.exam_vision);
            TextView kindView = (TextView) convertView.findViewById(R.id.exam_kind);
            TextView priceView = (TextView) convertView.findViewById(R.id.exam_price);

            titleView.setText(goods.get(position).getSubject_full_name());
            batchView.setText(goods.get(position).getVersion() + "");
            kindView.setText(goods.get(position).getShort_name() + "");
            priceView.setText(goods.get(position).getSubject_price() + "");
            return convertView;
        }


    }

}
