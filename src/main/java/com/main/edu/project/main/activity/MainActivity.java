/*
 * Hosts the four main tab fragments in one container under a bottom navigation bar. initViews
 * first reuses any fragments the FragmentManager restored under the tags "tab0" to "tab3", creates
 * only the missing ones, then builds the bar and shows tab 0. After that, onTabSelected sends each
 * selection to showTab. The fragments array is the shared state: showTab adds, shows and hides
 * from it, and onActivityResult forwards results to its added members. The broadcast receiver is
 * registered in initData and unregistered in onDestroy.
 */
package com.main.edu.project.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.main.fragment.AllCourseFragment;
import com.main.edu.project.main.fragment.DiscoveryFragment;
import com.main.edu.project.main.fragment.MainFragment;
import com.main.edu.project.main.fragment.PersonCentreFragment;

/**
 * Home screen after the splash: four tabs (home, catalogue, exam list, me) over one container.
 * A tab's fragment is added on its first selection and then shown or hidden.
 */
public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {

    /** Public: MainFragment's "更多" switches to tab 1 through it. */
    public BottomNavigationBar bottomNavigationBar;

    /**
     * The index is both the tab position and the tag suffix; after initViews all four entries are
     * non-null.
     */
    private final Fragment[] fragments = new Fragment[4];
    private MainFragment mainFragment;

    /** LoginActivity sends "login_sucess" after a login; the home list then reloads. */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mainFragment.refresh();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the manager brings back the fragments that were added,
        // under their tags. Reusing them here keeps a second copy from being stacked in the
        // container.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fm.findFragmentByTag("tab" + i);
        }
        if (fragments[0] == null) {
            fragments[0] = new MainFragment();
        }
        if (fragments[1] == null) {
            fragments[1] = new AllCourseFragment();
        }
        if (fragments[2] == null) {
            fragments[2] = new DiscoveryFragment();
        }
        if (fragments[3] == null) {
            fragments[3] = new PersonCentreFragment();
        }
        // The cast holds because anything under "tab0" was added by showTab from fragments[0],
        // which is only ever a MainFragment.
        mainFragment = (MainFragment) fragments[0];

        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.tab_home, "首页"))
                .addItem(new BottomNavigationItem(R.drawable.tab_course, "分类"))
                .addItem(new BottomNavigationItem(R.drawable.tab_exame, "考试"))
                .addItem(new BottomNavigationItem(R.drawable.tab_mine, "我的"))
                .setFirstSelectedPosition(0)
                .initialise();
        bottomNavigationBar.setTabSelectedListener(this);
        // Tab 0 is shown directly so the container matches the bar's first selected position.
        showTab(0);
    }

    @Override
    protected void initData() {
        // This must stay paired with the unregisterReceiver in onDestroy; Android throws
        // IllegalArgumentException when unregistering a receiver that was never registered.
        registerReceiver(loginReceiver, new IntentFilter("login_sucess"));
    }

    /**
     * Everything happens in one transaction. For example, selecting position 2 for the first time
     * adds fragments[2] with tag "tab2", shows it, and hides every other fragment that is already
     * added. Fragments that were never added are skipped. Nothing is ever removed, so each tab
     * keeps its state across switches.
     */
    private void showTab(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = fragments[i];
            if (i == position) {
                if (!f.isAdded()) {
                    ft.add(R.id.main_container, f, "tab" + i);
                }
                ft.show(f);
            } else if (f.isAdded()) {
                ft.hide(f);
            }
        }
        // This lets a switch go through even after the state has been saved, at the cost that such
        // a change may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onTabSelected(int position) {
        showTab(position);
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    /**
     * The lists' buy buttons start OrderInfoActivity from this activity (code 101), so its
     * result is handed on to the tabs, which reload on 101.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only added fragments get the result; a tab never opened has nothing loaded to refresh.
        for (Fragment f : fragments) {
            if (f.isAdded()) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}
