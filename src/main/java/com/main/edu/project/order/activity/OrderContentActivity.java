/*
 * Shows one order's details, all taken from Intent extras, and branches on the "status" extra.
 * Status "0" makes the pay button open OrderInfoActivity with a one-item goods list under request
 * code 1000. Any other status hides the pay area and makes the test image open MineExameActivity.
 * The delete button asks for confirmation, posts the order number to mobile/shop/order_del and
 * closes the screen on success. onActivityResult closes this screen when the returned result code
 * equals the request code.
 */
package com.main.edu.project.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.http.ApiCallback;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.exame.activity.MineExameActivity;
import com.main.edu.project.exame.beans.BottomExameBean;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.ToastUtils;

import java.util.ArrayList;

public class OrderContentActivity extends BaseActivity {

    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_subject_name)
    TextView tvSubjectName;
    @BindView(R.id.tv_banben)
    TextView tvBanben;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.image_test)
    TextView imageTest;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.view)
    View divider;
    @BindView(R.id.layout)
    LinearLayout layout;
    /**
     * Each is read from an Intent extra in initViews and is null when the caller did not pass that
     * extra.
     */
    private String subjectName, totalPrice, price, payStatus, type, version, status, orderNum;
    private LoadingDialog loadingHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views through the generated
        // OrderContentActivity_ViewBinding.
        ButterKnife.bind(OrderContentActivity.this);
    }

    @Override
    protected void initViews() {
        loadingHelper = new LoadingDialog(this);
        errorView = findViewById(R.id.rl_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Extra keys differ from field names: "name" fills subjectName, "banben" fills version and
        // "ordernum" fills orderNum.
        subjectName = getIntent().getStringExtra("name");
        totalPrice = getIntent().getStringExtra("totalPrice");
        price = getIntent().getStringExtra("price");
        payStatus = getIntent().getStringExtra("payStatus");
        type = getIntent().getStringExtra("type");
        version = getIntent().getStringExtra("banben");
        status = getIntent().getStringExtra("status");
        orderNum = getIntent().getStringExtra("ordernum");
        tvSubjectName.setText(subjectName);
        tvOrderStatus.setText(payStatus);
        // Appending "" turns a missing extra into the text "null"; for example, with no "banben"
        // extra the view shows "null" instead of being left empty.
        tvBanben.setText(version + "");
        tvType.setText(type + "");
        tvPrice.setText(price + "");
        tvTotalPrice.setText(totalPrice + "");
        // The "status" extra is a precondition: without it, status is null and this call throws a
        // NullPointerException.
        if (status.equals("0")) {
            imageTest.setBackgroundResource(R.mipmap.image_order_ceshi_no);
            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean carries only the name and price. Because "ordernum" is also passed,
                    // OrderInfoActivity goes straight to payment and never needs the bean's id to
                    // create a new order.
                    ArrayList<BottomExameBean.DataBeanX.DataBean> goods = new ArrayList<>();
                    BottomExameBean.DataBeanX.DataBean bean = new BottomExameBean.DataBeanX.DataBean();
                    bean.setSubject_full_name(subjectName);
                    bean.setSubject_price(price);
                    goods.add(bean);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", goods);
                    // Request code 1000 is matched in onActivityResult against the code
                    // OrderInfoActivity returns.
                    startActivityForResult(new Intent(OrderContentActivity.this, OrderInfoActivity.class).putExtras(bundle).putExtra("price", price).putExtra("ordernum", orderNum), 1000);
                }
            });
        } else {
            // Orders whose status is not "0" hide the divider and the pay layout.
            divider.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            tvPay.setText("");
            imageTest.setBackgroundResource(R.mipmap.image_order_ceshi_yes);
            imageTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OrderContentActivity.this, MineExameActivity.class));
                }
            });
        }
    }

    @Override
    protected void initData() {
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderContentActivity.this);
                builder.setTitle("");
                builder.setMessage("");
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        loadingHelper.show();
                        // Sends the single order number as the orders_no parameter. No result
                        // class is given, so the success callback does not read the payload.
                        new ApiRequest(OrderContentActivity.this)
                                .setUrl("mobile/shop/order_del")
                                .addParam("orders_no", new String[]{orderNum})
                                .setResultClass(null)
                                .setRequestCode(1000)
                                .setCallback(new ApiCallback() {
                                    @Override
                                    public void setOnSuccessCallback(int actionId, Object object) {
                                        loadingHelper.dismiss();
                                        ToastUtils.showToast(OrderContentActivity.this, "");
                                        // Closing after a successful delete drops the user back to
                                        // the previous screen.
                                        finish();
                                    }

                                    @Override
                                    public void setOnErrorCallback(int actionId, int errorType, String hint) {
                                        // On failure only the loading dialog is closed; the order
                                        // stays on screen.
                                        loadingHelper.dismiss();
                                    }
                                })
                                .execute();
                    }
                });

                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the codes are equal. For example, OrderInfoActivity returns 1000 after
        // paying an order it was given a number for, which matches request code 1000, while a
        // result of 101 or a cancelled result of 0 leaves this screen open.
        if (requestCode == resultCode) {
            finish();
        }
    }
}
