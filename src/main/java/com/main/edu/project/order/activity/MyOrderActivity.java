/*
 * Shows the user's orders as two swipeable pages under a TabLayout. initViews builds one
 * OrderListFragment and one OrderListFragment2, giving them the "status" argument "0" and "1"
 * respectively. It stores them in the shared fragments list, and the inner OrderPagerAdapter
 * serves its pages straight from that list, so the list must be filled before the adapter is
 * attached. initData makes the back image close the screen, and onResume reapplies the status bar
 * look.
 */
package com.main.edu.project.order.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.order.OrderListFragment;
import com.main.edu.project.order.OrderListFragment2;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.StatusBarUtils2;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    private OrderListFragment orderListFragment;
    private OrderListFragment2 orderListFragment2;

    @BindView(R.id.image_back)
    ImageView image_back;

    /**
     * Backs OrderPagerAdapter: getCount and getItem read this list, so index 0 is the status "0"
     * page and index 1 the status "1" page.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public String defaultText = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than once in onCreate, so the status bar color and mode are set
        // again whenever this screen returns to the front.
        StatusBarUtils2.setStatusBarColor(MyOrderActivity.this, 0, null);
        StatusBarUtils.setStatusBarMode(MyOrderActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.register_pager);
        tabLayout = (TabLayout) findViewById(R.id.table_layout);

        orderListFragment = new OrderListFragment();
        orderListFragment2 = new OrderListFragment2();

        // Each fragment gets its own Bundle; the only thing that tells the two lists apart is the
        // "status" value, "0" or "1".
        Bundle bundle0 = new Bundle();
        Bundle bundle1 = new Bundle();
        bundle0.putString("status", "0");
        bundle1.putString("status", "1");
        orderListFragment.setArguments(bundle0);
        orderListFragment2.setArguments(bundle1);

        fragments.add(orderListFragment);
        fragments.add(orderListFragment2);

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Creates one tab per adapter page and labels each tab with the text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        //取消懒加载
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initData() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    public void onRequestSuccess(int actionId, Object data) {
        super.onRequestSuccess(actionId, data);

    }

    @Override
    public void onRequestError(int actionId, int errorType, String message) {
        super.onRequestError(actionId, errorType, message);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }


    /**
     * A FragmentPagerAdapter over the activity's fragments list, which must already hold both
     * fragments when the adapter is set.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 and every other position both return an empty title, so neither tab gets
            // a text label from here.
            if (position == 0)
                return "";
            else
                return "";
        }
    }

}
