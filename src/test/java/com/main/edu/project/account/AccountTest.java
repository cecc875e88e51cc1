/*
 * Each test drives real screens against ServerTest's in-process server and checks the results on
 * both sides: toasts, started intents, finishing state, UserPrefs and the server's user records.
 * Captchas and codes are never guessed but are read from the server after each request. Most
 * helpers wait on the main looper instead of asserting at once, because server answers arrive
 * there later. Tests that leave a page early hold the server's monitor so its answers arrive only
 * after the page is gone.
 */
package com.main.edu.project.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.ApiConfig;
import com.main.edu.project.R;
import com.main.edu.project.ServerTest;
import com.main.edu.project.account.bindaccount.BindEmailActivity;
import com.main.edu.project.account.bindaccount.BindPhoneActivity;
import com.main.edu.project.account.bindaccount.BindUserCardActivity;
import com.main.edu.project.account.bindaccount.RegisterUesrCardActivity;
import com.main.edu.project.account.bindaccount.UnBindEmailActivity;
import com.main.edu.project.account.bindaccount.UnBindPhoneActivity;
import com.main.edu.project.account.password.BindPasswordActivity;
import com.main.edu.project.account.password.ReEmailFragment;
import com.main.edu.project.account.password.ReMobileFragment;
import com.main.edu.project.account.password.RePasswordActivity;
import com.main.edu.project.account.password.SetNamePassActivity;
import com.main.edu.project.login.activity.AccountRegisterActivity;
import com.main.edu.project.login.activity.LoginActivity;
import com.main.edu.project.login.activity.RegisterAccountActivity;
import com.main.edu.project.login.fragment.RegisterEmailFragment;
import com.main.edu.project.login.fragment.RegisterPhoneFragment;
import com.main.edu.project.utils.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, password and account binding, and the login's error paths. */
public class AccountTest extends ServerTest {

    /**
     * Account data the server knows before any test runs. PHONE and EMAIL belong to one user,
     * since unbindPhone and unbindEmail look that user up by the other identifier.
     */
    private static final String PHONE = "13800000001", EMAIL = "zhang@example.com", PASS = "pass123";
    /**
     * Cards with different login routes: LI_CARD and ZHAO_CARD lead to BindPasswordActivity with
     * type 1 and 0, and WANG_CARD leads to BindPhoneActivity with type 1.
     */
    private static final String LI_CARD = "110101198502023456", WANG_CARD = "110101197003033456", ZHAO_CARD = "110101196004045678";

    /**
     * The captcha is read before the build, so the wait can tell this screen's new captcha from
     * the previous one. Screens with a captcha image or the register pager request one on start,
     * and server.lastCaptcha() holds it afterwards. Objects.equals allows the first value to be
     * null, and a null intent becomes a plain explicit one.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        String captcha = server.lastCaptcha();
        T activity = Robolectric.buildActivity(type, intent == null ? new Intent(context, type) : intent).setup().get();
        if (activity.findViewById(R.id.code_image) != null || activity.findViewById(R.id.register_pager) != null) {
            waitUntil(() -> !Objects.equals(captcha, server.lastCaptcha()));
        }
        return activity;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Waits until the fragment manager holds a fragment of the given type, then returns that
     * fragment's view; if there are several, the first in list order is used.
     */
    private View page(FragmentActivity activity, Class<? extends Fragment> type) {
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Idling first runs work already posted to the main thread, so the screen is up to date when
     * the click lands.
     */
    private static void click(View root, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(id).performClick();
    }

    /**
     * Waits instead of asserting, because the toast follows a server answer delivered later on the
     * main looper; it returns once the latest toast has exactly this text.
     */
    private void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * peek leaves the intent in place while waiting, and get then removes it, so a second call for
     * the same activity waits for a further start.
     */
    private Intent next(Activity activity, Class<?> expected) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Types the account and the captcha on a code form, asks for the code and types the one the server sent. */
    private void sendCode(View form, String account) {
        // The old code is read before the request so the wait ends only on a new one; otherwise a
        // second request for the same account would see the earlier code and type it.
        String old = server.lastCode(account);
        type(form, R.id.et_login_account, account);
        type(form, R.id.et_image_code, server.lastCaptcha());
        click(form, R.id.get_autn_code_button);
        waitUntil(() -> server.lastCode(account) != null && !server.lastCode(account).equals(old));
        type(form, R.id.et_auth_code, server.lastCode(account));
    }

    /** The form's captcha image shows the server's PNG. */
    private void showsCaptcha(View form) {
        waitUntil(() -> ((ImageView) form.findViewById(R.id.code_image)).getDrawable() != null);
    }

    private static void passwords(View form, String password, String again) {
        type(form, R.id.et_login_password, password);
        type(form, R.id.et_login_password_again, again);
    }

    /**
     * Tab 0 takes the account and password, and tab 1 takes the ID card and, in its second field,
     * the name, as cardLogin passes it. The selected tab decides which pair of fields the submit
     * checks.
     */
    private LoginActivity login(int tab, String first, String second) {
        LoginActivity activity = open(LoginActivity.class, null);
        ((TabLayout) activity.findViewById(R.id.table_layout)).getTabAt(tab).select();
        type(root(activity), tab == 0 ? R.id.et_login_email : R.id.et_login_email_card, first);
        type(root(activity), tab == 0 ? R.id.et_login_password : R.id.et_login_password_card, second);
        click(root(activity), R.id.btn_login_submit);
        return activity;
    }

    /**
     * Logs in by card and name, and checks the next screen, its type extra (-1 if absent), that
     * the login screen is finishing, and that the card and login state were stored. It returns the
     * intent so the caller can open that screen with it.
     */
    private Intent cardLogin(String card, String name, Class<?> route, int type) {
        LoginActivity activity = login(1, card, name);
        Intent intent = next(activity, route);
        assertEquals(type, intent.getIntExtra("type", -1));
        assertTrue(activity.isFinishing());
        assertEquals(card, new UserPrefs(context).getUsercard());
        assertEquals("1", new UserPrefs(context).getLoginState());
        return intent;
    }

    @Test
    public void accountLoginStoresTheUserAndCloses() {
        // Only the phone is typed; the email, card, nickname and uid asserted below are not, so
        // they come from the server's login answer.
        LoginActivity activity = login(0, PHONE, PASS);
        waitUntil(activity::isFinishing);
        UserPrefs prefs = new UserPrefs(context);
        assertEquals("1", prefs.getLoginState());
        assertEquals(PHONE, prefs.getPhone());
        assertEquals(EMAIL, prefs.getEmail());
        assertEquals("110101199001011234", prefs.getUsercard());
        assertEquals("张三", prefs.getNickname());
        assertEquals("1", prefs.getUid());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The login also sends a broadcast whose action is the literal string login_sucess, which
        // is searched for among all broadcasts sent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "login_sucess".equals(i.getAction())));
    }

    @Test
    public void loginChecksTheFieldsOfTheSelectedTabAndSendsNothing() {
        LoginActivity activity = login(0, "", PASS);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(root(activity), R.id.et_login_email, PHONE);
        type(root(activity), R.id.et_login_password, "");
        click(root(activity), R.id.btn_login_submit);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(root(activity), R.id.et_login_password, PASS);
        ((TabLayout) activity.findViewById(R.id.table_layout)).getTabAt(1).select();
        click(root(activity), R.id.btn_login_submit);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(root(activity), R.id.et_login_email_card, LI_CARD);
        click(root(activity), R.id.btn_login_submit);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No dialog was ever created in this test, unlike the request tests below, where one
        // exists and has been closed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity activity = login(0, PHONE, "wrong");
        toast("密码错误");
        assertFalse(activity.isFinishing());
        // The request's dialog exists but is no longer showing once the error toast has appeared.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse("1".equals(new UserPrefs(context).getLoginState()));
    }

    @Test
    public void loginWithoutAServerShowsTheNetworkError() throws Exception {
        // A socket bound to port 0 gets a free local port; once it is closed nothing listens
        // there, so the login request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiConfig.baseUrl = "http://localhost:" + closed.getLocalPort() + "/";
        }
        LoginActivity activity = login(0, PHONE, PASS);
        toast("网络连接失败");
        assertFalse(activity.isFinishing());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // With the active network cleared, the same submit gives a different, longer message than
        // the failed connection above.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(root(activity), R.id.btn_login_submit);
        toast("网络连接失败，请检查网络后重试");
    }

    @Test
    public void idCardLoginRoutesByAccountStatus() {
        // This card is the one stored for the PHONE user in accountLoginStoresTheUserAndCloses;
        // its card login is refused with a toast, nothing is stored and the screen stays open.
        LoginActivity complete = login(1, "110101199001011234", "张三");
        toast("请用手机或者邮箱登录");
        assertFalse(complete.isFinishing());
        assertFalse("1".equals(new UserPrefs(context).getLoginState()));
        cardLogin(LI_CARD, "李四", BindPasswordActivity.class, 1);
        cardLogin(ZHAO_CARD, "赵六", BindPasswordActivity.class, 0);
        cardLogin(WANG_CARD, "王五", BindPhoneActivity.class, 1);
    }

    @Test
    public void registrationRunsFromAccountToIdCardAndBackToLogin() {
        String phone = "13900000011";
        AccountRegisterActivity register = open(AccountRegisterActivity.class, null);
        sendCode(root(register), phone);
        TextView resend = (TextView) register.findViewById(R.id.get_autn_code_button);
        // Once the code is sent, the button shows a countdown text and cannot be clicked.
        // Sixty-one seconds of looper time run the countdown out, and it returns to the again-text
        // resource and is clickable.
        waitUntil(() -> resend.getText().toString().startsWith("重新发送") && !resend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(register.getString(R.string.get_auth_code_again), resend.getText().toString());
        assertTrue(resend.isClickable());
        click(root(register), R.id.btn_login_submit);
        // Each next screen is built from the intent the previous one started, so it receives
        // whatever extras that screen put in.
        SetNamePassActivity namePass = open(SetNamePassActivity.class, next(register, SetNamePassActivity.class));
        type(root(namePass), R.id.et_user_name, "新用户");
        passwords(root(namePass), "abc123", "abc123");
        click(root(namePass), R.id.btn_login_submit);
        RegisterUesrCardActivity card = open(RegisterUesrCardActivity.class, next(namePass, RegisterUesrCardActivity.class));
        type(root(card), R.id.et_card_account, "110101200001011111");
        type(root(card), R.id.et_card_name, "新用户");
        click(root(card), R.id.btn_submit);
        next(card, LoginActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // All three registration screens finish, and the card typed in the last step is stored on
        // the server user for the phone.
        assertTrue(register.isFinishing() && namePass.isFinishing() && card.isFinishing());
        assertEquals("110101200001011111", server.user(phone).id_card);
        // A server login with the new phone and password shows the account was created with that
        // password.
        login(phone, "abc123");
    }

    @Test
    public void registrationRejectsWrongCaptchaCodeAndPasswordsAndCanSkipTheIdCard() {
        String phone = "13900000012";
        AccountRegisterActivity register = open(AccountRegisterActivity.class, null);
        String first = server.lastCaptcha();
        type(root(register), R.id.et_login_account, phone);
        // Appending a digit makes the captcha wrong. The server then issues a new captcha and
        // sends no code, so lastCode for the number stays null.
        type(root(register), R.id.et_image_code, first + "9");
        click(root(register), R.id.get_autn_code_button);
        toast("图形验证码错误");
        waitUntil(() -> !first.equals(server.lastCaptcha()));
        assertNull(server.lastCode(phone));
        sendCode(root(register), phone);
        String code = server.lastCode(phone);
        type(root(register), R.id.et_auth_code, code + "9");
        click(root(register), R.id.btn_login_submit);
        toast("验证码错误");
        // A wrong code starts nothing, and the right one typed afterwards on the same screen goes
        // on.
        assertNull(shadowOf(register).getNextStartedActivity());
        type(root(register), R.id.et_auth_code, code);
        click(root(register), R.id.btn_login_submit);
        SetNamePassActivity namePass = open(SetNamePassActivity.class, next(register, SetNamePassActivity.class));
        type(root(namePass), R.id.et_user_name, "跳过者");
        passwords(root(namePass), "abc123", "abc124");
        click(root(namePass), R.id.btn_login_submit);
        // The mismatch is found on the device, since the toast is checked right after the click
        // without waiting.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        passwords(root(namePass), "abc123", "abc123");
        click(root(namePass), R.id.btn_login_submit);
        RegisterUesrCardActivity card = open(RegisterUesrCardActivity.class, next(namePass, RegisterUesrCardActivity.class));
        // tv_ignore skips the card step and still reaches login. The name from the previous step
        // is stored, and the server's card is null or empty.
        click(root(card), R.id.tv_ignore);
        next(card, LoginActivity.class);
        assertEquals("跳过者", server.user(phone).username);
        assertTrue(server.user(phone).id_card == null || server.user(phone).id_card.isEmpty());
    }

    @Test
    public void registerByPhoneTab() {
        RegisterAccountActivity activity = open(RegisterAccountActivity.class, null);
        View form = page(activity, RegisterPhoneFragment.class);
        // captchaUrl is read straight from the activity, and the test waits until it is non-empty
        // before the form uses the captcha.
        waitUntil(() -> !activity.captchaUrl.isEmpty());
        sendCode(form, "13900000013");
        passwords(form, "abc123", "abc123");
        click(form, R.id.btn_login_submit);
        toast("注册成功");
        assertTrue(activity.isFinishing());
        login("13900000013", "abc123");
    }

    @Test
    public void registerByEmailTab() {
        ActivityController<RegisterAccountActivity> turned = Robolectric.buildActivity(RegisterAccountActivity.class).setup();
        // The captcha is awaited on the first instance and again on the recreated one before its
        // email page is used.
        waitUntil(() -> !turned.get().captchaUrl.isEmpty());
        // A rotation: the pages come back from the saved state.
        RegisterAccountActivity activity = turned.recreate().get();
        waitUntil(() -> !activity.captchaUrl.isEmpty());
        // A swipe to the email page (Robolectric draws no frames, so a smooth scroll would never settle).
        ((ViewPager) activity.findViewById(R.id.register_pager)).setCurrentItem(1, false);
        View form = page(activity, RegisterEmailFragment.class);
        // showsCaptcha checks that the email page's own image got the PNG after recreation.
        showsCaptcha(form);
        sendCode(form, "new@example.com");
        passwords(form, "abc123", "abc123");
        click(form, R.id.btn_login_submit);
        toast("注册成功");
        assertTrue(activity.isFinishing());
        login("new@example.com", "abc123");
    }

    @Test
    public void emailCodeAskedTwiceLeavesNoTimerAfterThePage() {
        ActivityController<RegisterAccountActivity> controller = Robolectric.buildActivity(RegisterAccountActivity.class).setup();
        waitUntil(() -> !controller.get().captchaUrl.isEmpty());
        ((ViewPager) controller.get().findViewById(R.id.register_pager)).setCurrentItem(1, false);
        View form = page(controller.get(), RegisterEmailFragment.class);
        type(form, R.id.et_login_account, "new@example.com");
        type(form, R.id.et_image_code, server.lastCaptcha());
        synchronized (server) { // two taps before the first answer
            click(form, R.id.get_autn_code_button);
            click(form, R.id.get_autn_code_button);
        }
        login(PHONE, PASS); // answered after both code requests
        // Destroying the activity and then advancing 61 seconds runs any countdown that outlived
        // the page; the test passes if nothing throws.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void leavingTheSmsResetBeforeItsAnswersCrashesNothing() {
        ActivityController<RePasswordActivity> early = Robolectric.buildActivity(RePasswordActivity.class);
        synchronized (server) { // the captcha answers after the page is gone
            // setup runs the activity up to resumed, which asks for the captcha, and destroy
            // follows while the server is still held.
            early.setup().destroy();
        }
        ActivityController<RePasswordActivity> late = Robolectric.buildActivity(RePasswordActivity.class).setup();
        View form = page(late.get(), ReMobileFragment.class);
        waitUntil(() -> !late.get().captchaUrl.isEmpty());
        type(form, R.id.et_login_account, PHONE);
        type(form, R.id.et_image_code, server.lastCaptcha());
        synchronized (server) { // the code answers after the page is gone
            click(form, R.id.get_autn_code_button);
            late.destroy();
        }
        login(PHONE, PASS); // answered after the code request
        // Sixty-one seconds of looper time run any timer either destroyed page left behind; the
        // test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void resetPasswordBySms() {
        RePasswordActivity activity = open(RePasswordActivity.class, null);
        View form = page(activity, ReMobileFragment.class);
        waitUntil(() -> !activity.captchaUrl.isEmpty());
        sendCode(form, PHONE);
        passwords(form, "newpass1", "newpass1");
        click(form, R.id.btn_login_submit);
        toast("修改密码成功");
        assertTrue(activity.isFinishing());
        // The new password logs in on the server, so the reset was stored.
        login(PHONE, "newpass1");
    }

    @Test
    public void resetPasswordByEmail() {
        ActivityController<RePasswordActivity> turned = Robolectric.buildActivity(RePasswordActivity.class).setup();
        waitUntil(() -> !turned.get().captchaUrl.isEmpty());
        RePasswordActivity activity = turned.recreate().get(); // a rotation
        waitUntil(() -> !activity.captchaUrl.isEmpty());
        ((TabLayout) activity.findViewById(R.id.table_layout)).getTabAt(1).select();
        View form = page(activity, ReEmailFragment.class);
        showsCaptcha(form);
        sendCode(form, EMAIL);
        passwords(form, "newpass2", "newpass2");
        click(form, R.id.btn_login_submit);
        toast("修改密码成功");
        assertTrue(activity.isFinishing());
        login(EMAIL, "newpass2");
    }

    @Test
    public void bindPasswordAfterIdCardLogin() {
        BindPasswordActivity first = open(BindPasswordActivity.class, cardLogin(LI_CARD, "李四", BindPasswordActivity.class, 1));
        passwords(root(first), "pw1111", "");
        click(root(first), R.id.btn_login_submit);
        // An empty confirmation gets its own toast, decided on the device and checked at once,
        // before the mismatch case below.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        passwords(root(first), "pw1111", "pw2222");
        click(root(first), R.id.btn_login_submit);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        passwords(root(first), "pw1111", "pw1111");
        click(root(first), R.id.btn_login_submit);
        // With type 1, the screen goes on to BindPhoneActivity with type 1 and finishes, and the
        // server now holds the password for that card.
        assertEquals(1, next(first, BindPhoneActivity.class).getIntExtra("type", 0));
        assertTrue(first.isFinishing());
        assertEquals("pw1111", server.user(LI_CARD).password);

        BindPasswordActivity second = open(BindPasswordActivity.class, cardLogin(ZHAO_CARD, "赵六", BindPasswordActivity.class, 0));
        passwords(root(second), "pw3333", "pw3333");
        click(root(second), R.id.btn_login_submit);
        // With type 0, the screen only finishes and starts nothing; the password then logs in with
        // a phone number the server already has for that user.
        waitUntil(second::isFinishing);
        assertNull(shadowOf(second).getNextStartedActivity());
        login("13800000004", "pw3333");
    }

    @Test
    public void bindPhoneRejectsAWrongCodeThenStoresTheNumber() {
        BindPhoneActivity activity = open(BindPhoneActivity.class, cardLogin(WANG_CARD, "王五", BindPhoneActivity.class, 1));
        // tv_email, which bindEmailFromTheBindPhoneScreen uses to reach BindEmailActivity, is
        // visible when the screen is opened with type 1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_email).getVisibility());
        sendCode(root(activity), "13900000014");
        // A wrong code keeps the screen open; the right one stores the number both in UserPrefs
        // and on the server user found by card.
        type(root(activity), R.id.et_auth_code, server.lastCode("13900000014") + "9");
        click(root(activity), R.id.btn_login_submit);
        toast("验证码错误");
        assertFalse(activity.isFinishing());
        type(root(activity), R.id.et_auth_code, server.lastCode("13900000014"));
        click(root(activity), R.id.btn_login_submit);
        toast("绑定成功");
        assertTrue(activity.isFinishing());
        assertEquals("13900000014", new UserPrefs(context).getPhone());
        assertEquals("13900000014", server.user(WANG_CARD).mobile);
    }

    @Test
    public void bindEmailFromTheBindPhoneScreen() {
        BindPhoneActivity phone = open(BindPhoneActivity.class, cardLogin(WANG_CARD, "王五", BindPhoneActivity.class, 1));
        click(root(phone), R.id.tv_email);
        BindEmailActivity activity = open(BindEmailActivity.class, next(phone, BindEmailActivity.class));
        // The email goes into the same account field sendCode fills; no password is typed before
        // the submit.
        sendCode(root(activity), "wang2@example.com");
        click(root(activity), R.id.btn_login_submit);
        toast("绑定成功");
        assertTrue(activity.isFinishing());
        assertEquals("wang2@example.com", new UserPrefs(context).getEmail());
        assertEquals("wang2@example.com", server.user(WANG_CARD).email);
    }

    @Test
    public void bindIdCardAnswers1000() {
        login(PHONE, PASS);
        BindUserCardActivity activity = open(BindUserCardActivity.class, null);
        type(root(activity), R.id.et_card_account, "110101200002022222");
        type(root(activity), R.id.et_card_name, "张三");
        click(root(activity), R.id.btn_submit);
        toast("绑定成功");
        assertTrue(activity.isFinishing());
        // 1000 is the result code the screen sets for its caller, read from the shadow after it
        // finishes.
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertEquals("110101200002022222", new UserPrefs(context).getUsercard());
        assertEquals("110101200002022222", server.user(PHONE).id_card);
    }

    @Test
    public void unbindPhone() {
        login(PHONE, PASS);
        UnBindPhoneActivity activity = open(UnBindPhoneActivity.class, null);
        sendCode(root(activity), PHONE);
        click(root(activity), R.id.btn_login_submit);
        toast("解绑成功");
        assertTrue(activity.isFinishing());
        // Unbinding sets the value to an empty string both locally and on the server, whose user
        // is now found by email because the phone is gone.
        assertEquals("", new UserPrefs(context).getPhone());
        assertEquals("", server.user(EMAIL).mobile);
    }

    @Test
    public void unbindEmail() {
        login(PHONE, PASS);
        // ServerTest.login stores only the login state and phone, so the email is put into
        // UserPrefs by hand before the screen opens.
        new UserPrefs(context).setEmail(EMAIL);
        UnBindEmailActivity activity = open(UnBindEmailActivity.class, null);
        sendCode(root(activity), EMAIL);
        click(root(activity), R.id.btn_login_submit);
        toast("解绑成功");
        assertTrue(activity.isFinishing());
        assertEquals("", new UserPrefs(context).getEmail());
        assertEquals("", server.user(PHONE).email);
    }
}
