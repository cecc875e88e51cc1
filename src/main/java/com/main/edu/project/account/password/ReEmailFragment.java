/*
 * Recovers a password by email inside RePasswordActivity. The user enters an email and an image
 * captcha to request a code from mobile/user/verify, then types the new password twice with that
 * code to submit to mobile/user/findpwd. A successful code request starts a 60-second ResendTimer
 * that locks the resend button. A failed one reloads the captcha image from the host's shared
 * captchaUrl and stops the countdown. Text watchers dim the submit button until all five fields
 * hold text, and onDestroy cancels any running timer.
 */
package com.main.edu.project.account.password;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.http.ApiCallback;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.fragment.BaseFragment;
import com.main.edu.project.utils.ImageLoader;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.ToastUtils;

public class ReEmailFragment extends BaseFragment {
    /**
     * All five are assigned in initViews; the listeners and watchers read them, so initViews must
     * have run before initListeners.
     */
    private EditText accountInput, passwordInput, passwordAgainInput, authCodeInput, captchaInput;
    private ImageView codeImage;
    private LoadingDialog loadingDialog;
    private RePasswordActivity activity;
    private ResendTimer resendTimer;
    /**
     * Changed by ResendTimer on every tick and when it finishes.
     */
    Button resendButton;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_email_register;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be RePasswordActivity, or this cast throws ClassCastException. The
        // reference is used for captchaUrl and finish().
        this.activity = (RePasswordActivity) activity;
    }

    @Override
    protected void initViews() {
        // Shared by both requests; each reply handler dismisses it.
        loadingDialog = new LoadingDialog(getContext());
        accountInput = (EditText) rootView.findViewById(R.id.et_login_account);
        captchaInput = (EditText) rootView.findViewById(R.id.et_image_code);
        authCodeInput = (EditText) rootView.findViewById(R.id.et_auth_code);
        passwordInput = (EditText) rootView.findViewById(R.id.et_login_password);
        passwordAgainInput = (EditText) rootView.findViewById(R.id.et_login_password_again);
        codeImage = (ImageView) rootView.findViewById(R.id.code_image);
        resendButton = (Button) rootView.findViewById(R.id.get_autn_code_button);
        submitButton = (Button) rootView.findViewById(R.id.btn_login_submit);
        // The submit label is set in code, overriding whatever the layout shows.
        submitButton.setText("找回");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        // Email is checked first, then captcha; the first empty one gets a toast and nothing is
        // sent.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(accountInput.getText().toString())) {
                    Toast.makeText(getContext(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(captchaInput.getText().toString())) {
                    Toast.makeText(getContext(), "图形验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendEmailCode();
            }
        });
        // Checks run in the order email, captcha, password, code, then equality. No separate empty
        // check exists for the second password: with password "a1" and repeat "", the mismatch
        // toast appears. The captcha is required here although findpwd does not send it.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(accountInput.getText().toString())) {
                    Toast.makeText(getContext(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(captchaInput.getText().toString())) {
                    Toast.makeText(getContext(), "图形验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(authCodeInput.getText().toString())) {
                    Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!passwordAgainInput.getText().toString().equals(passwordInput.getText().toString())) {
                    ToastUtils.showToast(getContext(), "两次密码不一致");
                    return;
                }
                resetPassword();
            }
        });

        // Each field gets its own watcher, and every one runs the same five-field test.
        addInputWatcher(authCodeInput);
        addInputWatcher(captchaInput);
        addInputWatcher(passwordInput);
        addInputWatcher(passwordAgainInput);
        addInputWatcher(accountInput);
    }

    /**
     * Every edit rechecks all five fields, not just the edited one. Alpha becomes 1.0 only when
     * all hold text and 0.6 otherwise. Only the look changes; clicks still go through the submit
     * listener's checks.
     */
    public void addInputWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(authCodeInput.getText().toString())
                        && !TextUtils.isEmpty(captchaInput.getText().toString())
                        && !TextUtils.isEmpty(accountInput.getText().toString())
                        && !TextUtils.isEmpty(passwordInput.getText().toString())
                        && !TextUtils.isEmpty(passwordAgainInput.getText().toString())) {
                    submitButton.setAlpha(1.0f);
                } else {
                    submitButton.setAlpha(0.6f);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendEmailCode() {
        // Request code 10001 is what the success handler tests before starting the countdown.
        loadingDialog.show();
        new ApiRequest(getContext())
                .setResultClass(null)
                .setRequestCode(10001)
                .setCallback(new ApiCallback() {
                    @Override
                    public void setOnSuccessCallback(int requestCode, Object resultObject) {
                        loadingDialog.dismiss();
                        // The page may have been left before the answer came; no timer then.
                        if (getContext() == null) return;
                        if (requestCode == 10001) {
                            // 60000 ms with 1000 ms ticks: about sixty ticks, each showing the
                            // remaining whole seconds.
                            resendTimer = new ResendTimer(60000, 1000);
                            resendTimer.start();
                        }
                    }

                    @Override
                    public void setOnErrorCallback(int requestCode, int code, String errorMessage) {
                        loadingDialog.dismiss();
                        // Reloads the image from activity.captchaUrl, since a failed verify
                        // attempt is followed by a new captcha entry.
                        refreshCaptcha();
                        // Stops any countdown left from an earlier successful request.
                        if (resendTimer != null) resendTimer.cancel();
                        // With no network, the network error view is shown in rootView; otherwise
                        // the server's message is shown as a toast.
                        if (!NetworkTipUtils.isNetworkAvailable(getContext())) {
                            NetworkTipUtils.showNetworkError(getContext(), rootView);
                        } else {
                            ToastUtils.showToast(getContext(), errorMessage);
                        }
                    }
                })
                .setUrl("mobile/user/verify")
                .addParam("captcha", captchaInput.getText().toString())
                .addParam("account", accountInput.getText().toString())
                .execute();
    }

    public void refreshCaptcha() {
        // The captcha image URL comes from activity.captchaUrl, which only
        // ReMobileFragment.refreshCaptcha writes. This fragment never requests a captcha itself,
        // so the image can load only once that value is set.
        ImageLoader.loadImage(getContext().getApplicationContext(),activity.captchaUrl,0 , codeImage);
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // Request code 1002 is set, but neither handler tests it.
        loadingDialog.show();
        new ApiRequest(getContext())
                .setResultClass(null)
                .setRequestCode(1002)
                .setCallback(new ApiCallback() {
                    @Override
                    public void setOnSuccessCallback(int requestCode, Object resultObject) {
                        // On success the host activity is finished, which closes this page and any
                        // other page it holds.
                        loadingDialog.dismiss();
                        ToastUtils.showToast(getContext(), "修改密码成功");
                        activity.finish();
                    }

                    @Override
                    public void setOnErrorCallback(int requestCode, int code, String errorMessage) {
                        loadingDialog.dismiss();
                        if (!NetworkTipUtils.isNetworkAvailable(getContext())) {
                            NetworkTipUtils.showNetworkError(getContext(), rootView);
                        } else {
                            ToastUtils.showToast(getContext(), errorMessage);
                        }
                    }
                })
                .setUrl("mobile/user/findpwd")
                .addParam("email", accountInput.getText().toString())
                .addParam("password", passwordInput.getText().toString())
                .addParam("verify", authCodeInput.getText().toString())
                .execute();
    }

    /**
     * Counts down the resend lock. Each tick disables the button and shows the seconds left;
     * onFinish restores the clickable style and label.
     */
    class ResendTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Style and clickability are reapplied on every tick; repeating them has no further
            // effect.
            resendButton.setTextColor(getResources().getColor(R.color.font_white));
            resendButton.setBackgroundResource(R.drawable.round_getdynamic);
            resendButton.setClickable(false);
            // Integer division truncates: 59400 ms left shows "(59)", and 999 ms shows "(0)".
            resendButton.setText("重新发送  (" + (millisUntilFinished / 1000) + ")");
        }

        @Override
        public void onFinish() {
            // Puts back the theme colour, the "get again" text and clickability after the full 60
            // seconds.
            resendButton.setTextColor(getResources().getColor(R.color.first_theme));
            resendButton.setText(getResources().getString(R.string.get_auth_code_again));
            resendButton.setClickable(true);
            resendButton.setBackgroundResource(R.drawable.round_theme1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Prevents ticks from touching resendButton and getResources() after the fragment is
        // destroyed.
        if (resendTimer != null) resendTimer.cancel();
    }
}
