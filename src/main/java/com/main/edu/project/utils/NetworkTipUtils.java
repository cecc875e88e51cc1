package com.main.edu.project.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.main.edu.project.login.activity.LoginActivity;

/**
 * Tips shown when a request fails: no network, or the login is no longer valid (code 2000).
 */
public class NetworkTipUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNetworkError(Context context, View view) {
        ToastUtils.showToast(context, "网络连接失败，请检查网络后重试");
    }

    /** The session is gone: the stored user is cleared and the user is asked to log in again. */
    public static void showRepeatLoginTip(final Activity activity, View view) {
        new UserPrefs(activity).clear();
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("登录已失效，请重新登录")
                .setNegativeButton("取消", null)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                })
                .show();
    }
}
