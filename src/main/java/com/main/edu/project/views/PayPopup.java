/*
 * Payment-method popup whose two check boxes, alipayBox and wechatBox, act as a single choice
 * stored in payType. The pay button reports choice 0 directly and reports choice 1 only when the
 * WeChat app is present. It hands the result to the OnPayTypeListener and then dismisses. On API
 * 24 and later, showAsDropDown sizes the popup to the space left below the anchor.
 */
package com.main.edu.project.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.utils.ToastUtils;

import java.util.List;

public class PayPopup extends BasePopup {

    public PayPopup(BaseActivity activity) {
        super(activity);
    }

    public interface OnPayTypeListener{
        void onPaySelected(int payType);
    }
    /**
     * Must be set before the pay button is pressed, because the click handler calls it without a
     * null check.
     */
    private OnPayTypeListener callback;
    public void setOnPayListener(OnPayTypeListener callback){
        this.callback = callback;
    }
    private CheckBox alipayBox;
    private CheckBox wechatBox;
    private Button payButton;

    /**
     * Starts at 0 as an int field, so choice 0 is reported even if no box was ticked.
     */
    private int payType; //value 0:alipay 1:wechatpay

    @Override
    protected void initViews() {
        // Replaces the empty background set by BasePopup, since initViews runs after
        // configureWindow.
        this.setBackgroundDrawable(new ColorDrawable(0x33000000));
        this.setFocusable(true);

        alipayBox = viewHelper.findView(R.id.selectZhiFuBao);
        wechatBox = viewHelper.findView(R.id.selectWeiXin);
        payButton = viewHelper.findView(R.id.pay_btn);
        alipayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a newly checked box changes payType and unticks the other; unchecking
                // leaves payType as it was.
                if (isChecked) {
                    payType = 0;
                    wechatBox.setChecked(false);
                }
            }
        });
        wechatBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 1;
                    alipayBox.setChecked(false);
                }
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With choice 1 and no such app, an alert that back and outside taps cannot close
                // is shown, and the click ends without a callback.
                if (!isWeChatInstalled(v.getContext()) && payType == 1){
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setTitle("");
                    alert.setMessage("\u60a8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\uff0c\u8bf7\u5b89\u88c5\u5fae\u4fe1\u540e\u91cd\u8bd5\u3002");
                    alert.setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.setCancelable(false);
                    alert.show();
                    return;
                }
                if (isWeChatInstalled(v.getContext()) && payType == 1) {
                    ToastUtils.showToast(activity,"");
                    callback.onPaySelected(1);
                    dismiss();
                }
                // Evaluated after the block above, so for choice 1 with the app installed the
                // callback has already fired and this else branch then shows its toast.
                if(payType == 0){
                    ToastUtils.showToast(activity,"");
                    callback.onPaySelected(0);
                    dismiss();
                }else{
                    ToastUtils.showToast(activity,"");
                }
            }
        });


    }
    public static boolean isWeChatInstalled(Context context){
        final PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for basic package info only. The list is scanned for an exact package-name
        // match, and a null list counts as not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// all installed packages
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Earlier versions keep the MATCH_PARENT height set by BasePopup.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Example: a display height of 1920 px and an anchor visible bottom at 320 give a
            // height of 1600, filling the screen below the anchor.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pop_pay;
    }
}
