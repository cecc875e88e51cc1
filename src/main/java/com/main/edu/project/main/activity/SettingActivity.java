/*
 * Shows the settings screen: the version label, the cache size with a tap to clear it, a link to
 * account security, and a logout button. Logout sends the only request made here, so
 * onRequestSuccess treats any success as a finished logout. It then clears the stored user prefs,
 * opens the login screen and closes this one. Cache clearing runs on a worker thread and then
 * sends message 0 to cacheHandler, so the toast and label update happen on the main thread.
 * onStart hides the logout button unless the stored login state is "1".
 */
package com.main.edu.project.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.login.activity.LoginActivity;
import com.main.edu.project.utils.CacheUtils;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.ToastUtils;
import com.main.edu.project.utils.UserPrefs;

public class SettingActivity extends BaseActivity{
    private Button logoutButton;// 退出按钮
    private RelativeLayout accountLayout;// 账号与安全界面
    private TextView versionText; // 当前版本
    private Toolbar toolbar;// 工具条
    private TextView cacheText;// 缓存文件大小
    @BindView(R.id.image_back)
    ImageView image_back;
    //更新缓存大小
    private Handler cacheHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(SettingActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
                try {
                    // Shows zero directly instead of measuring the cache again.
                    cacheText.setText("0.0M");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils2.setStatusBarColor(this, 0, null);
        StatusBarUtils.setStatusBarMode(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        // Must run first, because it looks up cacheText, versionText and accountLayout, which the
        // lines below and initData use.
        referenceUI();
        logoutButton = (Button) this.findViewById(R.id.btn_logout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        // 添加返回按钮
        setSupportActionBar(
                (Toolbar) findViewById(R.id.toolbar));
        // Turns on the toolbar's up arrow; a tap on it goes to the navigation listener set in
        // initData, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        versionText.setText("2.1.5v");

        try {
            // On any exception the label keeps whatever text the layout gave it.
            cacheText.setText(CacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 退出按钮点击事件
        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new ApiRequest(SettingActivity.this).setUrl("mobile/user/logout")
                        .setRequestCode(1000)
                        .setCallback(callback)
                        .execute();
            }
        });

        // 返回按钮点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 清理缓存
        cacheText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing and measuring happen off the main thread; each tap starts a separate
                // thread.
                Thread thread = new Thread(new ClearCacheTask());
                thread.start();
            }
        });
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AccountSafeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void referenceUI() {

        // errorView is a field inherited from BaseActivity and is pointed here at the rl_layout
        // view.
        errorView = findViewById(R.id.rl_layout);
        versionText = (TextView) this.findViewById(R.id.current_version_text);
        cacheText = (TextView) this.findViewById(R.id.number_cache);
        accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
    }



    @Override
    public void onRequestSuccess(int apiId, Object result) {
        super.onRequestSuccess(apiId, result);
        ToastUtils.showToast(SettingActivity.this, "退出成功");
        new UserPrefs(SettingActivity.this).clear();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onRequestError(int apiId, int statusCode, String message) {
        super.onRequestError(apiId, statusCode, message);
        ToastUtils.showToast(SettingActivity.this, message);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any stored state other than "1" counts as logged out and hides the button; this relies
        // on logoutButton having been assigned in initViews by then.
        if (!new UserPrefs(this).getLoginState().equals("1")){
            logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * 清理缓存线程
     */
    class ClearCacheTask implements Runnable {
        public void run() {
            try {
                CacheUtils.clearAllCache(SettingActivity.this);
                Thread.sleep(3000);
                // Waits three seconds after clearing, then measures again. Only a size string
                // starting with "0", such as "0.0M", sends the done message; a larger leftover
                // size gives no toast.
                if (CacheUtils.getTotalCacheSize(SettingActivity.this).startsWith("0")) {
                    cacheHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                // Any exception, including an interrupted sleep, ends the task silently with no
                // message sent, so the label keeps its old size.
                return;
            }
        }
    }

}
