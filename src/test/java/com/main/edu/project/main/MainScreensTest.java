/*
 * Robolectric tests of MainActivity's four bottom tabs (home, catalogue, exam list, Me) and of the
 * screens the Me tab opens, run against the test server and helpers that ServerTest provides.
 * Screens are built with Robolectric, and tabs are selected through the activity's navigation bar
 * and looked up by the fragment tag "tab" plus their position. Orders are placed through the app's
 * ApiRequest and can be marked paid, which gives the user an exam. Assertions read views, toasts,
 * UserPrefs and the users and orders the server stores. Logins made here do not reach a running
 * home tab on their own, so the tests send the "login_sucess" broadcast that makes it reload, and
 * one test stops the server and starts a new one, resetting ApiConfig.baseUrl.
 */
package com.main.edu.project.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.http.ApiConfig;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.ServerTest;
import com.main.edu.project.account.bindaccount.BindEmailActivity;
import com.main.edu.project.account.bindaccount.BindPhoneActivity;
import com.main.edu.project.account.bindaccount.UnBindEmailActivity;
import com.main.edu.project.account.bindaccount.UnBindPhoneActivity;
import com.main.edu.project.exame.activity.MineExameActivity;
import com.main.edu.project.exame.beans.BottomExameBean;
import com.main.edu.project.login.activity.LoginActivity;
import com.main.edu.project.main.activity.AboutUsActivity;
import com.main.edu.project.main.activity.AccountSafeActivity;
import com.main.edu.project.main.activity.MainActivity;
import com.main.edu.project.main.activity.PersonInfoActivity;
import com.main.edu.project.main.activity.SearchExameActivity;
import com.main.edu.project.main.activity.SettingActivity;
import com.main.edu.project.notification.activity.MineNotifiActivity;
import com.main.edu.project.order.activity.MyOrderActivity;
import com.main.edu.project.order.activity.OrderInfoActivity;
import com.main.edu.project.utils.ScreenUtils;
import com.main.edu.project.utils.UserPrefs;
import com.main.edu.project.views.JobSearchCondition;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import edu.server.ExamServer;
import edu.server.Model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabs of MainActivity and the screens the Me tab opens, against the server replacement. */
public class MainScreensTest extends ServerTest {

    private static final String PHONE = "13800000001";

    // ---- helpers ----

    /** Runs the main looper a little, so frames are laid out and posted work runs. */
    private static void settle() {
        // Unlike a plain idle, this moves the clock 100 ms, so delayed posts due within that time
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Fragment tab(MainActivity main, int position) {
        // The fragment is only found once the tab has been selected and the looper has settled.
        // Otherwise the lookup returns null.
        main.bottomNavigationBar.selectTab(position);
        settle();
        return main.getSupportFragmentManager().findFragmentByTag("tab" + position);
    }

    private static Intent assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Orders one subject as the logged-in user; paid = the provider's notification came (the user gets its exam). */
    private void order(String subjectId, boolean paid) {
        // The request has no callback, so the wait is on the server's order count instead. The new
        // order is taken to be at index `before`, the first slot past the old count.
        int before = server.orders(PHONE).size();
        new ApiRequest(context).setUrl("mobile/shop/order")
                .setJsonBody("{\"goods\":[{\"goods_id\":\"" + subjectId + "\",\"goods_type\":\"subject\"}]}").execute();
        waitUntil(() -> server.orders(PHONE).size() > before);
        if (paid) {
            server.notifyPaid(server.orders(PHONE).get(before).orders_no);
        }
    }

    /** The subject and price a buy button handed to OrderInfoActivity. */
    @SuppressWarnings("unchecked")
    private static void assertOrderInfo(Intent intent, String subject, String price) {
        // The buy button passes the item list as a Serializable extra "data" and the price as the
        // string extra "price".
        assertEquals(OrderInfoActivity.class.getName(), intent.getComponent().getClassName());
        List<BottomExameBean.DataBeanX.DataBean> data = (List<BottomExameBean.DataBeanX.DataBean>) intent.getSerializableExtra("data");
        assertEquals(subject, data.get(0).getSubject_full_name());
        assertEquals(price, intent.getStringExtra("price"));
    }

    private static long timerThreads() {
        // java.util.Timer names an unnamed timer's thread "Timer-" followed by a number, so this
        // counts live unnamed timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    // ---- home, catalogue, exam list, search, buying ----

    @Test
    public void homeLoggedOutShowsBannerAndHotListThatToggleAndLeadOn() {
        MainActivity main = main();
        ExpandableListView list = main.findViewById(R.id.expand_view);
        // The adapter is set once the home data has loaded.
        waitUntil(() -> list.getExpandableListAdapter() != null);
        // The banner is the list's header at position 0. Its first child is the pager that turns
        // pages.
        ViewPager pages = (ViewPager) ((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.convenientBanner)).getChildAt(0);
        waitUntil(() -> pages.getAdapter().getCount() == 2);
        settle();
        // Two seconds of looper time let the banner turn by itself from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, pages.getCurrentItem());

        ExpandableListAdapter hot = list.getExpandableListAdapter();
        assertEquals(1, hot.getGroupCount());
        assertEquals("热门考试", text(hot.getGroupView(0, true, null, list), R.id.tv_title));
        assertEquals(4, hot.getChildrenCount(0));
        assertTrue(list.isGroupExpanded(0));
        // Flat position 1 is the hot group's header, since the banner takes position 0. Each click
        // toggles the group.
        list.performItemClick(null, 1, 0);
        assertFalse(list.isGroupExpanded(0));
        list.performItemClick(null, 1, 0);
        assertTrue(list.isGroupExpanded(0));

        View row = hot.getChildView(0, 0, false, null, list);
        assertEquals("ACAA认证平面设计师", text(row, R.id.title_exame));
        // Buying while logged out opens the login screen.
        row.findViewById(R.id.exam_buy).performClick();
        assertStarted(main, LoginActivity.class);

        // The "more" link switches to the catalogue tab (position 1).
        main.findViewById(R.id.tv_more).performClick();
        settle();
        assertEquals(1, main.bottomNavigationBar.getCurrentSelectedPosition());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab1").isVisible());
    }

    @Test
    public void homeAfterLoginShowsMyExamsAndBuysHotExamThenReloadsOn101() {
        MainActivity main = main();
        ExpandableListView list = main.findViewById(R.id.expand_view);
        waitUntil(() -> list.getExpandableListAdapter() != null);
        // The login happens after the home tab has loaded. The broadcast makes it reload and add
        // the "my exams" group for the paid subject 3.
        login(PHONE, "pass123");
        order("3", true);
        main.sendBroadcast(new Intent("login_sucess"));
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);

        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals("我的考试", text(groups.getGroupView(0, true, null, list), R.id.tv_title));
        View mine = groups.getChildView(0, 0, false, null, list);
        assertEquals("ACAA认证网页设计师", text(mine, R.id.title_exame));
        mine.findViewById(R.id.exam_buy).performClick();
        assertStarted(main, MineExameActivity.class);

        // A hot row's buy button opens OrderInfoActivity for result.
        groups.getChildView(1, 0, false, null, list).findViewById(R.id.exam_buy).performClick();
        Intent buy = shadowOf(main).getNextStartedActivityForResult().intent;
        assertOrderInfo(buy, "ACAA认证平面设计师", "199.00");
        order("5", true);
        // Subject 5 is paid first, so the reload triggered by result code 101 finds two of my
        // exams.
        shadowOf(main).receiveResult(buy, 101, null);
        waitUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);

        login("wang@example.com", "pass456"); // no exams: the hot group alone, on a recycled mine row
        main.sendBroadcast(new Intent("login_sucess"));
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // `mine` is a row built for my exams. Reusing it as a hot row must reset the buy button's
        // image.
        ImageView hotBuy = list.getExpandableListAdapter().getChildView(0, 0, false, mine, list).findViewById(R.id.exam_buy);
        assertEquals(R.drawable.image_buy_no, shadowOf(hotBuy.getDrawable()).getCreatedFromResId());
        ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(server, "seed"), "hot")).clear();
        main.sendBroadcast(new Intent("login_sucess"));
        waitUntil(() -> list.getCount() == 1); // the banner header alone
    }

    @Test
    public void catalogueShowsCategoriesExpandedAndRetriesAfterFailure() {
        // The server is stopped before the tab loads, so the catalogue's request fails and the
        // failure layout appears.
        server.stop();
        MainActivity main = main();
        View tab = tab(main, 1).getView();
        View fail = tab.findViewById(R.id.load_fail_layout);
        View retry = tab.findViewById(R.id.load_fail_button);
        ExpandableListView list = tab.findViewById(R.id.expand_view);
        waitUntil(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Port 0 picks any free port. The new server's address is set before the retry.
        server = ExamServer.start(0);
        ApiConfig.baseUrl = server.baseUrl();
        retry.performClick();
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fail.getVisibility());
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(3, groups.getGroupCount());
        assertEquals("平面设计", text(groups.getGroupView(0, true, null, list), R.id.tv_title));
        assertEquals(3, groups.getChildrenCount(0));
        for (int i = 0; i < 3; i++) {
            assertTrue(list.isGroupExpanded(i));
        }
        assertEquals("ACAA认证平面设计师", text(groups.getChildView(0, 0, false, null, list), R.id.title_exame));
    }

    @Test
    public void examListPagesByFifteenLoadsMoreRefreshesAndReloadsAfterBuying() {
        login(PHONE, "pass123");
        MainActivity main = main();
        RecyclerView list = tab(main, 2).getView().findViewById(R.id.recycleview_home);
        // The first page holds 15 rows. Scrolling to the bottom loads page 2, which adds one more
        // row.
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        settle();
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 16);

        list.scrollToPosition(15);
        settle();
        list.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.exam_buy).performClick();
        Intent buy = shadowOf(main).getNextStartedActivityForResult().intent;
        assertOrderInfo(buy, "Autodesk Fusion 360 2019 认证用户", "109.00");
        // Result code 101 from the order screen reloads the list from page 1.
        shadowOf(main).receiveResult(buy, 101, null);
        waitUntil(() -> list.getAdapter().getItemCount() == 15);

        list.scrollToPosition(0);
        settle();
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 16); // page 2 again
        list.scrollToPosition(0);
        settle();
        // A downward drag from the top triggers a refresh, which drops the list back to the 15
        // rows of page 1.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 300, 0));
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void searchSendsKeywordFromKeyboardOrButtonAndShowsHitsOrNone() {
        SearchExameActivity search = start(SearchExameActivity.class);
        EditText edit = search.findViewById(R.id.edit);
        RecyclerView list = search.findViewById(R.id.recycleview_home);
        // Empty text: no loading dialog appears, and nothing is sent.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // empty text: no loading dialog, nothing sent

        edit.setText("maya");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        settle();
        assertEquals("Autodesk Maya 2017 认证用户", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.title_exame));

        edit.setText("Photoshop");
        // The button sends the keyword as well. A keyword with no hits empties the list.
        search.findViewById(R.id.searchLy).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    // ---- Me tab and the screens it opens ----

    @Test
    public void meTabLoggedOutSendsEntriesToLogin() {
        MainActivity main = main();
        View me = tab(main, 3).getView();
        assertEquals("点击头像登录", text(me, R.id.user_img_name));
        assertEquals(View.GONE, me.findViewById(R.id.tv_login_out).getVisibility());
        // When logged out, the entries that need an account open login. About-us opens without
        // one.
        me.findViewById(R.id.me_exam_layout).performClick();
        assertStarted(main, LoginActivity.class);
        me.findViewById(R.id.me_aboutus_lauout).performClick();
        assertStarted(main, AboutUsActivity.class);
    }

    @Test
    public void meTabLoggedInShowsGreetingCountsEntriesAndLogsOut() {
        login(PHONE, "pass123");
        new UserPrefs(context).setNickname("张三");
        // The paid order leaves one exam unfinished and the unpaid order stays unpaid, which gives
        // the counts of 1 and 1 below.
        order("3", true);
        order("4", false);
        MainActivity main = main();
        View me = tab(main, 3).getView();
        assertEquals("你好，张三", text(me, R.id.user_img_name));
        waitUntil(() -> me.findViewById(R.id.tv_exame).getVisibility() == View.VISIBLE
                && me.findViewById(R.id.tv_order).getVisibility() == View.VISIBLE);
        assertEquals("未完成考试 1", text(me, R.id.tv_exame));
        assertEquals("未支付订单 1", text(me, R.id.tv_order));

        // Each entry is paired with the screen it must open, index by index.
        int[] entries = {R.id.user_img_picture, R.id.me_set_layout, R.id.me_exam_layout, R.id.mine_notice_layout, R.id.me_order_layout};
        Class<?>[] screens = {PersonInfoActivity.class, SettingActivity.class, MineExameActivity.class, MineNotifiActivity.class, MyOrderActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            assertStarted(main, screens[i]);
        }

        me.findViewById(R.id.tv_login_out).performClick();
        waitUntil(() -> "点击头像登录".equals(text(me, R.id.user_img_name)));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Logging out leaves the stored login state at something other than "1".
        assertNotEquals("1", new UserPrefs(context).getLoginState());
        assertEquals(View.GONE, me.findViewById(R.id.tv_login_out).getVisibility());
    }

    @Test
    public void meTabClearsStoredLoginWhenServerSaysNotLoggedIn() {
        // The stored flag says logged in, but the server has no session. The tab must reset to
        // logged out after asking the server.
        new UserPrefs(context).setLoginState("1"); // stored login, but no session on the server
        MainActivity main = main();
        View me = tab(main, 3).getView();
        waitUntil(() -> "点击头像登录".equals(text(me, R.id.user_img_name)));
        assertNotEquals("1", new UserPrefs(context).getLoginState());
        assertEquals(View.GONE, me.findViewById(R.id.tv_login_out).getVisibility());
    }

    @Test
    public void profileLoadsAndSavesWithPickedGenderAndEducation() {
        login(PHONE, "pass123");
        PersonInfoActivity info = start(PersonInfoActivity.class);
        EditText engName = info.findViewById(R.id.eng_name);
        // The English name is the last field to arrive, so once it shows, the profile has loaded.
        waitUntil(() -> "Zhang San".equals(engName.getText().toString()));
        View root = info.findViewById(R.id.activity_person_info);
        assertEquals("1990-01-01", text(root, R.id.birth));
        assertEquals("男", text(root, R.id.name_sex));
        assertEquals("北京市-北京市", text(root, R.id.name_address));
        assertEquals("本科", text(root, R.id.edit_edu));

        engName.setText("Sandy Zhang");
        ((EditText) info.findViewById(R.id.name_post_code)).setText("200000");
        info.findViewById(R.id.sex_layout).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The gender picker's custom view holds a row whose first child is the NumberPicker. Value
        // 1 picks 女.
        ViewGroup row = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) row.getChildAt(0)).setValue(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", text(root, R.id.name_sex));

        long timers = timerThreads();
        info.findViewById(R.id.edu_layout).performClick();
        settle();
        View pop = shadowOf(info.getApplication()).getLatestPopupWindow().getContentView();
        View wheel = pop.findViewById(R.id.picker_year);
        // `item` is the wheel's row height: three times 15 dp. Dragging up by two-thirds of a row
        // moves the selection one step, from 本科 to 硕士.
        float item = ScreenUtils.dpToPx(info, 15) * 3;
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 200 - item * 2 / 3, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 200 - item * 2 / 3, 0));
        pop.findViewById(R.id.picker_ok).performClick();
        assertEquals("硕士", text(root, R.id.edit_edu));
        waitUntil(() -> timerThreads() == timers); // a closed picker's wheels leave no timer thread behind

        // Saving sends the whole form. Fields left unchanged, such as the Chinese name and the
        // province, go back with the edited ones.
        info.findViewById(R.id.btn_login_submit).performClick();
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        User user = server.user(PHONE);
        assertEquals("Sandy Zhang", user.user_name_en);
        assertEquals("女", user.gender);
        assertEquals("200000", user.post_code);
        assertEquals("张三", user.user_name);
        assertEquals("北京市", user.province);
        assertEquals("硕士", user.edu_level);
    }

    @Test
    public void profileWithoutEnglishNameOrGenderSendsNothing() {
        login(PHONE, "pass123");
        // An empty birthday must show as an empty field.
        server.user(PHONE).birthday = ""; // never set
        PersonInfoActivity info = start(PersonInfoActivity.class);
        EditText engName = info.findViewById(R.id.eng_name);
        waitUntil(() -> "Zhang San".equals(engName.getText().toString()));
        assertEquals("", text(info.findViewById(R.id.activity_person_info), R.id.birth));
        // The latest dialog at this point is the one shown while the profile loaded.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) info.findViewById(R.id.name)).setText("王小明");

        // Each failed check shows its toast and sends nothing. The Chinese name set above must
        // therefore not reach the server.
        engName.setText("");
        info.findViewById(R.id.btn_login_submit).performClick();
        assertEquals("英文名不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the bound click listener takes one click per frame
        engName.setText("Zhang San");
        ((TextView) info.findViewById(R.id.name_sex)).setText("");
        info.findViewById(R.id.btn_login_submit).performClick();
        assertEquals("性别不能为空", ShadowToast.getTextOfLatestToast());

        assertFalse(loading.isShowing()); // a save shows the loading dialog before it sends
        settle();
        assertEquals("张三", server.user(PHONE).user_name);
    }

    @Test
    public void educationOptionsWithContextSearchAndLiveInfoGoIntoABundle() {
        // All three nested parts are set, so writing the Bundle to a Parcel fails if any part
        // cannot be serialized. The test has no assertion because a thrown exception is the
        // failure.
        JobSearchCondition condition = new JobSearchCondition();
        condition.setContext(new JobSearchCondition.ContextInfo());
        condition.setAdd4search(new JobSearchCondition.SearchOption());
        condition.setLive(new JobSearchCondition.LiveInfo());
        Bundle bundle = new Bundle();
        bundle.putSerializable("condition", condition);
        bundle.writeToParcel(Parcel.obtain(), 0);
    }

    @Test
    public void settingsShowVersionClearCacheOpenAccountAndLogOut() throws Exception {
        login(PHONE, "pass123");
        // A 2048-byte file in the cache directory shows as "2.00KB".
        Files.write(new File(context.getCacheDir(), "img.tmp").toPath(), new byte[2048]);
        SettingActivity settings = start(SettingActivity.class);
        View root = settings.findViewById(R.id.rl_layout);
        assertEquals("2.1.5v", text(root, R.id.current_version_text));
        TextView cache = settings.findViewById(R.id.number_cache);
        assertEquals("2.00KB", cache.getText().toString());
        cache.performClick();
        waitUntil(() -> "0.0M".equals(cache.getText().toString())); // the clearing thread measures again after 3 s
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(context.getCacheDir(), "img.tmp").exists());

        // The account entry opens the account-safety screen.
        settings.findViewById(R.id.account_layout).performClick();
        assertStarted(settings, AccountSafeActivity.class);

        // Logging out here shows a toast, opens login and finishes the screen.
        settings.findViewById(R.id.btn_logout).performClick();
        waitUntil(settings::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertStarted(settings, LoginActivity.class);
        assertNotEquals("1", new UserPrefs(context).getLoginState());
    }

    @Test
    public void accountSafeOpensBindWhenMissingAndUnbindWhenPresent() {
        UserPrefs prefs = new UserPrefs(context);
        // The account screen reads the phone and email straight from UserPrefs. A stored value
        // opens its unbind screen, and a missing one opens its bind screen.
        prefs.setLoginState("1");
        prefs.setPhone(PHONE);
        AccountSafeActivity safe = start(AccountSafeActivity.class);
        View root = safe.findViewById(R.id.activity_account_safe);
        assertEquals(PHONE, text(root, R.id.tv_phone));
        assertEquals("未绑定", text(root, R.id.tv_email));
        safe.findViewById(R.id.phone_layout).performClick();
        assertStarted(safe, UnBindPhoneActivity.class);
        safe.findViewById(R.id.email_layout).performClick();
        assertStarted(safe, BindEmailActivity.class);

        // Swapping which value is stored flips which screen each entry opens.
        prefs.setPhone("");
        prefs.setEmail("zhang@example.com");
        safe.findViewById(R.id.phone_layout).performClick();
        assertStarted(safe, BindPhoneActivity.class);
        safe.findViewById(R.id.email_layout).performClick();
        assertStarted(safe, UnBindEmailActivity.class);
    }

    @Test
    public void aboutUsShowsAppNameAndPackageVersion() {
        AboutUsActivity about = start(AboutUsActivity.class);
        View root = about.getWindow().getDecorView();
        assertEquals(context.getString(R.string.app_name), text(root, R.id.tv_app_name));
        // The version text is built from the package version, unlike the settings screen, which
        // adds a trailing "v".
        assertEquals("版本 2.1.5", text(root, R.id.tv_version));
    }

    @Test
    public void notificationsListNewestFirstOrShowEmptyState() {
        login(PHONE, "pass123");
        MineNotifiActivity notices = start(MineNotifiActivity.class);
        ListView list = notices.findViewById(R.id.notice_list);
        // The first account has two notices, with the newest first.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("考试安排", text(list.getAdapter().getView(0, null, list), R.id.tv_notice_title));
        assertEquals(View.GONE, notices.findViewById(R.id.tv_empty).getVisibility());

        // The second account has none, so the empty view replaces the list.
        login("wang@example.com", "pass456");
        MineNotifiActivity none = start(MineNotifiActivity.class);
        View empty = none.findViewById(R.id.tv_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.notice_list).getVisibility());
    }
}
