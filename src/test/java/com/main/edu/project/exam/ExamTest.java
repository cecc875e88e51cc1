/*
 * Robolectric tests that drive the exam screens (my-exams list, exam taking, answer card, result
 * and type chooser) against the test server that ServerTest provides, along with `context`,
 * `login` and `waitUntil`. Setup goes through the app's own ApiRequest in `call` and `buy`, so
 * each exam exists on the server before a screen is built. Clicks and main-looper idling then move
 * the screens, and assertions read both the views and the UserExam the server stores (answers
 * keyed "part:sheet", status, score, pass). Several tests point ApiConfig.baseUrl at an
 * unreachable port to force a failed request, and they must set it back to server.baseUrl() before
 * the next request that has to succeed.
 */
package com.main.edu.project.exam;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.ApiCallback;
import com.app.http.ApiConfig;
import com.app.http.request.ApiRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.main.edu.project.R;
import com.main.edu.project.ServerTest;
import com.main.edu.project.account.bindaccount.BindUserCardActivity;
import com.main.edu.project.exame.activity.ExameTypeActivity;
import com.main.edu.project.exame.activity.MineExameActivity;
import com.main.edu.project.exameinfo.activity.CardAnswerActivity;
import com.main.edu.project.exameinfo.activity.ExameResultActivity;
import com.main.edu.project.exameinfo.activity.StartExameActivity;
import com.main.edu.project.exameinfo.fragment.QuestionTypeFragment;
import com.main.edu.project.utils.TimeUtils;
import com.main.edu.project.utils.UserPrefs;
import com.main.edu.project.views.GestureImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import edu.server.Model;
import edu.server.Model.UserExam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exam screens against the server replacement. Every exam is of subject 1, whose paper has four questions; the
 * screen shows them as single choice S1 (right: A), S4 (with an image, right: B), multiple choice S2 (right: A,B,D)
 * and true/false S3 (right: 正确); the server keeps answers under "part:sheet" (S1 = "0:1").
 */
public class ExamTest extends ServerTest {

    /**
     * `answer` and `assertGraded` read this account's first exam, so any test that uses them must
     * buy under USER.
     */
    private static final String USER = "13800000001", PWD = "pass123";

    @Test
    public void myExamsPageRefreshAndOpenTheScreenOfEachRow() {
        // Twenty-one copies give 21 exams. The first page holds 20 of them, which leaves one row
        // for load-more to fetch.
        buy(USER, PWD, 21);
        // Exam 21 is started and submitted so it is graded, and exam 20 is only started. Rows 0 to
        // 2 below show that the list puts the newest exam first: 21, then 20, then 19.
        call("mobile/exam/startExam", null, "exam_id", "21");
        call("mobile/exam/submitExam", null, "exam_id", "21");
        call("mobile/exam/startExam", null, "exam_id", "20");
        MineExameActivity m = Robolectric.buildActivity(MineExameActivity.class).setup().get();
        XRecyclerView list = m.findViewById(R.id.recycleview_home);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        idle();
        assertEquals("考试结果: 未通过", text(row(list, 0), R.id.exam_result));
        // The row must be laid out at the full width of the list.
        assertEquals(list.getWidth(), row(list, 0).getWidth());
        assertEquals("继续考试", text(row(list, 1), R.id.exam_type));
        assertEquals("等待考试", text(row(list, 2), R.id.exam_type));
        row(list, 0).performClick();
        assertEquals("21", started(m, ExameResultActivity.class).getStringExtra("exam_id"));
        // The card number is not yet stored at this point, so an in-progress row opens a gate
        // dialog instead of the exam. Its right-hand button leads to binding the ID card.
        row(list, 1).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("请先绑定身份证", text(gate.findViewById(R.id.message), 0));
        gate.findViewById(R.id.rightTextView).performClick();
        started(m, BindUserCardActivity.class);
        // Once a card number is stored, a waiting row opens the exam directly. Note the extra key
        // "exame_id" here, against "exam_id" for the result screen.
        new UserPrefs(context).setUsercard("110101199001011234");
        row(list, 2).performClick();
        assertEquals("19", started(m, StartExameActivity.class).getStringExtra("exame_id"));

        // Port 1 on localhost refuses the connection, so this load-more fails. Waiting for the
        // private `loadingMore` flag to drop checks that a failed load does not leave the list
        // stuck in the loading state.
        ApiConfig.baseUrl = "http://localhost:1/";
        list.scrollBy(0, 100000);
        waitUntil(() -> !(boolean) ReflectionHelpers.getField(list, "loadingMore"));
        // With the server restored, a second scroll to the bottom retries page 2 and brings in the
        // 21st row.
        ApiConfig.baseUrl = server.baseUrl();
        list.scrollToPosition(0);
        idle();
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(0);
        idle();
        // A downward drag from the top is a pull-to-refresh. Reloading page 1 drops the count back
        // to 20.
        drag(list, 10, 300);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);

        TabLayout tabs = m.findViewById(R.id.table_layout);
        tabs.getTabAt(1).select();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 1 is the finished-exams page.
        XRecyclerView done = m.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.register_pager + ":1")
                .getView().findViewById(R.id.recycleview_home);
        waitUntil(() -> done.getAdapter().getItemCount() == 1);
        // An upward drag on the one-row list. The count request is only a server round trip that
        // passes time before the list is checked again.
        drag(done, 300, 10);
        call("mobile/user_exam/count", null);
        assertEquals(1, done.getAdapter().getItemCount());
    }

    @Test
    public void startWithoutIdCardOpensBindingAndRetriesAfterIt() {
        // The phone number is new, so the account registers through the captcha, verify and
        // register steps, using the codes the test server last issued. It then has no ID card on
        // file.
        String phone = "13900000009";
        call("mobile/user/captcha", null);
        call("mobile/register/verify", null, "account", phone, "captcha", server.lastCaptcha());
        call("mobile/user/register", null, "mobile", phone, "password", "pw9", "verify", server.lastCode(phone));
        // `buy` logs in as the new user before ordering, so the exam screen opens under that
        // session.
        StartExameActivity a = Robolectric.buildActivity(StartExameActivity.class, examIntent(buy(phone, "pw9", 1))).setup().get();
        waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        IntentForResult bind = shadowOf(a).getNextStartedActivityForResult();
        // The exam screen asks for binding with request code 1000. The result is handed back below
        // with that same intent.
        assertEquals(1000, bind.requestCode);
        BindUserCardActivity b = Robolectric.buildActivity(BindUserCardActivity.class, bind.intent).setup().get();
        ((EditText) b.findViewById(R.id.et_card_account)).setText("110101200001011239");
        ((EditText) b.findViewById(R.id.et_card_name)).setText("钱七");
        b.findViewById(R.id.btn_submit).performClick();
        waitUntil(b::isFinishing);
        // Robolectric does not deliver results by itself. Passing the binding screen's result code
        // and data lets the exam go on loading its first question.
        shadowOf(a).receiveResult(bind.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        waitUntil(() -> a.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals("1/4", text(a, R.id.tv_number_ques));
        assertTrue(a.findViewById(R.id.tv_card).isEnabled());
    }

    @Test
    public void answersOfEachTypeAreSentWhenThePageIsLeftAndShownOnResume() {
        String id = buy(USER, PWD, 1);
        StartExameActivity a = openExam(id);
        assertEquals("1/4", text(a, R.id.tv_number_ques));
        // Option indices are 0-based in these helpers, but the server stores them 1-based, so
        // option A of page 0 is sent as "1".
        tick(a, 0, 0);
        // Redrawing option A's row as option B checks that the checked state follows the option
        // and not the reused view.
        recycle(a, 0, 0, 1);
        // Leaving a page is what sends its answer. Page 0 is question S1, stored under key "0:1".
        down(a);
        waitUntil(() -> "1".equals(answer("0:1")));
        // Page 1 (S4) is left untouched, so nothing is expected for it. Page 2 is the
        // multiple-choice S2, where A and C become "1,3".
        down(a);
        tick(a, 2, 0);
        tick(a, 2, 2);
        recycle(a, 2, 0, 1);
        down(a);
        waitUntil(() -> "1,3".equals(answer("0:2")));
        assertEquals("正确", text(page(a, 3).getChildAt(1), R.id.tv_result));
        assertEquals("错误", text(page(a, 3).getChildAt(2), R.id.tv_result));
        // Page 3 is the true/false S3. Option 1 (错误) is sent as "2", and the recycle keeps that
        // row's tick on the redrawn option 0 row from carrying over.
        tick(a, 3, 1);
        recycle(a, 3, 1, 0);
        // Going back from 4/4 also counts as leaving the page, so S3's answer is sent and the
        // screen shows 3/4.
        a.findViewById(R.id.tv_up).performClick();
        waitUntil(() -> "2".equals(answer("0:3")));
        assertEquals("3/4", text(a, R.id.tv_number_ques));

        StartExameActivity again = openExam(id);
        // The expected ticks after reopening follow the answers sent above. Page 1 has none
        // because S4 was never answered.
        boolean[][] shown = {{true, false, false, false}, {}, {true, false, true, false}, {false, true}};
        for (int p = 0; p < shown.length; p++) {
            for (int o = 0; o < shown[p].length; o++) {
                assertEquals("page " + p + " option " + o, shown[p][o], option(again, p, o).isChecked());
            }
        }
    }

    @Test
    public void leavingAsksFirstAndAnExamWhoseTimeRanOutIsGradedAsItStands() {
        String id = buy(USER, PWD, 1);
        StartExameActivity a = openExam(id);
        tick(a, 0, 0);
        down(a);
        waitUntil(() -> answer("0:1") != null);
        // The back button asks before leaving. The negative button keeps the exam open, and the
        // positive one finishes the screen.
        a.findViewById(R.id.image_back).performClick();
        assertTrue(message(dialog()).startsWith("考试中途退出"));
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.image_back).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());

        // Moves the server's clock forward by 20 minutes (the argument is in seconds), so this
        // exam's time has run out on the server.
        server.advanceClock(20 * 60);
        StartExameActivity again = Robolectric.buildActivity(StartExameActivity.class, examIntent(id)).setup().get();
        // Loading dialogs can be the latest dialog for a while, so the wait holds out for the
        // alert with this message.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && message(dialog()).equals("考试已结束，无法答题!"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
        // Only S1 was answered, and answered right, which the server scores as 30. Status "2" and
        // pass "0" are the values the server stores for this graded exam.
        assertGraded(30, "0");
    }

    @Test
    public void countdownSubmitsTheExamWhenTimeIsUp() {
        StartExameActivity a = openExam(buy(USER, PWD, 1));
        tick(a, 0, 0);
        down(a);
        waitUntil(() -> answer("0:1") != null);
        // Moving the main looper's clock 20 minutes forward runs the screen's countdown to zero,
        // and the screen submits the exam on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        waitUntil(a::isFinishing);
        assertEquals("考试时间已到，已为您自动交卷!", message(dialog()));
        assertGraded(30, "0");
    }

    @Test
    public void answerCardShowsAnsweredCellsJumpsBackAndSubmitsWithTheLastAnswer() {
        StartExameActivity a = openExam(buy(USER, PWD, 1));
        // S1 is ticked but not sent yet. The card still colours cell 0 as answered, so it reflects
        // the current page.
        tick(a, 0, 0);
        CardAnswerActivity card = openCard(a);
        GridView cells = card.findViewById(R.id.grid_list);
        assertEquals(4, cells.getCount());
        assertEquals(context.getResources().getColor(R.color.bg_blue1), background(cells.getChildAt(0)));
        assertEquals(context.getResources().getColor(R.color.bg_gray), background(cells.getChildAt(1)));
        // Tapping cell 3 ends the card with code 200. Handing that result to the exam jumps to the
        // last question, where the next button reads 交卷, and the page that was left sends S1's
        // answer.
        cells.performItemClick(cells.getChildAt(3), 3, 3);
        assertEquals(200, shadowOf(card).getResultCode());
        shadowOf(a).receiveResult(card.getIntent(), 200, shadowOf(card).getResultIntent());
        idle();
        assertEquals("4/4", text(a, R.id.tv_number_ques));
        assertEquals("交卷", text(a, R.id.tv_down));
        waitUntil(() -> "1".equals(answer("0:1")));

        tick(a, 3, 0);
        CardAnswerActivity last = openCard(a);
        // With the server unreachable, the submission fails. The dialog closes, but the card stays
        // open.
        ApiConfig.baseUrl = "http://localhost:1/";
        last.findViewById(R.id.btn_submit).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(last.isFinishing());
        ApiConfig.baseUrl = server.baseUrl();
        last.findViewById(R.id.btn_submit).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // On success the card closes with code 201 and sends the ticked S3 answer 正确 as "1" with
        // the submission. S1 (30) plus S3 (20) grades to 50.
        waitUntil(last::isFinishing);
        assertEquals(201, shadowOf(last).getResultCode());
        assertEquals("1", answer("0:3"));
        assertGraded(50, "0");
        // Code 201 handed back to the exam screen closes it as well.
        shadowOf(a).receiveResult(last.getIntent(), 201, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void submittingFromTheLastQuestionShowsTheGradedResult() {
        String id = buy(USER, PWD, 1);
        StartExameActivity a = openExam(id);
        // S1 and S3 are answered right and S2 wrong (A and C, against the right A, B and D). S4 is
        // skipped, so the graded score is 50 out of 100.
        tick(a, 0, 0);
        down(a);
        down(a);
        tick(a, 2, 0);
        tick(a, 2, 2);
        down(a);
        tick(a, 3, 0);
        // On the last page the next button submits the exam, after a confirmation because time is
        // still left.
        a.findViewById(R.id.tv_down).performClick();
        assertEquals("考试时间未结束,是否确定交卷？", message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(id, started(a, ExameResultActivity.class).getStringExtra("exam_id"));
        assertGraded(50, "0");

        ExameResultActivity r = openResult(id);
        assertEquals("ACAA认证平面设计师", text(r, R.id.tv_subject_name));
        // The exam time shown is the server's `start_time` passed through TimeUtils.formatDate.
        assertEquals(TimeUtils.formatDate(server.exams(USER).get(0).start_time), text(r, R.id.tv_subject_time));
        assertEquals("110101199001011234", text(r, R.id.tv_stu_num));
        // The `tv_user_name` view holds the pass state on this screen.
        assertEquals("未通过", text(r, R.id.tv_user_name));
        assertEquals("50/100", text(r, R.id.tv_subject_score));
        assertEquals("4", text(r, R.id.tv_single_score));
        assertEquals("2", text(r, R.id.tv_double_score));
        assertEquals(50, (int) ReflectionHelpers.getField(r.findViewById(R.id.view_circle), "progress"));
        assertTrue(text(r, R.id.tv_argument).contains("未通过"));
        ViewGroup rows = r.findViewById(R.id.layout);
        // The last two rows of the layout are the two part breakdowns. The first part, which held
        // the two questions answered right, scores its full 50.
        View first = rows.getChildAt(rows.getChildCount() - 2), second = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("设计基础 50/50 掌握良好", text(first, R.id.tv_name) + " " + text(first, R.id.tv_right) + " " + text(first, R.id.tv_zhenduan));
        assertEquals("软件操作 0/50", text(second, R.id.tv_name) + " " + text(second, R.id.tv_right));
    }

    @Test
    public void allAnswersRightPass() {
        String id = buy(USER, PWD, 1);
        // This uses the API directly. `part_id` is the exam id followed by "01", and each answer
        // is a list of 1-based options joined by commas, for example S2's A, B and D as "1,2,4".
        call("mobile/exam/startExam", null, "exam_id", id);
        String[] right = {"1", "1,2,4", "1", "2"};
        for (int s = 1; s <= 4; s++) {
            call("mobile/exam/submitQuestion", null, "part_id", id + "01", "sheet_id", "" + s, "answer", right[s - 1]);
        }
        call("mobile/exam/submitExam", null, "exam_id", id);
        ExameResultActivity r = openResult(id);
        assertEquals("已通过", text(r, R.id.tv_user_name));
        assertEquals("100/100", text(r, R.id.tv_subject_score));
        assertEquals(100, (int) ReflectionHelpers.getField(r.findViewById(R.id.view_circle), "progress"));
    }

    @Test
    public void resultOfAPaperWithNoQuestionsShowsAnEmptyRing() {
        String id = buy(USER, PWD, 1);
        // Empties the first seeded paper through the server's private `seed`. The graded total is
        // then zero, and the ring must show 0 without failing.
        List<Model.Paper> papers = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "seed"), "papers");
        papers.get(0).parts.get(0).questions.clear();
        call("mobile/exam/startExam", null, "exam_id", id);
        call("mobile/exam/submitExam", null, "exam_id", id);
        assertEquals(0, (int) ReflectionHelpers.getField(openResult(id).findViewById(R.id.view_circle), "progress"));
    }

    @Test
    public void chooserLoadsTheThreeListsAndReturnsTheChoices() {
        ExameTypeActivity a = Robolectric.buildActivity(ExameTypeActivity.class).setup().get();
        ListView rows = a.findViewById(R.id.list_type);
        // The chooser loads its three rows (subject, category, version) from the server.
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        int[][] taps = {{0, 1}, {1}, {0}};
        for (int r = 0; r < 3; r++) {
            // Rows are taken from the adapter rather than from the list's children, so each row is
            // built fresh.
            View row = rows.getAdapter().getView(r, null, rows);
            assertEquals(new String[]{"科目", "类别", "版本"}[r], text(row, R.id.tv_type));
            GridView chips = row.findViewById(R.id.grid_list);
            // Row 0 gets two taps, chip 0 and then chip 1. The other rows get one tap each.
            for (int p : taps[r]) {
                chips.performItemClick(chips.getAdapter().getView(p, null, chips), p, p);
            }
        }
        a.findViewById(R.id.tv_sure).performClick();
        // Confirming returns code 200 with the chosen subject, category and version as string
        // extras.
        assertEquals(200, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("Autodesk认证 三维设计 2017", data.getStringExtra("subject_name") + " "
                + data.getStringExtra("subject_type_name") + " " + data.getStringExtra("version"));
    }

    @Test
    public void tappingAQuestionImageEnlargesIt() {
        StartExameActivity a = openExam(buy(USER, PWD, 1));
        // Page 1 is question S4. Child 1 of its content layout is the question's image.
        LinearLayout content = page(a, 1).findViewById(R.id.layout_content);
        ((ImageView) content.getChildAt(1)).performClick();
        GestureImageView big = ShadowDialog.getLatestDialog().findViewById(R.id.image_detail);
        waitUntil(() -> big.getDrawable() != null);
        // Half a second of looper time lets the enlarged image finish showing before its
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, big.getVisibility());
    }

    // ---- helpers ----

    /** Posts to the server as the app does; returns the answer's data (fails on an error answer). */
    private JsonElement call(String url, String json, String... kv) {
        // A null slot means the request is still pending. An error stores an empty string before
        // failing, so the wait below ends on an error as well as on success.
        final String[] out = new String[1];
        ApiRequest request = new ApiRequest(context).setUrl(url).setJsonBody(json).setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object result) {
                out[0] = (String) result;
            }

            @Override
            public void setOnErrorCallback(int requestCode, int code, String message) {
                out[0] = "";
                fail(url + ": " + message);
            }
        });
        // The varargs come in key/value pairs. An odd count would index past the end of the array.
        for (int i = 0; i < kv.length; i += 2) {
            request.addParam(kv[i], kv[i + 1]);
        }
        request.execute();
        waitUntil(() -> out[0] != null);
        // The reply is a JSON object, and only its "data" member goes back to the caller.
        return JsonParser.parseString(out[0]).getAsJsonObject().get("data");
    }

    /** Logs in, orders copies of subject 1 as OrderInfoActivity does and has it paid; returns the newest exam's id. */
    private String buy(String account, String password, int copies) {
        // Each copy adds one identical subject-1 item with `goods_num` 1. For example, 2 copies
        // give two objects joined by a comma inside the "goods" array.
        login(account, password);
        StringBuilder goods = new StringBuilder();
        for (int i = 0; i < copies; i++) {
            goods.append(i > 0 ? "," : "").append("{\"goods_type\":\"subject\",\"goods_id\":\"1\",\"goods_num\":\"1\"}");
        }
        // Reporting the order as paid is what makes the server create the exam copies.
        server.notifyPaid(call("mobile/shop/order", "{\"goods\":[" + goods + "]}").getAsJsonObject().get("orders_no").getAsString());
        List<UserExam> exams = server.exams(account);
        // The last exam in the server's list is taken as the newest one.
        return String.valueOf(exams.get(exams.size() - 1).id);
    }

    private String answer(String key) {
        // Returns null while nothing is stored under the key, which lets callers wait for the
        // answer to arrive.
        return server.exams(USER).get(0).answers.get(key);
    }

    private void assertGraded(int score, String pass) {
        UserExam ue = server.exams(USER).get(0);
        assertEquals("2", ue.status);
        assertEquals(score, ue.score);
        assertEquals(pass, ue.pass);
    }

    private Intent examIntent(String id) {
        return new Intent(context, StartExameActivity.class).putExtra("exame_id", id);
    }

    private StartExameActivity openExam(String id) {
        StartExameActivity a = Robolectric.buildActivity(StartExameActivity.class, examIntent(id)).setup().get();
        // The layout turns visible once the question has loaded. The idle afterwards lets the
        // question pages lay out.
        waitUntil(() -> a.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        idle();
        return a;
    }

    private CardAnswerActivity openCard(StartExameActivity a) {
        a.findViewById(R.id.tv_card).performClick();
        // Robolectric only records a start for result, so the card is built from the recorded
        // intent. Request code 200 is the one the card's result goes back under.
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(200, next.requestCode);
        CardAnswerActivity card = Robolectric.buildActivity(CardAnswerActivity.class, next.intent).setup().get();
        idle();
        return card;
    }

    private ExameResultActivity openResult(String id) {
        ExameResultActivity r = Robolectric.buildActivity(ExameResultActivity.class,
                new Intent(context, ExameResultActivity.class).putExtra("exam_id", id)).setup().get();
        waitUntil(() -> r.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        return r;
    }

    /** The option list of question page i (its row 0 is the question itself). */
    private ListView page(StartExameActivity a, int i) {
        // Takes the first QuestionTypeFragment and finds the question page by its pager tag. When
        // no such fragment exists, it throws.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionTypeFragment) {
                return f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_question + ":" + i)
                        .getView().findViewById(R.id.list_question);
            }
        }
        throw new AssertionError("no question pages");
    }

    private CheckBox option(StartExameActivity a, int page, int option) {
        // Adds 1 to skip the question header row.
        return page(a, page).getChildAt(option + 1).findViewById(R.id.select_box);
    }

    /** Draws the row of option `from` again for option `to`, as the list does with a row scrolled out of sight. */
    private void recycle(StartExameActivity a, int p, int from, int to) {
        // The list wraps its adapter because of the header. Calling the wrapped adapter with
        // position `to` and the row at `from + 1` reuses that row the way scrolling would.
        ListView list = page(a, p);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(to, list.getChildAt(from + 1), list);
    }

    private void tick(StartExameActivity a, int page, int option) {
        option(a, page, option).performClick();
        idle();
    }

    private void down(StartExameActivity a) {
        a.findViewById(R.id.tv_down).performClick();
        idle();
    }

    /** A slow drag on the list (no fling): down at one height, up at another. */
    private void drag(XRecyclerView list, int fromY, int toY) {
        // All three events share one down time and are spaced 1 s apart at x = 50. The low speed
        // keeps the move from counting as a fling.
        long t = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}};
        for (int i = 0; i < steps.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, steps[i][0], 50, steps[i][1], 0));
        }
        idle();
    }

    private View row(XRecyclerView list, int position) {
        // This is null, and so throws, when the position has not been laid out yet.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent started(android.app.Activity from, Class<?> screen) {
        // Reading the next started activity consumes it, so repeated calls check starts in the
        // order they happened.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String message(AlertDialog d) {
        return text(d.findViewById(android.R.id.message), 0);
    }

    private void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    private int background(View cell) {
        return ((android.graphics.drawable.ColorDrawable) cell.findViewById(R.id.tv_num).getBackground()).getColor();
    }

    /** The text of the view with that id inside v (id 0: v itself). */
    private static String text(Object v, int id) {
        // An Activity is searched by id, and with id 0 a View is the target itself. A view that is
        // not a TextView throws ClassCastException.
        View view = v instanceof android.app.Activity ? ((android.app.Activity) v).findViewById(id) : id == 0 ? (View) v : ((View) v).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private void idle() {
        // Runs what is queued on the main looper now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
