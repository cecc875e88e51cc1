/*
 * Splash screen that switches to full screen and runs a countdown on its own handler, then opens
 * MainActivity and finishes.
 */
package com.main.edu.project.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.StatusBarUtils2;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity implements Runnable {
    // 确定启动倒计时
    private int countdown = 4;
    private RelativeLayout splashLayout;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        // The first run happens right away and takes countdown from 4 to 3. Later runs come every
        // 1000 ms and take it to 2, 1 and then 0, so MainActivity opens about three seconds after
        // start.
        handler.post(this);
        splashLayout = (RelativeLayout) findViewById(R.id.activity_welcome);
        splashLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Removing the pending run stops a delayed launch of MainActivity after this screen has
        // been destroyed.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    // 每秒倒计时一次，结束后进入主界面
    @Override
    public void run() {
        countdown--;
        if (countdown == 0) {
            // At zero, no new run is posted, so the countdown loop ends here.
            handler.removeCallbacks(this);

            Intent intent = new Intent(this, MainActivity.class);

            startActivity(intent);
            finish();
        } else {
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils2.setStatusBarColor(this, 0, null);
        StatusBarUtils.setStatusBarMode(this);
    }
}
