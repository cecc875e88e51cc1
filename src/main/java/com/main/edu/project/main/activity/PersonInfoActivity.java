/*
 * Shows the user's profile as a form, loads it from the server and posts the edited fields back.
 * initListeners calls loadProfile, whose UserInfoBean response fills the fields; the submit button
 * validates two fields and then calls submitProfile. Both requests use one callback, and
 * onRequestSuccess tells them apart by request code: 1001 is the save, any other code is handled
 * as the load. Clicks on the birthday, gender, region and education rows open pickers that write
 * into the text views. The region picker rebuilds its province and city lists from the
 * address.json asset each time it opens.
 */
package com.main.edu.project.main.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.http.request.ApiRequest;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.main.beans.AddressBean;
import com.main.edu.project.main.beans.UserInfoBean;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.TimeUtils;
import com.main.edu.project.utils.ToastUtils;
import com.main.edu.project.utils.UserPrefs;
import com.main.edu.project.views.EducationPicker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The view fields below are filled by PersonInfoActivity_ViewBinding, and onViewClicked is wired
 * there as well.
 */
public class PersonInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.name_layout)
    RelativeLayout nameLayout;
    @BindView(R.id.eng_name)
    EditText engName;
    @BindView(R.id.eng_name_layout)
    RelativeLayout engNameLayout;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.birth_layout)
    RelativeLayout birthLayout;
    @BindView(R.id.name_sex)
    TextView nameSex;
    @BindView(R.id.sex_layout)
    RelativeLayout sexLayout;
    @BindView(R.id.name_address)
    TextView nameAddress;
    @BindView(R.id.address_layout)
    RelativeLayout addressLayout;
    @BindView(R.id.name_post_code)
    EditText namePostCode;
    @BindView(R.id.post_code_layout)
    RelativeLayout postCodeLayout;
    @BindView(R.id.name_fax_num)
    EditText nameFaxNum;
    @BindView(R.id.fax_num_layout)
    RelativeLayout faxNumLayout;
    @BindView(R.id.activity_person_info)
    LinearLayout activityPersonInfo;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.edit_vocation)
    EditText editVocation;
    @BindView(R.id.edit_edu)
    TextView editEdu;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.image4)
    ImageView image4;
    @BindView(R.id.image5)
    ImageView image5;
    @BindView(R.id.image6)
    ImageView image6;
    @BindView(R.id.image7)
    ImageView image7;
    @BindView(R.id.image8)
    ImageView image8;
    @BindView(R.id.image9)
    ImageView image9;
    @BindView(R.id.image_back)
    ImageView image_back;
    /**
     * Created in initViews, shown before each request, and dismissed in both request callbacks and
     * in onDestroy.
     */
    private LoadingDialog loadingDialog;
    /**
     * 1 for 男, 0 for 女, 2 for any other text, including 保密 and an empty label. submitProfile
     * recomputes it from the label before sending.
     */
    private int gender;
    private String birthDate;
    /**
     * Taken from provinceIds and cityIds at the indexes chosen in the region picker.
     */
    private int provinceId;
    private int cityId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info;
    }
    /**
     * Parallel lists: index i of provinces, provinceIds, cityNames and cityIds describes the same
     * province. cityNames.get(i).get(j) and cityIds.get(i).get(j) describe the same city.
     */
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<Integer> provinceIds = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> cityIds = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    /**
     * Set from the loaded profile or from the region picker, and sent unchanged by submitProfile.
     * If neither has set them, empty strings are sent.
     */
    private String province = "";
    private String city = "";

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils2.setTranslucent(this, 0, null);
        StatusBarUtils.setStatusBarMode(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // loadProfile shows this dialog, so it has to exist before a request starts.
        loadingDialog = new LoadingDialog(this);
        // The inherited errorView anchors the network and repeat-login tips and the education
        // picker.
        errorView = findViewById(R.id.activity_person_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // The back image and the toolbar navigation set up in initData both just close the screen.
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The profile request is started here, so it runs each time the base class calls
        // initListeners.
        loadProfile();
    }

    private void loadProfile() {
        loadingDialog.show();
        // Request code 1000 is not 1001, so the response goes to the branch of onRequestSuccess
        // that fills the form. The body is parsed as UserInfoBean.
        new ApiRequest(this)
                .setUrl("mobile/user/getProfile")
                .setRequestCode(1000)
                .setResultClass(UserInfoBean.class)
                .setCallback(callback)
                .execute();
    }

    @Override
    protected void initData() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The binding class sends clicks on these five ids to this method.
     */
    @OnClick({R.id.birth_layout, R.id.sex_layout, R.id.address_layout, R.id.btn_login_submit, R.id.edu_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_layout:
                // The lists are rebuilt before setPicker, so the picker gets the current data.
                loadAddressData();
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        province = provinces.get(options1);
                        // options1 indexes the province and options2 the city within it. For
                        // example, options1 = 2 and options2 = 0 pick the first city of the third
                        // province, and the label becomes "province-city".
                        city = cityNames.get(options1).get(options2);
                        String tx = provinces.get(options1)
                                + "-" + cityNames.get(options1).get(options2);

                        provinceId = provinceIds.get(options1);
                        cityId = cityIds.get(options1).get(options2);
                        nameAddress.setText(tx);

                    }
                }).isCenterLabel(true).setDividerType(WheelView.DividerType.FILL)
                        .setTitleText("地区")
                        .build();

                // A two-level picker: the second wheel lists cityNames.get(selected province
                // index).
                pvOptions.setPicker(provinces, cityNames);
                pvOptions.show();
                break;
            case R.id.sex_layout:
                final ArrayList<String> genders = new ArrayList<>();
                // The list order sets the indexes the picker returns. The code is still chosen by
                // comparing the text, so 男 gives 1, 女 gives 0 and 保密 gives 2.
                genders.add("男");
                genders.add("女");
                genders.add("保密");
                OptionsPickerView pvOptions1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = genders.get(options1);
                        nameSex.setText(tx);
                        if (tx.equals("男")) {
                            gender = 1;
                        } else if (tx.equals("女")) {
                            gender = 0;
                        } else {
                            gender = 2;
                        }
                    }
                })
                        .setTitleText("性别")
                        .build();

                pvOptions1.setPicker(genders);
                pvOptions1.show();
                break;
            case R.id.birth_layout:
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Gives text such as "1990-05-01". The birth label is what submitProfile
                        // sends as birthday.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        String time = formatter.format(date);
                        birth.setText(time);
                        birthDate = formatter.format(date);
                    }
                })
                        .setTitleText("生日")
                        .build();
                pvTime.show();
                break;
            case R.id.btn_login_submit:
                // Only the English name and the gender label are required; every other field may
                // be sent empty.
                if (TextUtils.isEmpty(engName.getText().toString())) {
                    ToastUtils.showToast(PersonInfoActivity.this, "英文名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(nameSex.getText().toString())) {
                    ToastUtils.showToast(PersonInfoActivity.this, "性别不能为空");
                    return;
                }
                submitProfile();
                break;
            case R.id.edu_layout:
                // The current education text is passed as the starting value. Only nameValue is
                // shown, and that label text is what submitProfile sends as edu_level.
                EducationPicker.getInstance().show(this, errorView,  editEdu.getText().toString(),new EducationPicker.OnValueSelectedListener() {
                    @Override
                    public void onValueSelected(String value, String nameValue) {

                        editEdu.setText(nameValue);
                    }
                });
                break;
        }
    }

    private void submitProfile() {
        loadingDialog.show();
        // The gender is recomputed from the label because a loaded profile sets nameSex but never
        // the gender field. For example, a loaded "女" gives 0 here.
        if (nameSex.getText().toString().equals("男")) {
            gender = 1;
        } else if (nameSex.getText().toString().equals("女")) {
            gender = 0;
        } else {
            gender = 2;
        }
        // Request code 1001 routes the response to the save branch of onRequestSuccess; no result
        // class is set. Each parameter is a one-element array. The birthday goes out as the
        // displayed yyyy-MM-dd text, not as the numeric string the load response carries.
        new ApiRequest(this)
                .setUrl("mobile/user/profile")
                .setResultClass(null)
                .setRequestCode(1001)
                .setCallback(callback)
                .addParam("user_name", new String[]{name.getText().toString()})
                .addParam("user_name_en", new String[]{engName.getText().toString()})
                .addParam("birthday", new String[]{birth.getText().toString()})
                .addParam("gender", new String[]{gender + ""})
                .addParam("province", new String[]{province})
                .addParam("city", new String[]{city})
                .addParam("address", new String[]{editAddress.getText().toString()})
                .addParam("post_code", new String[]{namePostCode.getText().toString()})
                .addParam("fax_num", new String[]{nameFaxNum.getText().toString()})
                .addParam("vocation", new String[]{editVocation.getText().toString()})
                .addParam("edu_level", new String[]{editEdu.getText().toString()})
                .addParam("remark", new String[]{editRemark.getText().toString()})
                .execute();
    }

    @Override
    public void onRequestSuccess(int requestCode, Object data) {
        // The dialog is dismissed for both request codes.
        super.onRequestSuccess(requestCode, data);
        loadingDialog.dismiss();
        if (requestCode== 1001) {
            ToastUtils.showToast(PersonInfoActivity.this, "修改成功");
            // After a save, the name field is cached locally as the nickname.
            UserPrefs userPrefs = new UserPrefs(this);
            userPrefs.setNickname(name.getText().toString());
            // Each row's icon is shown only if its field is non-empty after the save.
            setIconVisibility(engName.getText().toString(),image1);
            setIconVisibility(name.getText().toString(),image);
            setIconVisibility(birth.getText().toString(),image2);
            setIconVisibility(nameSex.getText().toString(),image3);
            setIconVisibility(nameAddress.getText().toString(),image4);
            setIconVisibility(editAddress.getText().toString(),image5);
            setIconVisibility(namePostCode.getText().toString(),image6);
            setIconVisibility(nameFaxNum.getText().toString(),image7);
            setIconVisibility(editVocation.getText().toString(),image8);
            setIconVisibility(editEdu.getText().toString(),image9);
        } else {
            // The cast relies on loadProfile having set UserInfoBean as the result class. If
            // user_profile is null, the form is left as it is.
            UserInfoBean userInfoBean = (UserInfoBean) data;
            if (userInfoBean.getData().getUser_profile() != null) {
                engName.setText(userInfoBean.getData().getUser_profile().getUser_name_en());
                name.setText(userInfoBean.getData().getUser_profile().getUser_name());
                // The birthday arrives as a numeric string, empty when never set; it is parsed to a
                // long and formatted by TimeUtils.
                if (!TextUtils.isEmpty(userInfoBean.getData().getUser_profile().getBirthday())) {
                    birth.setText(TimeUtils.formatDate(Long.valueOf(userInfoBean.getData().getUser_profile().getBirthday())));
                }
                nameSex.setText(userInfoBean.getData().getUser_profile().getGender());
                // Kept in fields so that a later save without reopening the picker resends the
                // loaded region.
                province = userInfoBean.getData().getUser_profile().getProvince();
                city = userInfoBean.getData().getUser_profile().getCity();
                // The combined label is set only when a province exists; otherwise the address
                // label keeps its current text.
                if (!TextUtils.isEmpty(userInfoBean.getData().getUser_profile().getProvince())) {
                    nameAddress.setText(userInfoBean.getData().getUser_profile().getProvince() + "-" + userInfoBean.getData().getUser_profile().getCity());
                }
                editAddress.setText(userInfoBean.getData().getUser_profile().getAddress());
                namePostCode.setText(userInfoBean.getData().getUser_profile().getPost_code());
                nameFaxNum.setText(userInfoBean.getData().getUser_profile().getFax_num());
                editVocation.setText(userInfoBean.getData().getUser_profile().getVocation());
                editEdu.setText(userInfoBean.getData().getUser_profile().getEdu_level());
                editRemark.setText(userInfoBean.getData().getUser_profile().getRemark());
                setIconVisibility(engName.getText().toString(),image1);
                setIconVisibility(name.getText().toString(),image);
                setIconVisibility(birth.getText().toString(),image2);
                setIconVisibility(nameSex.getText().toString(),image3);
                setIconVisibility(nameAddress.getText().toString(),image4);
                setIconVisibility(editAddress.getText().toString(),image5);
                setIconVisibility(namePostCode.getText().toString(),image6);
                setIconVisibility(nameFaxNum.getText().toString(),image7);
                setIconVisibility(editVocation.getText().toString(),image8);
                setIconVisibility(editEdu.getText().toString(),image9);
            }
        }
    }

    /**
     * 根据字段内容设置图标的可见性
     * */
    private void setIconVisibility(String string, ImageView imageView) {
        // isEmpty is true for both null and "". INVISIBLE hides the icon but keeps its space, so
        // the row layout does not shift.
        if (TextUtils.isEmpty(string)) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestError(int requestCode, int errorCode, String errorMessage) {
        super.onRequestError(requestCode, errorCode, errorMessage);

        loadingDialog.dismiss();
        // Error code 2000 shows the repeat-login tip. Otherwise a missing connection shows the
        // network tip, and any other failure shows the server's message.
        if (errorCode== 2000) {
            NetworkTipUtils.showRepeatLoginTip(this, errorView);
        } else if (!NetworkTipUtils.isNetworkAvailable(this)) {
            NetworkTipUtils.showNetworkError(this, errorView);
        } else {
            ToastUtils.showToast(this, errorMessage);
        }
    }


    /**
     * Lines are joined without their terminators, so the result is the file's text on one line. If
     * an IOException occurs, the text read so far is returned.
     */
    public static String readStream(InputStream inStream) {
        StringBuilder result = new StringBuilder();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
            for (String line; (line = in.readLine()) != null; ) {
                result.append(line);
            }
            inStream.close();
        } catch (IOException e) {
        }
        return result.toString();
    }

    private void loadAddressData() {
        // The lists are cleared first so that opening the picker again does not append a second
        // copy of every province.
        provinces.clear();
        provinceIds.clear();
        cityIds.clear();
        cityNames.clear();
        String address = null;
        try {
            // address.json holds an array of provinces, each with its own list of cities; Gson
            // maps it to AddressBean objects.
            InputStream in = this.getAssets().open("address.json");
            address = readStream(in);
            Gson gson = new Gson();
            ArrayList<AddressBean> list = gson.fromJson(address, new TypeToken<List<AddressBean>>() {
            }.getType());
            for (int i = 0; i < list.size(); i++) {
                provinces.add(list.get(i).getAreaName());
                provinceIds.add(list.get(i).getAreaId());
                List<AddressBean.CitiesBean> cities = list.get(i).getCities();
                ArrayList<String> names = new ArrayList<>();
                ArrayList<Integer> ids = new ArrayList<>();
                for (int j = 0; j < cities.size(); j++) {
                    // cityName only holds the most recently read city name.
                    cityName = cities.get(j).getAreaName();
                    names.add(cityName);
                    ids.add(cities.get(j).getAreaId());
                }
                // cityIds and cityNames are added at the same index as the province, which keeps
                // the parallel lists aligned.
                cityIds.add(ids);
                cityNames.add(names);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private String cityName = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here too so it is not left showing when the activity is
        // destroyed.
        loadingDialog.dismiss();
    }
}
