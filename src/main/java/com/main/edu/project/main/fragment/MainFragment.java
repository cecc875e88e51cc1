/*
 * Builds the home page: a scrolling banner in a list header and an expandable list of exam groups,
 * filled by network requests. loadData fires up to three requests. The hot-exam and home-exam
 * results come back through this fragment's own setOnSuccessCallback, told apart by request code,
 * while the banner request has its own callback. Login state "1" from UserPrefs decides whether
 * the home request is sent and which branch builds the list. The group click listener records
 * expansion in two flags, and each rebuild of the list reapplies them.
 */
package com.main.edu.project.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.http.ApiCallback;
import com.app.http.request.ApiRequest;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.main.edu.project.R;
import com.main.edu.project.base.fragment.BaseFragment;
import com.main.edu.project.main.activity.MainActivity;
import com.main.edu.project.main.adapter.MainExpandableAdapter;
import com.main.edu.project.main.beans.BannerBean;
import com.main.edu.project.main.beans.MainExameBean;
import com.main.edu.project.utils.BannerImageHolder;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainFragment extends BaseFragment {

    private Toolbar toolbar;
    private ConvenientBanner banner;
    private TextView moreText;
    /**
     * The banner is bound to this list object in initData, and the banner callback later refills
     * it in place, so the same instance has to be kept for notifyDataSetChanged to show the new
     * images.
     */
    private List<String> bannerImages = new ArrayList<>();

    private ExpandableListView expandListView;
    private MainExpandableAdapter adapter;


    private LoadingDialog progressDialog;

    private boolean dataLoaded;
    private MainActivity mainActivity;

    /**
     * Holds the groups handed to MainExpandableAdapter; it is cleared and rebuilt on every hot or
     * home success.
     */
    private List<MainExameBean> exameList = new ArrayList<>();

    /**
     * Expansion state for groups 0 and 1; only the group click listener changes it, and every list
     * rebuild reads it back.
     */
    private boolean group0Expanded = true;
    private boolean group1Expanded = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    private View headerView;

    @Override
    protected void initViews() {
        // The status bar is set once before the toolbar is looked up, then again with the toolbar.
        StatusBarUtils2.setStatusBar(getActivity(), 0, null);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        expandListView = (ExpandableListView) rootView.findViewById(R.id.expand_view);

        StatusBarUtils2.setStatusBar(getActivity(), 0, toolbar);

        progressDialog = new LoadingDialog(getContext());
        progressDialog.setCancelable(true);

        // The header is inflated without a parent because the list view itself takes ownership of
        // it through addHeaderView.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_home_layout, null);
        banner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        moreText = (TextView) headerView.findViewById(R.id.tv_more);

        // The header is added here, before any adapter is installed by the success callbacks.
        expandListView.addHeaderView(headerView);
        expandListView.setGroupIndicator(null);
        expandListView.setChildIndicator(null);

        dataLoaded = false;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The banner pages are bound to bannerImages, which may still be empty here; loadData's banner
     * callback fills it later. Pages turn every 2000 ms, loop, and keep centred indicators.
     */
    @Override
    protected void initData() {
        // 设置指示器位置（左、中、右）
        banner.setPages(
                new CBViewHolderCreator<BannerImageHolder>() {
                    @Override
                    public BannerImageHolder createHolder() {


                        return new BannerImageHolder();
                    }
                }, bannerImages)
                .startTurning(2000L)
                .setPageIndicator(new int[]{
                        R.drawable.ic_page_indicator,
                        R.drawable.ic_page_indicator_focused,
                })
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(true);
        banner.setManualPageable(true);
    }

    /**
     * These keep the last result of each request across loads, so on a reload the list can rebuild
     * as soon as one new result arrives, paired with the other's earlier value.
     */
    MainExameBean hotExame = null;
    MainExameBean homeExame = null;

    @Override
    public void setOnSuccessCallback(int requestCode, Object data) {
        super.setOnSuccessCallback(requestCode, data);

        // Request code 1000 is the hot list and 10001 the home list, as set in loadData; the type
        // string tags each bean with its code.
        if (requestCode == 1000) {
            hotExame = (MainExameBean) data;
            hotExame.setType("1000");
        } else if (requestCode == 10001) {
            homeExame = (MainExameBean) data;
            homeExame.setType("10001");
        }

        exameList.clear();
        // When logged in, nothing is shown until both results exist. Each one is added only if its
        // data list is non-empty, home first, so home is group 0 and hot is group 1.
        if (hotExame != null && homeExame != null && new UserPrefs(getContext()).getLoginState().equals("1")) {
            if (homeExame.getData().size() > 0) {
                exameList.add(homeExame);
            }
            if (hotExame.getData().size() != 0) {
                exameList.add(hotExame);
            }
            // A fresh adapter is created on each non-empty result instead of updating the old one.
            if (exameList.size() > 0) {
                adapter = new MainExpandableAdapter(getContext(), exameList);
                expandListView.setAdapter(adapter);
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            progressDialog.dismiss();

            // getCount includes the header row, so with the header and two collapsed groups the
            // count is 3, and only i == 0 and i == 1 can expand anything, according to the stored
            // flags.
            for (int i = 0, count = expandListView.getCount(); i < count; i++) {

                if (group0Expanded && i == 0) {
                    expandListView.expandGroup(0);
                    continue;
                }
                if (group1Expanded && i == 1) {
                    expandListView.expandGroup(1);
                }
            }


        } else if (!new UserPrefs(getContext()).getLoginState().equals("1")) {

            // When logged out, only the hot request was sent, so hot alone becomes the single
            // group as soon as it arrives.
            exameList.add(hotExame);
            adapter = new MainExpandableAdapter(getContext(), exameList);
            expandListView.setAdapter(adapter);
            progressDialog.dismiss();
            for (int i = 0, count = expandListView.getCount(); i < count; i++) {

                if (group0Expanded && i == 0) {
                    expandListView.expandGroup(0);
                    continue;
                }
                if (group1Expanded && i == 1) {
                    expandListView.expandGroup(1);
                }
            }
        }
        dataLoaded = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 from a launched activity triggers a full reload.
        if (resultCode == 101) {
            loadData();
        }
    }

    @Override
    public void setOnErrorCallback(int requestCode, int errorCode, String error) {
        super.setOnErrorCallback(requestCode, errorCode, error);
        // Any failed hot or home request closes the loading dialog; the list keeps what it had.
        progressDialog.dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to MainActivity; any other host throws ClassCastException.
        mainActivity = (MainActivity) activity;
    }

    @Override
    protected void initListeners() {


        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainActivity != null) {
                    // The "more" link switches the host's bottom navigation to tab 1.
                    mainActivity.bottomNavigationBar.selectTab(1);
                }
            }
        });
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Toggles the group by hand and records the new state in the flag for position 0,
                // or else in group1Expanded.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);

                    if (groupPosition == 0) {
                        group0Expanded = false;
                    } else {
                        group1Expanded = false;
                    }
                } else {
                    parent.expandGroup(groupPosition, false);

                    if (groupPosition == 0) {
                        group0Expanded = true;
                    } else {
                        group1Expanded = true;
                    }
                }

                // Returning true stops the default toggle, which would otherwise undo the manual
                // one.
                return true;
            }
        });

    }

    public void loadData() {

        // With no context the fragment is not attached, so no dialog or request is started.
        if (getContext() == null) {
            return;
        }
        progressDialog.show();

        new ApiRequest(getContext())
                .setUrl("mobile/user_exam/hot")
                .setResultClass(MainExameBean.class)
                .setRequestCode(1000)
                .setCallback(this)
                .execute();

        // The home request is sent only for a logged-in user, which matches the two-result wait in
        // setOnSuccessCallback.
        if (new UserPrefs(getContext()).getLoginState().equals("1")) {
            new ApiRequest(getContext())
                    .setUrl("mobile/user_exam/home")
                    .setResultClass(MainExameBean.class)
                    .setRequestCode(10001)
                    .setCallback(this)
                    .execute();
        }


        // The banner request uses its own callback, so request code 1001 never reaches this
        // fragment's list handler. Banner errors are ignored.
        new ApiRequest(getContext())
                .setUrl("mobile/system/banner")
                .setResultClass(BannerBean.class)
                .setRequestCode(1001)
                .setCallback(new ApiCallback() {
                    @Override
                    public void setOnSuccessCallback(int requestCode, Object data) {
                        bannerImages.clear();
                        BannerBean bean = (BannerBean) data;

                        // An empty banner response fills the list with two "," entries rather than
                        // leaving it empty.
                        if (bean.getData().size() == 0) {
                            bannerImages.add(",");
                            bannerImages.add(",");
                        } else {
                            bannerImages.addAll(bean.getData());
                        }
                        banner.notifyDataSetChanged();
                    }

                    @Override
                    public void setOnErrorCallback(int requestCode, int errorCode, String error) {

                    }
                })
                .execute();
    }

    /**
     * Clears the loaded flag and runs the same three requests again.
     */
    public void refresh() {
        dataLoaded = false;
        loadData();
    }

}
