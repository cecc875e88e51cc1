/*
 * Runs an email sign-up form that takes an email, an image captcha, an emailed code and a password
 * typed twice, and sends two kinds of server request. The get-code button posts the email and
 * captcha to the verify endpoint. On success a 60-second ResendCodeTimer locks the button; on
 * failure any countdown is cancelled and the button is restored. The submit button checks the
 * fields, shows a loading dialog and posts the registration, then finishes the host activity on
 * success. The fields hostActivity and resendTimer are shared by the listeners, the callbacks and
 * the lifecycle methods.
 */
package com.main.edu.project.login.fragment;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.http.request.ApiRequest;
import com.app.http.ApiCallback;
import com.main.edu.project.R;
import com.main.edu.project.base.fragment.BaseFragment;
import com.main.edu.project.login.activity.RegisterAccountActivity;
import com.main.edu.project.utils.ImageLoader;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.ToastUtils;

public class RegisterEmailFragment extends BaseFragment {
    private EditText authCodeInput;
    private EditText accountInput;
    private EditText imageCodeInput;
    private EditText passwordInput;
    private EditText passwordAgainInput;
    private Button getAuthCodeButton;
    private Button submitButton;
    private ImageView codeImage;
    /**
     * Set in onAttach. It supplies the captcha URL and is finished after a successful
     * registration.
     */
    private RegisterAccountActivity hostActivity;
    /**
     * Null until the first successful code request. Each later success replaces it, and error and
     * destroy cancel it.
     */
    private ResendCodeTimer resendTimer;
    private LoadingDialog loadingDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_email_register;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException under any other activity, so this fragment only works
        // inside RegisterAccountActivity.
        hostActivity = (RegisterAccountActivity) activity;
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(getContext());
        accountInput = (EditText) rootView.findViewById(R.id.et_login_account);
        imageCodeInput = (EditText) rootView.findViewById(R.id.et_image_code);
        authCodeInput = (EditText) rootView.findViewById(R.id.et_auth_code);
        passwordInput = (EditText) rootView.findViewById(R.id.et_login_password);
        passwordAgainInput = (EditText) rootView.findViewById(R.id.et_login_password_again);
        codeImage = (ImageView) rootView.findViewById(R.id.code_image);

        getAuthCodeButton = (Button) rootView.findViewById(R.id.get_autn_code_button);
        submitButton = (Button) rootView.findViewById(R.id.btn_login_submit);
    }



    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        getAuthCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only tests for null or zero length, so input made only of
                // spaces passes this check.
                if(TextUtils.isEmpty(accountInput.getText().toString())){
                    Toast.makeText(getContext(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(imageCodeInput.getText().toString())){
                    Toast.makeText(getContext(), "图形验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // requestVerifyCode reads both fields again when it builds the request, so the
                // values sent are the ones on screen at this moment.
                requestVerifyCode();
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and return at the first failure, so each click
                // shows at most one message.
                if(TextUtils.isEmpty(accountInput.getText().toString())){
                    Toast.makeText(getContext(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(imageCodeInput.getText().toString())){
                    Toast.makeText(getContext(), "图形验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }


                if(TextUtils.isEmpty(passwordInput.getText().toString())){
                    Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(authCodeInput.getText().toString())){
                    Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // This runs after the empty checks. An empty second field with a filled password
                // fails here, as a mismatch rather than as an empty field.
                if(!passwordAgainInput.getText().toString().equals(passwordInput.getText().toString())){
                    ToastUtils.showToast(getContext(), "两次密码不一致");
                    return;
                }

                submitRegister();
            }
        });
    }

    // Locks the "get code" button and shows the remaining seconds until a new code may be requested.
    class ResendCodeTimer extends CountDownTimer {
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The locked style is applied again on every tick, once per second, not just once at
            // the start.
            getAuthCodeButton.setTextColor(getResources().getColor(R.color.font_white));
            getAuthCodeButton.setBackgroundResource(R.drawable.round_getdynamic);
            getAuthCodeButton.setClickable(false);
            // Integer division drops the fraction, so 42,800 ms left shows 42.
            getAuthCodeButton.setText("重新发送  (" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // This restores the normal style and makes the button clickable again. The error
            // callback also calls it directly to unlock the button at once.
            getAuthCodeButton.setTextColor(getResources().getColor(R.color.first_theme));
            getAuthCodeButton.setText(getResources().getString(R.string.get_auth_code_again));
            getAuthCodeButton.setClickable(true);
            getAuthCodeButton.setBackgroundResource(R.drawable.round_theme1);
        }
    }

    private void requestVerifyCode(){
        // The success handler compares against this request code 10001, so both places must change
        // together.
        new ApiRequest(getContext()).setResultClass(null).setRequestCode(10001).setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object response) {
                // The page may have been left before the answer came; no timer then.
                if (getContext() == null) {
                    return;
                }
                if (requestCode == 10001) {
                    // The 60 s lock with 1 s ticks starts only after the server accepts the
                    // request, not on the click. A countdown from an earlier answer is stopped.
                    if(resendTimer != null){
                        resendTimer.cancel();
                    }
                    resendTimer = new ResendCodeTimer(60000, 1000);
                    resendTimer.start();
                }
            }

            @Override
            public void setOnErrorCallback(int requestCode, int resultCode, String errorMsg) {
                // Stops any countdown still running when a request fails, and frees the button.
                if(resendTimer != null){
                    resendTimer.cancel();
                    // CountDownTimer.cancel does not call onFinish, so it is called here to put
                    // the button back in its usable state straight away.
                    resendTimer.onFinish();
                }

                // With a connection, the server's error text is shown. Without one, the network
                // error view is shown on rootView instead.
                if(NetworkTipUtils.isNetworkAvailable(getContext())){
                    ToastUtils.showToast(getContext(), errorMsg);
                }else{
                    NetworkTipUtils.showNetworkError(getContext(), rootView);
                }
            }
        }).setUrl("mobile/user/verify")
                .addParam("captcha", new String[]{imageCodeInput.getText().toString()})
                .addParam("account", new String[]{accountInput.getText().toString()})
                .execute();

    }

    /**
     * Needs onAttach and initViews to have run first, because it reads hostActivity and codeImage.
     */
    public void refreshCaptcha(){
        // hostActivity.captchaUrl is read on every call, so a different image appears only if the
        // host holds a different URL.
        ImageLoader.loadImage(getContext().getApplicationContext(), hostActivity.captchaUrl, 0, codeImage);
    }

    private void submitRegister(){
        // Both callbacks dismiss this dialog, so success and failure each close it.
        loadingDialog.show();

        // The request code 1002 is set here, but neither callback below checks it.
        new ApiRequest(getContext()).setResultClass(null).setRequestCode(1002).setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object response) {
                loadingDialog.dismiss();
                ToastUtils.showToast(getContext(), "注册成功");
                // Finishing the host closes the whole registration screen, not only this fragment.
                hostActivity.finish();
            }

            @Override
            public void setOnErrorCallback(int requestCode, int resultCode, String errorMsg) {
                loadingDialog.dismiss();
                if(NetworkTipUtils.isNetworkAvailable(getContext())){
                    ToastUtils.showToast(getContext(), errorMsg);
                }else{
                    NetworkTipUtils.showNetworkError(getContext(), rootView);
                }
            }
        }).setUrl("mobile/user/register")
                .addParam("email", new String[]{accountInput.getText().toString()})
                .addParam("password", new String[]{passwordInput.getText().toString()})
                .addParam("verify", new String[]{authCodeInput.getText().toString()})
                .addParam("scene", new String[]{"email"})
                .execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button after the fragment is destroyed.
        if(resendTimer != null){
            resendTimer.cancel();
        }

        // Assumes initViews ran, because loadingDialog is only created there.
        loadingDialog.dismiss();
    }
}
