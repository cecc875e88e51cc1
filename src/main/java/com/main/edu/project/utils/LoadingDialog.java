/*
 * Shows a progress dialog built lazily from loading_dialog on the first show and thrown away on
 * dismiss, so each show after a dismiss builds a new one that carries the stored cancelable flag.
 */
package com.main.edu.project.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;

/**
 * 加载dialog
 *
 */
public class LoadingDialog {

    private AlertDialog dialog; // 加载框
    private Context context;
    private boolean cancelable;

    public LoadingDialog(final Context context) {

        this.context = context;

    }

    public void setCancelable(boolean flag) {
        cancelable = flag;
        if (dialog != null) {
            dialog.setCancelable(flag);
        }
    }

    @SuppressWarnings("deprecation")
    public void show() {
        if (dialog == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null); // 得到加载view
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.waiting_container); // 加载布局

            dialog = new AlertDialog.Builder(context).create();

            // setContentView comes after show() so the custom view replaces the content the
            // AlertDialog installs when it is first shown.
            dialog.show();
            dialog.setCancelable(cancelable);
            dialog.setContentView(v);

            Window dialogWindow = dialog.getWindow(); // 获取窗口对象

            // The context must be a BaseActivity, since it is cast here to read the screen size.
            Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕

            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

            // 从参数中调整宽高
            p.gravity = Gravity.CENTER;
            // Both sides use 40% of the screen width, giving a square; e.g. a 1080-pixel-wide
            // screen gives 432 by 432.
            p.height = (int) (d.getWidth() * 0.4);
            p.width = (int) (d.getWidth() * 0.4);
            dialogWindow.setAttributes(p);
            dialogWindow.setDimAmount(0);


        } else {
            dialog.show();

        }

    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
