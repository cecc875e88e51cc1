/*
 * Binds an identity card to the account: the card number and name are checked for emptiness and
 * then posted to mobile/user/bindIdCard with a card_type of "0". On success the number is saved in
 * UserPrefs, result code 1000 is set and the screen closes. On failure the same error routing as
 * the other bind screens applies: code 2000 shows the repeat-login tip, no network shows the
 * network-error view, otherwise the message is toasted.
 */
package com.main.edu.project.account.bindaccount;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.app.http.ApiCallback;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.utils.ActivityTracker;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.ToastUtils;
import com.main.edu.project.utils.UserPrefs;

/**
 * 绑定身份证页
 */
public class BindUserCardActivity extends BaseActivity {
    /**
     * Filled through a view binding. Unlike the other bind screens, its click listener is attached
     * in initViews, so the binding must already exist when initViews runs.
     */
    @BindView(R.id.image_back)
    ImageView image_back;

    private Toolbar toolbar;
    private EditText cardNumberInput;
    private EditText nameInput;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Only the back image gets a listener here; this class sets no navigation listener on the
        // toolbar.
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Inherited field that the error callback passes to NetworkTipUtils.
        errorView = findViewById(R.id.rl_layout);

        nameInput = (EditText) this.findViewById(R.id.et_card_name);
        cardNumberInput = (EditText) this.findViewById(R.id.et_card_account);
        submitButton = (Button) this.findViewById(R.id.btn_submit);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils2.setTranslucent(this, 0, null);
        ActivityTracker.onResume(this);
    }

    @Override
    protected void initData() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card number is checked first. With both fields empty, only the card-number
                // toast shows.
                if (TextUtils.isEmpty(cardNumberInput.getText().toString())) {
                    ToastUtils.showToast(BindUserCardActivity.this, "身份证号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    ToastUtils.showToast(BindUserCardActivity.this, "姓名不能为空");
                    return;
                }
                submitBindCard();
            }
        });
    }

    /**
     * Reads the card number once and posts it, the current name text and card_type "0" under
     * request code 1002. No verification code or captcha is involved here.
     */
    private void submitBindCard() {
        final String cardNumber = cardNumberInput.getText().toString();
        new ApiRequest(this).setResultClass(null).setRequestCode(1002).setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object t) {
                ToastUtils.showToast(BindUserCardActivity.this, "绑定成功");
                // Stores the card number that was sent, only after the server accepts it.
                new UserPrefs(BindUserCardActivity.this).setUsercard(cardNumber);
                // Set before finish so an activity that started this one for a result gets code
                // 1000. On error no result is set and the screen stays open.
                setResult(1000);
                finish();
            }

            @Override
            public void setOnErrorCallback(int requestCode, int code, String message) {
                if (code == 2000) {
                    NetworkTipUtils.showRepeatLoginTip(BindUserCardActivity.this, errorView);
                } else {
                    if (!NetworkTipUtils.isNetworkAvailable(BindUserCardActivity.this)) {
                        NetworkTipUtils.showNetworkError(BindUserCardActivity.this, errorView);
                    } else {
                        ToastUtils.showToast(BindUserCardActivity.this, message);
                    }
                }
            }
        }).setUrl("mobile/user/bindIdCard").addParam("id_card", cardNumber).addParam("user_name", nameInput.getText().toString()).addParam("card_type", "0").execute();
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain et_card_name, et_card_account, btn_submit, toolbar and
        // rl_layout, or the calls in initViews throw.
        return R.layout.activity_bind_user_card;
    }
}
