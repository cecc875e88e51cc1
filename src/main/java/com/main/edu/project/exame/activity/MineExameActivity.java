/*
 * Hosts two fragments, MineExameFragment and then ExameScoreFragment, in a ViewPager that is
 * linked to a TabLayout. Tab titles come from the inner pager adapter by position. Both the
 * image_back view and the toolbar navigation icon close the screen. Each onResume makes the status
 * bar transparent and reapplies its mode.
 */
package com.main.edu.project.exame.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.exame.fragment.ExameScoreFragment;
import com.main.edu.project.exame.fragment.MineExameFragment;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.StatusBarUtils2;

import java.util.ArrayList;
import java.util.List;

public class MineExameActivity extends BaseActivity {
    /**
     * Assigned by MineExameActivity_ViewBinding, which writes the field directly, so the field
     * cannot be private.
     */
    @BindView(R.id.image_back)
    ImageView image_back;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The order of this list sets both the page order and the titles chosen in getPageTitle by
     * index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MineExameFragment mineExameFragment;
    private ExameScoreFragment scoreFragment;
    private MineExamePagerAdapter pagerAdapter;
    public String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_exame;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume rather than once, so the status bar look is reapplied when
        // returning from another screen.
        StatusBarUtils2.setColor(this, Color.TRANSPARENT, null);
        StatusBarUtils.setStatusBarMode(this);
    }

    @Override
    protected void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        viewPager = (ViewPager) findViewById(R.id.register_pager);
        tabLayout = (TabLayout) findViewById(R.id.table_layout);
        mineExameFragment = new MineExameFragment();
        scoreFragment = new ExameScoreFragment();
        fragments.add(mineExameFragment);
        fragments.add(scoreFragment);
        // The adapter reads the fragments list directly, so both fragments must be added before
        // setAdapter runs.
        pagerAdapter = new MineExamePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Linking takes the tab count and titles from the adapter: two tabs, using the strings
        // from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // There are only two pages and the limit is 2, so neither fragment is destroyed when the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initData() {
        // Clicking image_back or the toolbar navigation icon both just finish the activity.
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

            ((Toolbar)findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        // Tapping a tab moves the pager to the page at the same index.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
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

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * An inner class, so it reads the outer fragments list. Its count and pages follow that list.
     */
    class MineExamePagerAdapter extends FragmentPagerAdapter {
        public MineExamePagerAdapter(FragmentManager fm) {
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
            // Position 0 gets "已考试" and every other position gets "未考试". With two pages, that
            // means one title for each fragment.
            return position==0?"已考试":"未考试";
        }
    }

}
