/*
 * Registration screen with two swipeable pages, phone first and e-mail second, held in a ViewPager
 * whose tab labels come from the adapter's page titles. initViews puts both fragments into the
 * fragments list before the adapter is attached, because the adapter reads that list for its count
 * and pages. initData lets the toolbar back arrow close the screen and moves the pager when a tab
 * is chosen. It also asks the e-mail page to refresh its captcha when that page scrolls into
 * place.
 */
package com.main.edu.project.login.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.login.fragment.RegisterEmailFragment;
import com.main.edu.project.login.fragment.RegisterPhoneFragment;

import java.util.ArrayList;
import java.util.List;

public class RegisterAccountActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RegisterPhoneFragment phoneFragment;
    private RegisterEmailFragment emailFragment;
    /**
     * Order matters: index 0 is the phone page and index 1 the e-mail page, matching getPageTitle
     * and the position checks.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RegisterPagerAdapter pagerAdapter;
    public String captchaUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist_account;
    }

    @Override
    protected void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        viewPager =(ViewPager) findViewById(R.id.register_pager);
        tabLayout = (TabLayout)findViewById(R.id.table_layout);
        phoneFragment = new RegisterPhoneFragment();
        emailFragment = new RegisterEmailFragment();
        fragments.add(phoneFragment);
        fragments.add(emailFragment);
        pagerAdapter = new RegisterPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 with only two pages keeps both fragments alive, so input typed on one page
        // survives a swipe to the other.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initData() {
        ((Toolbar)findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the index of the leftmost visible page, so with two pages
                // the position is 1 only when the e-mail page fills the view. It can fire more
                // than once, and each such call refreshes the captcha.
                if(position == 1){
                    emailFragment.refreshCaptcha();
                }
            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    class RegisterPagerAdapter extends FragmentPagerAdapter{

        public RegisterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only called when the fragment manager holds no page for this position; it then hands
            // out the instance created in initViews.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a rotation or restore the fragment manager gives back the saved page and
            // getItem is not called, so the captcha refresh must go to that page.
            Object fragment = super.instantiateItem(container, position);
            if (position == 1) {
                emailFragment = (RegisterEmailFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gives the phone title and any other position the e-mail title;
            // setupWithViewPager uses these as tab labels.
            return position==0?"手机注册":"邮箱注册";
        }
    }
}
