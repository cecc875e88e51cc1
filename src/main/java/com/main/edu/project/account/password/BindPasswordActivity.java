/*
 * Lets the user set a password: both entry fields must be non-empty and equal before their values
 * are posted to mobile/user/setPwd with the inherited callback. The success and error overrides
 * below close the loading dialog. On success, the "type" extra read in initViews decides whether
 * the screen just closes or first opens BindPhoneActivity. The generated binding class fills the
 * view fields and routes submit clicks to onViewClicked.
 */
package com.main.edu.project.account.password;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.account.bindaccount.BindPhoneActivity;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.ToastUtils;

public class BindPasswordActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.open_password)
    ImageView openPassword;
    @BindView(R.id.open_password_rl)
    RelativeLayout openPasswordRl;
    @BindView(R.id.btn_login_submit)
    Button btnLoginSubmit;
    @BindView(R.id.et_login_password_again)
    EditText etLoginPasswordAgain;
    /**
     * Read from the "type" extra and 0 when the extra is absent. 0 means close after success; any
     * other value means continue to BindPhoneActivity.
     */
    private int bindType;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        bindType = getIntent().getIntExtra("type", 0);

        errorView = findViewById(R.id.rl_layout);
        // Created here, so onViewClicked and both reply handlers need initViews to have run first.
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        // The navigation arrow closes the screen without sending anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_login_submit)
    public void onViewClicked() {
        // Empty fields are checked before equality, so two blank fields get the empty-password
        // toast, not the mismatch one.
        if (!TextUtils.isEmpty(etLoginPassword.getText().toString())
                && !TextUtils.isEmpty(etLoginPasswordAgain.getText().toString())) {
            // The comparison is exact: "abc" and "abc " differ and produce the mismatch toast with
            // no request sent.
            if (etLoginPassword.getText().toString().equals(etLoginPasswordAgain.getText().toString())) {
                loadingDialog.show();
                // setResultClass(null) means no response type is given; only success or failure
                // matters here. Both fields are sent even though they are equal.
                new ApiRequest(this)
                        .setUrl("mobile/user/setPwd")
                        .setResultClass(null)
                        .setCallback(callback)
                        .addParam("password", etLoginPassword.getText().toString())
                        .addParam("repassword", etLoginPasswordAgain.getText().toString()).execute();
            } else {
                ToastUtils.showToast(this, "两次密码不一致");
            }
        } else {
            ToastUtils.showToast(this, "密码不能为空");
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, Object resultObject) {
        super.onRequestSuccess(requestCode, resultObject);
        loadingDialog.dismiss();
        // Example: opened with type 1, a success starts BindPhoneActivity with type 1 and then
        // finishes, so Back does not return to this screen.
        if (bindType == 0) {
            finish();
        } else {
            startActivity(new Intent(this, BindPhoneActivity.class).putExtra("type", 1));
            finish();
        }
    }

    @Override
    public void onRequestError(int requestCode, int code, String errorMessage) {
        super.onRequestError(requestCode, code, errorMessage);
        // The fields keep their text after an error, so the user can tap submit again.
        loadingDialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_password;
    }
}
