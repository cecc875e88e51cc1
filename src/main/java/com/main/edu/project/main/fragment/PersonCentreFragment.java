/*
 * Shows the "mine" page: a user header, rows that open account screens, and badges for unfinished
 * exams and unpaid orders. The UserPrefs session is created in initViews and read by the listeners
 * and onResume, so initViews must run first. Login state "1" decides whether a tapped row opens
 * its screen or LoginActivity. onResume redraws the header for the current state and, when logged
 * in, starts the two count requests. A logout success, or any request error whose message contains
 * "登录", clears the prefs and resets the header to the logged-out look.
 */
package com.main.edu.project.main.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.http.ApiCallback;
import com.app.http.ApiConfig;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.fragment.BaseFragment;
import com.main.edu.project.exame.activity.MineExameActivity;
import com.main.edu.project.login.activity.LoginActivity;
import com.main.edu.project.main.activity.AboutUsActivity;
import com.main.edu.project.main.activity.PersonInfoActivity;
import com.main.edu.project.main.activity.SettingActivity;
import com.main.edu.project.notification.activity.MineNotifiActivity;
import com.main.edu.project.order.activity.MyOrderActivity;
import com.main.edu.project.order.beans.MyOrderBean;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.ToastUtils;
import com.main.edu.project.utils.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCentreFragment extends BaseFragment {


    private RelativeLayout userImgLayout;
    private RelativeLayout settingLayout;
    private ImageView headImage;
    private TextView nameText;

    private RelativeLayout examLayout;
    private RelativeLayout noticeLayout;
    private RelativeLayout aboutUsLayout;

    private RelativeLayout orderLayout;

    /**
     * Shared login store for the click checks and onResume; the logout paths clear it through
     * separate UserPrefs instances.
     */
    private UserPrefs session;

    private TextView logoutText;

    /**
     * Keep only the most recent count from each request, for the badge text.
     */
    private int orderCount;

    private TextView orderCountText;
    private TextView examCountText;

    private int examCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.me_set_layout);
        headImage = (ImageView) rootView.findViewById(R.id.user_img_picture);
        nameText = (TextView) rootView.findViewById(R.id.user_img_name);

        examLayout = (RelativeLayout) rootView.findViewById(R.id.me_exam_layout);
        noticeLayout = (RelativeLayout) rootView.findViewById(R.id.mine_notice_layout);
        aboutUsLayout = (RelativeLayout) rootView.findViewById(R.id.me_aboutus_lauout);
        orderLayout = (RelativeLayout) rootView.findViewById(R.id.me_order_layout);

        logoutText = (TextView) rootView.findViewById(R.id.tv_login_out);

        userImgLayout = (RelativeLayout) rootView.findViewById(R.id.user_img_layout);
        StatusBarUtils2.setStatusBar(getActivity(), 0, userImgLayout);
        examCountText = (TextView)rootView.findViewById(R.id.tv_exame);
        orderCountText = (TextView)rootView.findViewById(R.id.tv_order);


        // Created last in initViews; every listener and onResume depend on it being non-null.
        session = new UserPrefs(getContext());
    }


    @Override
    protected void initListeners() {

        // 连续点击五次切换服务器地址
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap on the name counts, with no timing between taps; on the fifth the
                // static ApiConfig.baseUrl is reassigned and the counter starts again at 0.
                clickCount++;
                if (clickCount == 5) {
                    ApiConfig.baseUrl = "http://www.edu-server.example/";
                    clickCount = 0;
                }
            }
        });

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate on each protected row: with no login state "1", LoginActivity opens
                // instead of the target screen.
                if (!session.getLoginState().equals("1")) {
                    startActivity(new Intent(PersonCentreFragment.this.getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(PersonCentreFragment.this.getContext(), PersonInfoActivity.class));
                }
            }
        });

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!session.getLoginState().equals("1")) {
                    startActivity(new Intent(PersonCentreFragment.this.getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(PersonCentreFragment.this.getContext(), SettingActivity.class));
                }
            }
        });
        examLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!session.getLoginState().equals("1")) {
                    startActivity(new Intent(PersonCentreFragment.this.getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(PersonCentreFragment.this.getContext(), MineExameActivity.class));
                }
            }
        });
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!session.getLoginState().equals("1")) {
                    startActivity(new Intent(PersonCentreFragment.this.getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(PersonCentreFragment.this.getContext(), MineNotifiActivity.class));
                }
            }
        });

        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // About-us is the only row that opens without a login check.
                startActivity(new Intent(PersonCentreFragment.this.getContext(), AboutUsActivity.class));
            }
        });

        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!session.getLoginState().equals("1")) {
                    startActivity(new Intent(PersonCentreFragment.this.getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(PersonCentreFragment.this.getContext(), MyOrderActivity.class));
                }
            }
        });

        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful logout call, the prefs are cleared and the header, logout
                // link and both badges are hidden or reset.
                new ApiRequest(getContext()).setUrl("mobile/user/logout").setRequestCode(1000).setCallback(new ApiCallback() {
                    @Override
                    public void setOnSuccessCallback(int requestCode, Object data) {
                        ToastUtils.showToast(getContext(), "退出成功");
                        new UserPrefs(getContext()).clear();
                        logoutText.setVisibility(View.GONE);
                        nameText.setText("点击头像登录");
                        headImage.setImageResource(R.drawable.default_me_myimg);
                        examCountText.setVisibility(View.GONE);
                        orderCountText.setVisibility(View.GONE);
                    }

                    @Override
                    public void setOnErrorCallback(int requestCode, int errorCode, String error) {
                        // 登录失效
                        if (error != null && error.contains("登录")) {
                            // An error mentioning login means the session is already invalid, so
                            // local state is cleared as if the logout had worked; other errors
                            // leave the page unchanged.
                            new UserPrefs(getContext()).clear();
                            logoutText.setVisibility(View.GONE);
                            nameText.setText("点击头像登录");
                            headImage.setImageResource(R.drawable.default_me_myimg);
                            examCountText.setVisibility(View.GONE);
                            orderCountText.setVisibility(View.GONE);
                        }
                    }
                }).execute();

            }
        });

       // Shows a half-transparent background while the logout link is pressed and removes it when
       // the finger is lifted.
       logoutText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    logoutText.setBackgroundResource(0);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    logoutText.setBackgroundResource(R.color.trans_half);
                }
                // Returning false lets the touch go on to the click listener, so the logout
                // request still fires.
                return false;
            }
        });
        
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to this page, so the header follows the current login state.
        // The two counts are loaded only when logged in, and hidden otherwise.
        if (session.getLoginState().equals("1")) {
            nameText.setText("你好，" + session.getNickname());
            logoutText.setVisibility(View.VISIBLE);
            headImage.setImageResource(R.drawable.image_head_login);

            // Both requests run on every resume, so the badges update after returning from orders
            // or exams.
            loadExameCount();
            loadOrderCount();
        } else {
            logoutText.setVisibility(View.GONE);
            headImage.setImageResource(R.drawable.default_me_myimg);
            nameText.setText("点击头像登录");
            examCountText.setVisibility(View.GONE);
            orderCountText.setVisibility(View.GONE);
        }
    }


    private void loadOrderCount() {
        // Asks for orders with pay_status "0" and an empty lastid. The badge shows the size of the
        // returned list, so 3 entries give "未支付订单 3".
        new ApiRequest(getContext()).setUrl("mobile/shop/orders").setResultClass(MyOrderBean.class).setRequestCode(1000).setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object data) {
                orderCountText.setVisibility(View.VISIBLE);
                MyOrderBean bean = (MyOrderBean) data;

                orderCount = bean.getData().size();
                orderCountText.setText("未支付订单 "+orderCount);
            }

            @Override
            public void setOnErrorCallback(int requestCode, int errorCode, String error) {
                // Any failure hides the order badge; only a login-related message also logs the
                // user out locally.
                orderCountText.setVisibility(View.GONE);
                // 登录失效
                if (error != null && error.contains("登录")) {
                    new UserPrefs(getContext()).clear();
                    logoutText.setVisibility(View.GONE);
                    nameText.setText("点击头像登录");
                    headImage.setImageResource(R.drawable.default_me_myimg);
                    examCountText.setVisibility(View.GONE);
                    orderCountText.setVisibility(View.GONE);
                }
            }
        }).addParam("pay_status", "0").addParam("lastid", "").execute();
    }

    private void loadExameCount() {
        // The result class is null, so the success callback gets the response as text and parses
        // it itself.
        new ApiRequest(getContext()).setUrl("mobile/user_exam/count").setRequestCode(1000).setResultClass(null).setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object data) {

                //艹  这个接口居然没有返回相关的信息类
                try {
                    // The count is read from the integer "data" field, so {"data":2} shows "未完成考试
                    // 2".
                    JSONObject jsonObject = new JSONObject(data.toString());
                    examCount = jsonObject.getInt("data");
                    examCountText.setText("未完成考试 "+ examCount);
                    // The badge is shown only after parsing works; on a JSONException it keeps its
                    // earlier visibility.
                    examCountText.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void setOnErrorCallback(int requestCode, int errorCode, String error) {
                // Any failure hides the exam badge; a login-related message also resets the whole
                // header.
                examCountText.setVisibility(View.GONE);
                // 登录失效
                if (error != null && error.contains("登录")) {
                    new UserPrefs(getContext()).clear();
                    logoutText.setVisibility(View.GONE);
                    nameText.setText("点击头像登录");
                    headImage.setImageResource(R.drawable.default_me_myimg);
                    examCountText.setVisibility(View.GONE);
                    orderCountText.setVisibility(View.GONE);
                }
            }
        }).execute();
    }

    /**
     * Tap counter for the name view's fifth-tap switch; it is never reset except on reaching 5.
     */
    private int clickCount = 0;
}
