/*
 * Shows exams grouped by category in an expandable list and lets the user start buying a single
 * exam. Once the views are bound, loadData requests the category list. The success callback copies
 * it into data, attaches a fresh CourseAdapter and expands every group, while the error callback
 * shows the failure layout with its retry button. CourseAdapter reads data directly: groups are
 * the categories and children are each category's subject list. A child's buy icon leads to login
 * when the user is not logged in, otherwise to the order screen with request code 101, and a
 * result code of 101 in onActivityResult reloads the list.
 */
package com.main.edu.project.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.base.fragment.BaseFragment;
import com.main.edu.project.exame.beans.AcaaBean;
import com.main.edu.project.exame.beans.BottomExameBean;
import com.main.edu.project.login.activity.LoginActivity;
import com.main.edu.project.main.activity.SearchExameActivity;
import com.main.edu.project.order.activity.OrderInfoActivity;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * des:依据课程 专业 学科分级分类的考试
 */

public class AllCourseFragment extends BaseFragment {
    private ExpandableListView expandableListView;
    private TextView searchView;
    private LinearLayout failLayout;
    private Button button;
    private LoadingDialog loadingDialog;
    private Toolbar mToolbar;
    private LinearLayout bottomLayout, buyLayout;
    private TextView countText, priceText, titleRight, titleLeft;
    private CourseAdapter adapter;
    private int page = 1;
    private List<String> groupList = new ArrayList<>();
    /**
     * Shared with CourseAdapter, which reads it on every call. It is cleared and refilled in
     * place, then paired with a new adapter.
     */
    private List<AcaaBean.DataBean> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_acaa;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initViews() {
        // Every view the callbacks touch is looked up here, before loadData runs at the end of
        // this method. Otherwise a fast reply could reach a null field.
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        StatusBarUtils2.setStatusBarWithToolbar(getActivity(), 0, mToolbar);
        loadingDialog = new LoadingDialog(getContext());
        expandableListView = rootView.findViewById(R.id.expand_view);

        searchView = rootView.findViewById(R.id.image_search);
        failLayout = rootView.findViewById(R.id.load_fail_layout);
        button = rootView.findViewById(R.id.load_fail_button);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom);
        buyLayout = (LinearLayout) rootView.findViewById(R.id.layout_buy);
        countText = (TextView) rootView.findViewById(R.id.tv_num);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        titleRight = (TextView) rootView.findViewById(R.id.title_right);
        titleLeft = (TextView) rootView.findViewById(R.id.title_left);
        loadData();
    }


    /**
     * Returns without showing the dialog or sending anything when the fragment has no context.
     * Request code 1000, the AcaaBean result class and this fragment as callback route the reply
     * to setOnSuccessCallback or setOnErrorCallback below.
     */
    public void loadData() {
        if (getContext() == null) {
            return;
        }

        // Shown before the request is sent. Each of the two callbacks dismisses it, so every reply
        // closes it.
        loadingDialog.show();

        new ApiRequest(getContext()).setRequestCode(1000).setUrl("mobile/subject/subjectCategoryList").setResultClass(AcaaBean.class).setCallback(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setOnSuccessCallback(int requestCode, Object result) {
        super.setOnSuccessCallback(requestCode, result);
        AcaaBean acaaBean = (AcaaBean) result;
        // Cleared and refilled rather than replaced, because CourseAdapter reads this same list
        // object.
        data.clear();
        data.addAll(acaaBean.getData());
        loadingDialog.dismiss();
        // A new adapter on each success makes the list rebuild its group state from the fresh
        // data.
        adapter = new CourseAdapter();
        expandableListView.setAdapter(adapter);
        // Read right after setAdapter, while every group is still collapsed, so the flat count
        // equals the number of groups. For example, three categories give 3, and the loop expands
        // groups 0, 1 and 2.
        int groupCount = expandableListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
        // Null indicators remove the list's default arrows; getGroupView draws its own arrow image
        // instead.
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildIndicator(null);

        // An empty but successful reply shows the failure layout with the retry button hidden.
        // This differs from the error path, which shows the button.
        if (groupCount == 0) {
            button.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
        } else {
            failLayout.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnErrorCallback(int requestCode, int errorType, String message) {
        super.setOnErrorCallback(requestCode, errorType, message);
        // On failure the list is hidden, but data keeps whatever it held from the last success.
        loadingDialog.dismiss();
        expandableListView.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        searchView.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), SearchExameActivity.class));
        });

        // Retry hides the failure layout and reloads. The success or error callback then decides
        // what becomes visible.
        button.setOnClickListener(v -> {
            failLayout.setVisibility(View.GONE);
            page = 1;
            loadData();
        });
        // Returning true consumes the click, so the list's own toggle does not also run. Passing
        // false to expandGroup skips the expand animation.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                }
                return true;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode 101 triggers a reload; the request code is not checked, and any other
        // result leaves the list as it is.
        if (resultCode == 101) {
            loadData();
        }
    }

    /**
     * Reads data live on every call, so it shows whatever the list holds the next time rows are
     * bound.
     */
    public class CourseAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return data.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Assumes every category's getSubject() is non-null; a null list here fails as soon as
            // the group is measured.
            return data.get(i).getSubject().size();
        }

        @Override
        public Object getGroup(int i) {
            return data.get(i);
        }


        @Override
        public Object getChild(int i, int i1) {
            return data.get(i).getSubject().get(i1);
        }

        /**
         * Every id is 0 and hasStableIds is false, so rows cannot be told apart by id.
         */
        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            // A recycled view is reused when one is passed in, so every widget below is set again
            // on each bind. Skipping any of them would show a previous row's content.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expand_first, null);
            }
            TextView titleView = view.findViewById(R.id.tv_title);
            ImageView arrowImage = view.findViewById(R.id.image_tag);
            ImageView head = view.findViewById(R.id.image_type);
            head.setImageResource(R.drawable.image_icon_item);
            titleView.setText(data.get(i).getName());
            titleView.setTextColor(getResources().getColor(R.color.black));
            RelativeLayout content = view.findViewById(R.id.layout_content);
            content.setBackgroundResource(R.color.poster_template9);
            // b is the expanded flag: the arrow points down when the group is open and left when
            // it is closed.
            if (b) {
                arrowImage.setImageResource(R.drawable.image_arrow_down_gray);
            } else {
                arrowImage.setImageResource(R.drawable.image_arrow_left_gray);
            }

            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_second, null);
            }
            TextView name = view.findViewById(R.id.title_exame);
            // The 36-character length filter is set before setText, so it applies to the name. A
            // 40-character full name therefore shows only its first 36 characters.
            InputFilter[] filters = {new InputFilter.LengthFilter(36)};
            name.setFilters(filters);
            ImageView buyButton = view.findViewById(R.id.exam_buy);
            name.setTextColor(getResources().getColor(R.color.font_black));
            name.setText(data.get(i).getSubject().get(i1).getSubject_full_name());
            // The listener is set again on every bind, so a recycled row's button always uses the
            // i and i1 of its current position.
            buyButton.setOnClickListener(view1 -> {
                // Builds a one-item order list from five fields of the chosen subject. The new
                // bean's other fields keep their defaults.
                ArrayList<BottomExameBean.DataBeanX.DataBean> list = new ArrayList<>();
                BottomExameBean.DataBeanX.DataBean dataBean = new BottomExameBean.DataBeanX.DataBean();
                dataBean.setSubject_full_name(data.get(i).getSubject().get(i1).getSubject_full_name());
                dataBean.setShort_name(data.get(i).getSubject().get(i1).getShort_name());
                dataBean.setVersion(data.get(i).getSubject().get(i1).getVersion());
                dataBean.setSubject_price(data.get(i).getSubject().get(i1).getSubject_price());
                dataBean.setId(data.get(i).getSubject().get(i1).getId());
                list.add(dataBean);

                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list);
                // Any login state other than "1" opens LoginActivity, and the built order is
                // dropped. The casts require the hosting context to be a BaseActivity.
                if (!new UserPrefs(getContext()).getLoginState().equals("1")) {
                    ((BaseActivity) getContext()).startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    ((BaseActivity) getContext()).startActivityForResult(new Intent(viewGroup.getContext(), OrderInfoActivity.class).putExtras(bundle).putExtra("price", data.get(i).getSubject().get(i1).getSubject_price()), 101);
                }

            });
            return view;

        }


        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Children are not selectable, so within a child row only the buy icon reacts to taps.
            return false;
        }
    }
}
