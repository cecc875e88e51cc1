/*
 * Shows the application label and the package's version name under a toolbar whose back arrow
 * finishes the screen. All views are filled once in initViews and initData has nothing to fetch.
 * onResume puts the status bar back into its plain coloured form each time the screen returns.
 */
package com.main.edu.project.main.activity;

import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.StatusBarUtils2;

/**
 * About us: the app's name and the version of its package.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An empty title stops the toolbar from showing a label of its own.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView nameText = (TextView) findViewById(R.id.tv_app_name);
        TextView versionText = (TextView) findViewById(R.id.tv_version);
        // The label comes from the application info, so it is the same name the system shows for
        // the app.
        nameText.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // The version name is looked up with flags 0; for a versionName of "1.2" the text
            // reads "版本 1.2".
            versionText.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setStatusBarColor clears FLAG_TRANSLUCENT_STATUS on API 21+, so a translucent bar left
        // by another screen is undone before StatusBarUtils switches to dark icons.
        StatusBarUtils2.setStatusBarColor(this, 0, null);
        StatusBarUtils.setStatusBarMode(this);
    }
}
