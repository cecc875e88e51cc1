/*
 * Runs sign-in in two modes chosen by a tab: account plus password, or ID card number plus user
 * name. initViews looks up the views and adds the two tabs. initData relies on those fields being
 * set first, and wires the back button, tab switching, the register and forgot-password links, the
 * submit button and the button fading. Submit checks the two fields of the current mode, shows a
 * loading dialog and sends one ApiRequest to mobile/user/login. The onRequestSuccess and
 * onRequestError callbacks then close the dialog; on success they store the user in UserPrefs,
 * broadcast login_sucess and leave the screen.
 */
package com.main.edu.project.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.account.bindaccount.BindPhoneActivity;
import com.main.edu.project.account.password.BindPasswordActivity;
import com.main.edu.project.account.password.RePasswordActivity;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.login.beans.LoginDataBean;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.UserPrefs;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.ToastUtils;

public class LoginActivity extends BaseActivity{
    private Button loginButton;
    private TextView registerText;
    private TabLayout tabLayout;
    /**
     * Tab index, set only in onTabSelected. It picks which inputs are checked and sent, and it is
     * read again when the reply arrives. It starts at 0, matching the first tab, because the tab
     * listener is attached only after the tabs are added.
     */
    private int loginType;//0账号，1身份证
    private RelativeLayout bodyCardLayout;
    /**
     * In card mode idCardInput holds the ID number and userNameInput the name, and they are sent
     * in place of account and password.
     */
    private EditText accountInput,passwordInput,idCardInput,userNameInput;
    private TextView forgetPasswordText;
    private UserPrefs userPrefs;
    private LoadingDialog loadingDialog;
    private RelativeLayout rootLayout;
    /**
     * Sent as the scene parameter. The tab listener keeps it in step with loginType: "account" for
     * 0, "idCard" for 1.
     */
    private String  loginScene="account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        StatusBarUtils2.setTranslucent(this, 0, null);
        StatusBarUtils.setStatusBarMode(this);
        // errorView is the root layout; onRequestError hands it to showNetworkError when a request
        // fails with no connection.
        errorView = findViewById(R.id.rl_layout);
        loadingDialog = new LoadingDialog(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns a bar here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        userPrefs = new UserPrefs(this);
        forgetPasswordText = (TextView) findViewById(R.id.forget_password);
        loginButton = (Button) findViewById(R.id.btn_login_submit);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        bodyCardLayout = (RelativeLayout) findViewById(R.id.login_body_layout_card);
         tabLayout = (TabLayout)findViewById(R.id.table_layout);
         loginButton = (Button)findViewById(R.id.btn_login_submit);
         registerText = (TextView)findViewById(R.id.register);
         accountInput = (EditText)findViewById(R.id.et_login_email);
         passwordInput = (EditText)findViewById(R.id.et_login_password);
         idCardInput = (EditText)findViewById(R.id.et_login_email_card);
         userNameInput = (EditText)findViewById(R.id.et_login_password_card);
         // Tabs are added at explicit positions 0 and 1, and onTabSelected copies those indices
         // into loginType. Reordering them would swap the login modes.
         tabLayout.addTab(tabLayout.newTab().setText("账号登陆"),0);
         tabLayout.addTab(tabLayout.newTab().setText("身份证号登陆"),1);
    }

    @Override
    protected void initData() {
      ((Toolbar)  findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 1 reveals bodyCardLayout with the ID fields and tab 0 hides it.
                loginType = tab.getPosition();
                if(loginType ==0){
                    bodyCardLayout.setVisibility(View.GONE);
                    loginScene = "account";
                }else {
                    bodyCardLayout.setVisibility(View.VISIBLE);
                    loginScene = "idCard";
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,AccountRegisterActivity.class));
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks pick the field pair of the current mode: for loginType 0 the account
                // and password, otherwise the ID number and user name. Empty text in either field
                // stops here, before the dialog shows.
                if(TextUtils.isEmpty((loginType ==0?accountInput:idCardInput).getText().toString())){
                    ToastUtils.showToast(getBaseContext(),"请输入账号");
                    return;
                }
                if(TextUtils.isEmpty((loginType ==0?passwordInput:userNameInput).getText().toString())){
                    ToastUtils.showToast(getBaseContext(),"请输入密码");
                    return;
                }
                // The dialog is shown before sending; both onRequestSuccess and onRequestError
                // dismiss it.
                loadingDialog.show();
                if(loginType ==0){
                    // Both modes post to the same path with request code 1000 and the shared
                    // callback. Only the parameter names differ (username/password versus
                    // id_card/user_name). Each value is wrapped in a one-element array, and scene
                    // is added to both.
                    new ApiRequest(LoginActivity.this)
                            .setResultClass(LoginDataBean.class)
                            .setRequestCode(1000)
                            .setCallback(callback)
                            .setUrl("mobile/user/login")
                            .addParam("username",new String[]{accountInput.getText().toString()})
                            .addParam("password",new String[]{passwordInput.getText().toString()})
                            .addParam("scene",new String[]{loginScene})
                            .execute();
                }else {
                    new ApiRequest(LoginActivity.this)
                            .setResultClass(LoginDataBean.class)
                            .setRequestCode(1000)
                            .setCallback(callback)
                            .setUrl("mobile/user/login")
                            .addParam("id_card",new String[]{idCardInput.getText().toString()})
                            .addParam("user_name",new String[]{userNameInput.getText().toString()})
                            .addParam("scene",new String[]{loginScene})
                            .execute();
                }
            }
        });
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RePasswordActivity.class));
            }
        });

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Button opacity follows only the account and password fields: full alpha when
                // both are non-empty, 0.6 otherwise. This is a visual cue only; the click handler
                // still runs its own checks.
                if(!TextUtils.isEmpty(accountInput.getText().toString())&&!TextUtils.isEmpty(passwordInput.getText().toString())){
                    loginButton.setAlpha(1);
                }else {
                    loginButton.setAlpha(0.6f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the account watcher, so typing in either field updates the button.
                if(!TextUtils.isEmpty(accountInput.getText().toString())&&!TextUtils.isEmpty(passwordInput.getText().toString())){
                    loginButton.setAlpha(1);
                }else {
                    loginButton.setAlpha(0.6f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Handles the login reply. The id is not checked, and the branch follows loginType as it is
     * when the reply arrives.
     */
    @Override
    public void onRequestSuccess(int id, Object attachment) {
        super.onRequestSuccess(id, attachment);
        loadingDialog.dismiss();
        // In account mode the phone always comes from the top-level data. E-mail, ID card,
        // nickname and uid come from user_profile when it is present; otherwise nickname and uid
        // fall back to the top-level username and uid.
        if(loginType ==0){
            LoginDataBean loginDataBean = (LoginDataBean)attachment ;
            userPrefs.setPhone(loginDataBean.getData().getMobile());
            if (loginDataBean.getData().getUser_profile()!=null) {
                userPrefs.setEmail(loginDataBean.getData().getUser_profile().getEmail());
                userPrefs.setUsercard(loginDataBean.getData().getUser_profile().getId_card());
                userPrefs.setNickname(loginDataBean.getData().getUser_profile().getUser_name());
                userPrefs.setUid(loginDataBean.getData().getUser_profile().getUid());
            }else {
                userPrefs.setNickname(loginDataBean.getData().getUsername());
                userPrefs.setUid(loginDataBean.getData().getUid());
            }
            // Takes the ID card from the top-level data when there is no profile or the profile's
            // ID card is empty. For example, a profile with an empty id_card still gets the
            // top-level value.
            if(loginDataBean.getData().getUser_profile()==null
                    || TextUtils.isEmpty(loginDataBean.getData().getUser_profile().getId_card())){
                userPrefs.setUsercard(loginDataBean.getData().getId_card());
            }
            // Marks the user as logged in with the string "1", shows a success toast, broadcasts
            // the login_sucess action and closes this screen.
            userPrefs.setLoginState("1");
            ToastUtils.showToast(this,"登录成功");
            Intent intent = new Intent();
            intent.setAction("login_sucess");
            sendBroadcast(intent);
            finish();
        }else {
            LoginDataBean loginDataBean = (LoginDataBean)attachment ;
            // Returning here leaves the dialog closed but stores nothing and keeps this screen
            // open.
            if(loginDataBean.getData().getAccount_status() ==0){
                //状态为0时提示使用手机或邮箱登录
                ToastUtils.showToast(this,"请用手机或者邮箱登录");
                return;
            }
            // Card mode reads every stored field from the top-level data, never from user_profile.
            userPrefs.setUid(loginDataBean.getData().getUid());
            userPrefs.setPhone(loginDataBean.getData().getMobile());
            userPrefs.setEmail(loginDataBean.getData().getEmail());
            userPrefs.setUsercard(loginDataBean.getData().getId_card());
            userPrefs.setNickname(loginDataBean.getData().getUsername());
            userPrefs.setLoginState("1");
            Intent intent = new Intent();
            intent.setAction("login_sucess");
            sendBroadcast(intent);
            ToastUtils.showToast(this,"登录成功");
            //根据账号状态跳转到设置密码或绑定手机页面
            if(loginDataBean.getData().getAccount_status() ==1) {
                // Status 1 opens BindPasswordActivity with type 1 and status 3 opens it with type
                // 0. Status 2 opens BindPhoneActivity with type 1. Any other status starts nothing
                // and only finishes.
                startActivity(new Intent(this, BindPasswordActivity.class).putExtra("type",1));
            }else if(loginDataBean.getData().getAccount_status() ==3){
                startActivity(new Intent(this, BindPasswordActivity.class).putExtra("type",0));
            }else if (loginDataBean.getData().getAccount_status() ==2){
                startActivity(new Intent(this, BindPhoneActivity.class).putExtra("type",1));
            }
            // finish runs after startActivity, so the next screen opens and this login screen is
            // removed from the back stack.
            finish();
        }
    }


    @Override
    public void onRequestError(int id, int code, String message) {
        super.onRequestError(id, code, message);
        // With a connection, the server message is shown as a toast. Without one, the network
        // error is shown on errorView. The dialog is dismissed in both cases.
        if(NetworkTipUtils.isNetworkAvailable(this)){
            ToastUtils.showToast(this,message);
        }else {
            NetworkTipUtils.showNetworkError(this,errorView);
        }
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // loadingDialog is null if initViews never ran, hence the check. Dismissing it here keeps
        // the dialog from outliving the activity.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
