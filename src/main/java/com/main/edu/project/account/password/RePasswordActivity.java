/*
 * Sets up account recovery as two swipeable pages under a tab bar, with the phone page at position
 * 0 and the email page at position 1. BaseActivity.onCreate calls initViews before initData, so
 * the pager exists by the time initData attaches the page listener. Each time the email page is
 * selected, the activity calls refreshCaptcha on the email fragment instance that is actually
 * attached. Both pages are kept alive, so switching tabs keeps their views and typed input.
 */
package com.main.edu.project.account.password;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Password recovery: page 0 by SMS, page 1 by email. The SMS page loads the captcha and keeps its
 * URL in {@link #captchaUrl}, which the email page shows when it is selected.
 */
public class RePasswordActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ReEmailFragment emailFragment;
    /**
     * List order sets the page positions: index 0 is the phone page and index 1 the email page.
     * getItem and getCount both read this list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Starts as an empty string, so readers never see null before a captcha URL is written.
     */
    public String captchaUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist_account;
    }

    @Override
    protected void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        viewPager = (ViewPager) findViewById(R.id.register_pager);
        tabLayout = (TabLayout) findViewById(R.id.table_layout);
        // Kept so the page listener can call refreshCaptcha. It may be replaced in instantiateItem
        // by the instance the pager really shows.
        emailFragment = new ReEmailFragment();
        fragments.add(new ReMobileFragment());
        fragments.add(emailFragment);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a restore the saved page comes back instead of the one getItem makes.
                Object fragment = super.instantiateItem(container, position);
                // Only position 1 is tracked, because the email page is the only one the activity
                // calls back.
                if (position == 1) {
                    emailFragment = (ReEmailFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 gets the phone title, and every other position gets the email title.
                return position == 0 ? "手机找回" : "邮箱找回";
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // With two pages, a limit of 2 keeps both fragments resumed, so neither page's view is
        // torn down when the user swipes away.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initData() {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected does not fire for the initial page, only on a later swipe or tab
                // tap. The captcha is refreshed on every visit to page 1, not once.
                if (position == 1) {
                    emailFragment.refreshCaptcha();
                }
            }
        });
    }
}
