/*
 * Robolectric tests that drive the order and payment screens against the server provided by
 * ServerTest, checking both the views and the orders the server records for one phone. Helpers log
 * in, create orders with the same request OrderInfoActivity sends, and find the pay popup among
 * every attached window via WindowManagerGlobal. They also route the intent aimed at WeChat into
 * WXPayEntryActivity. Static answer fields on PayTask and WXAPIFactory set each payment's outcome
 * and are cleared after every test. The last tests cover ActivityStack, HeaderWaveView, the nested
 * list, scroll and refresh views, and EToast.
 */
package com.main.edu.project.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.ServerTest;
import com.main.edu.project.exame.activity.MineExameActivity;
import com.main.edu.project.exame.beans.BottomExameBean;
import com.main.edu.project.order.activity.MyOrderActivity;
import com.main.edu.project.order.activity.OrderContentActivity;
import com.main.edu.project.order.activity.OrderInfoActivity;
import com.main.edu.project.order.activity.PayActivity;
import com.main.edu.project.utils.ActivityStack;
import com.main.edu.project.utils.EToast;
import com.main.edu.project.views.HeaderWaveView;
import com.main.edu.project.views.MyListView;
import com.main.edu.project.views.MyPullSwipeRefresh;
import com.main.edu.project.views.MyScrollview;
import com.main.edu.project.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import edu.server.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders and payment: create and pay, my orders, order detail, the pay screen; the utils and views screens build on. */
public class OrderTest extends ServerTest {

    /**
     * Account every test logs in with; server.orders is always read for this phone, so a test that
     * skips login sees none of its orders.
     */
    private static final String PHONE = "13800000001";
    /**
     * Toast text shown when a payment comes back unpaid; waiting for it marks the end of a failed
     * pay flow.
     */
    private static final String FAILED = "订阅失败，请重试，如有问题请联系在线客服";

    /**
     * Runs after each test so a payment answer set in one test (such as 9000 or error code 0) does
     * not carry into the next; tests that set nothing get the null answers.
     */
    @After
    public void resetStandIns() {
        PayTask.resultForTests = null;
        WXAPIFactory.payErrCodeForTests = null;
    }

    /** Creates an unpaid order of these subjects on the server (the request OrderInfoActivity sends); returns its number. */
    private String order(String... subjectIds) {
        StringBuilder goods = new StringBuilder();
        for (String id : subjectIds) {
            // Joins one JSON item per id, with a comma before every item but the first; order("1",
            // "2") sends two items, for goods_id 1 and 2, each with goods_num 1.
            goods.append(goods.length() > 0 ? "," : "").append("{\"goods_type\":\"subject\",\"goods_id\":\"").append(id).append("\",\"goods_num\":\"1\"}");
        }
        // Counting before sending lets the new order be found by index even when older orders
        // exist: with 4 orders already, the new one is at index 4.
        int before = server.orders(PHONE).size();
        new ApiRequest(context).setUrl("mobile/shop/order").setJsonBody("{\"goods\":[" + goods + "]}").execute();
        // The request may finish off the calling thread, so this polls until the server's list
        // grows.
        waitUntil(() -> server.orders(PHONE).size() > before);
        return server.orders(PHONE).get(before).orders_no;
    }

    /**
     * Newest order for the phone, relying on the server listing orders in creation order as
     * order() does; an empty list throws.
     */
    private Model.Order last() {
        List<Model.Order> orders = server.orders(PHONE);
        return orders.get(orders.size() - 1);
    }

    /** The pay popup's window, the latest window holding the pay choices, or null. */
    private static View popup() {
        // WindowManagerGlobal is a hidden class, so it is reached by reflection; its window views
        // include popup windows that sit outside any activity's view tree.
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(OrderTest.class.getClassLoader(),
                "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.callInstanceMethod(global, "getWindowViews");
        // Scans from newest to oldest so the most recently opened popup wins when several are
        // attached.
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).findViewById(R.id.selectWeiXin) != null) {
                return views.get(i);
            }
        }
        return null;
    }

    private void installWeChat() {
        // Registering com.tencent.mm with the shadow package manager makes the installed check
        // pass; without it PayActivity shows the not-installed dialog instead of paying.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(wechat);
    }

    /** Hands the WeChat stand-in's answer to WXPayEntryActivity, started by the intent the stand-in sent. */
    private void answerWeChat(Activity payer) {
        // The pay call may start WeChat asynchronously, so this waits for the intent before taking
        // it.
        waitUntil(() -> shadowOf(payer).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(payer).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), toWeChat.getComponent().getClassName());
        // Building the entry activity with the captured intent delivers WeChat's answer; the
        // activity finishes itself once it has handled it.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, toWeChat).create().get().isFinishing());
    }

    /** Starts OrderInfoActivity as the buy buttons do, with subjects 1 and 2, and asks for the order. */
    private OrderInfoActivity buyTwoSubjects() {
        login(PHONE, "pass123");
        // Two subjects whose prices, 199.00 + 299.00, give the 498.00 passed as the price extra.
        ArrayList<BottomExameBean.DataBeanX.DataBean> items = new ArrayList<>();
        for (String[] s : new String[][]{{"1", "ACAA认证平面设计师", "199.00"}, {"2", "ACAA认证高级商业插画师", "299.00"}}) {
            BottomExameBean.DataBeanX.DataBean item = new BottomExameBean.DataBeanX.DataBean();
            item.setId(s[0]);
            item.setSubject_full_name(s[1]);
            item.setSubject_price(s[2]);
            items.add(item);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", items);
        OrderInfoActivity activity = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent(context, OrderInfoActivity.class).putExtras(bundle).putExtra("price", "498.00")).setup().get();
        // One list row per serialized item.
        assertEquals(2, ((ListView) activity.findViewById(R.id.order_list)).getAdapter().getCount());
        // The screen's pay button creates the order and opens the popup; exactly one order with
        // goods 1 and 2 must exist afterwards.
        activity.findViewById(R.id.pay_btn).performClick();
        waitUntil(() -> popup() != null);
        assertEquals(1, server.orders(PHONE).size());
        assertEquals(Arrays.asList("1", "2"), last().goods);
        assertEquals("498.00", last().pay_price);
        return activity;
    }

    @Test
    public void createsOrderOfTwoSubjectsAndAlipayAnswersUnpaid() {
        OrderInfoActivity activity = buyTwoSubjects();
        // The popup has its own pay_btn; with no box checked Alipay is used, and the null Alipay
        // answer leaves the order unpaid.
        popup().findViewById(R.id.pay_btn).performClick();
        waitUntil(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("alipay", last().pay_type);
        assertEquals("0", last().pay_status);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.pay_btn).performClick(); // pays the same order again
        waitUntil(() -> popup() != null);
        // Count stays at 1: paying again reuses the existing order number instead of creating a
        // second order.
        assertEquals(1, server.orders(PHONE).size());
    }

    @Test
    public void weChatPaidReachesOrderInfoThroughEntryActivityAndBroadcast() {
        installWeChat();
        // Error code 0 makes the WeChat answer a success.
        WXAPIFactory.payErrCodeForTests = 0;
        OrderInfoActivity activity = buyTwoSubjects();
        View popup = popup();
        ((CheckBox) popup.findViewById(R.id.selectWeiXin)).setChecked(true);
        popup.findViewById(R.id.pay_btn).performClick();
        answerWeChat(activity);
        waitUntil(activity::isFinishing);
        assertEquals("微信支付成功", ShadowToast.getTextOfLatestToast());
        // The screen reports a WeChat success to its caller with result code 101.
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("wechat", last().pay_type);
    }

    /**
     * Finds a tab's list by fragment class among attached fragments; the fragment's view must
     * already exist, and AssertionError is thrown if no fragment matches.
     */
    private static RecyclerView list(MyOrderActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recycleview);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String name(RecyclerView list, int position) {
        // The row must be laid out, since findViewHolderForAdapterPosition returns null for rows
        // not on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_subject_name)).getText().toString();
    }

    private MyOrderActivity myOrders() {
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Advancing the main looper one second lets posted and delayed work, such as list loads
        // and layout, run before the test reads the lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void myOrdersListsUnpaidAndPaidTabsRefreshesAndLoadsMore() {
        login(PHONE, "pass123");
        // Eleven rounds give 11 unpaid orders of subject 1 and 11 paid orders of subject 3; with
        // pages of 10, each tab first shows 10 and has one more to load.
        for (int i = 0; i < 11; i++) {
            order("1");
            server.notifyPaid(order("3"));
        }
        MyOrderActivity activity = myOrders();
        RecyclerView unpaid = list(activity, OrderListFragment.class), paid = list(activity, OrderListFragment2.class);
        waitUntil(() -> unpaid.getAdapter().getItemCount() == 10 && paid.getAdapter().getItemCount() == 10 && unpaid.getChildCount() > 0);
        assertEquals("ACAA认证平面设计师", name(unpaid, 0));
        assertEquals("ACAA认证网页设计师", name(paid, 0));
        // Rows are laid out to the full list width.
        assertEquals(unpaid.getWidth(), unpaid.findViewHolderForAdapterPosition(0).itemView.getWidth());
        assertEquals(paid.getWidth(), paid.findViewHolderForAdapterPosition(0).itemView.getWidth());

        // A newer unpaid order, of subject 2, that should lead the unpaid tab after a refresh.
        order("2");
        long now = SystemClock.uptimeMillis();
        // A press at y 10 released at y 400 within 100 ms is a downward drag that triggers
        // pull-to-refresh; the refresh reloads the first page, so the count stays 10 while row 0
        // changes.
        unpaid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        unpaid.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        waitUntil(() -> unpaid.findViewHolderForAdapterPosition(0) != null && "ACAA认证高级商业插画师".equals(name(unpaid, 0)));
        assertEquals(10, unpaid.getAdapter().getItemCount());

        // Scrolling far past the end triggers load-more: unpaid grows to 12 (11 of subject 1 plus
        // 1 of subject 2) and paid to 11.
        unpaid.scrollBy(0, 100000);
        paid.scrollBy(0, 100000);
        waitUntil(() -> unpaid.getAdapter().getItemCount() == 12 && paid.getAdapter().getItemCount() == 11);
    }

    /** Opens the first row of the unpaid (0) or paid (1) tab in OrderContentActivity, with the extras the row puts. */
    private OrderContentActivity detail(int tab) {
        MyOrderActivity orders = myOrders();
        RecyclerView list = list(orders, tab == 0 ? OrderListFragment.class : OrderListFragment2.class);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_info).performClick();
        // The row's order-info button starts OrderContentActivity; the same intent then builds it,
        // so it gets exactly the extras the row put.
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderContentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderContentActivity.class, intent).setup().get();
    }

    @Test
    public void unpaidOrderDetailPaysAgainThroughOrderInfo() {
        login(PHONE, "pass123");
        String no = order("1", "2");
        OrderContentActivity detail = detail(0);
        assertEquals("未支付", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
        detail.findViewById(R.id.tv_pay).performClick();
        // Started for a result; that result is fed back to the detail screen once payment is done.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(no, intent.getStringExtra("ordernum"));
        assertEquals("199.00", intent.getStringExtra("price"));

        // 9000 is Alipay's success status, so this payment completes.
        PayTask.resultForTests = "resultStatus={9000};memo={};result={}";
        OrderInfoActivity pay = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        pay.findViewById(R.id.pay_btn).performClick();
        popup().findViewById(R.id.pay_btn).performClick();
        waitUntil(pay::isFinishing);
        // Still one order: paying from the detail screen reuses its order number.
        assertEquals(1, server.orders(PHONE).size());
        assertEquals("alipay", last().pay_type);
        // Result code 1000 reports success to the detail screen, which finishes when it receives
        // it.
        assertEquals(1000, shadowOf(pay).getResultCode());
        shadowOf(detail).receiveResult(intent, 1000, null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void paidOrderDetailOpensMyExamsAndDeletesAfterConfirmation() {
        login(PHONE, "pass123");
        // Marking the order paid moves it to the paid tab, which detail(1) opens.
        server.notifyPaid(order("3"));
        OrderContentActivity detail = detail(1);
        // The pay area stays hidden for a paid order.
        assertEquals(View.GONE, detail.findViewById(R.id.layout).getVisibility());
        detail.findViewById(R.id.image_test).performClick();
        assertEquals(MineExameActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.tv_delete).performClick();
        // The delete tap only opens a confirmation dialog, so the order remains until the positive
        // button is pressed.
        assertEquals(1, server.orders(PHONE).size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitUntil(detail::isFinishing);
        assertTrue(server.orders(PHONE).isEmpty());
    }

    @Test
    public void payScreenPaysByAlipayOrWeChatAnsweredUnpaid() {
        login(PHONE, "pass123");
        String no = order("2");
        // The pay screen takes an existing order number and price as extras and creates no order
        // itself.
        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                new Intent(context, PayActivity.class).putExtra("order", no).putExtra("price", "299.00")).setup().get();
        activity.findViewById(R.id.pay_btn).performClick();
        // Alipay is the default choice; the null answer leaves the order unpaid.
        waitUntil(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("alipay", last().pay_type);

        ((CheckBox) activity.findViewById(R.id.selectWeiXin)).setChecked(true);
        // Checking WeChat unchecks Alipay, so only one method is ever selected.
        assertFalse(((CheckBox) activity.findViewById(R.id.selectZhiFuBao)).isChecked());
        activity.findViewById(R.id.pay_btn).performClick();
        // With no WeChat package installed, the tap shows this dialog rather than paying.
        Dialog notInstalled = ShadowDialog.getLatestDialog();
        assertEquals("您没有安装微信，请安装微信后重试。", ((TextView) notInstalled.findViewById(android.R.id.message)).getText().toString());
        notInstalled.dismiss();

        installWeChat();
        activity.findViewById(R.id.pay_btn).performClick();
        // The WeChat error code is null here after the reset, so the answer is not a success and
        // the order keeps status 0.
        answerWeChat(activity);
        waitUntil(activity::isFinishing);
        assertNotEquals(9000, shadowOf(activity).getResultCode());
        assertEquals("wechat", last().pay_type);
        assertEquals("0", last().pay_status);
    }

    // ---- utils and views the screens build on ----

    @Test
    public void screenLimitFinishesTheOldestOfAClassPastScreensAlreadyCollected() {
        // ActivityStack must hold activities weakly: once the only strong reference is dropped,
        // repeated collection (up to 100 tries) must clear the reference.
        Activity gone = new Activity();
        WeakReference<Activity> ref = new WeakReference<>(gone);
        ActivityStack.addActivity(gone);
        gone = null;
        for (int i = 0; i < 100 && ref.get() != null; i++) {
            System.gc();
        }
        assertNull(ref.get());
        // After a collected entry, a limit of 1 per class makes the second Activity finish the
        // first, older one.
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        ActivityStack.addActivityWithLimit(first, 1);
        ActivityStack.addActivityWithLimit(second, 1);
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
    }

    @Test
    public void headerWaveCollapsedToNoHeightStillDraws() {
        HeaderWaveView wave = new HeaderWaveView(context);
        wave.setShowWave(true);
        // Laying out at 100 px and then at 0 px height, then drawing, must not throw; passing
        // without an exception is the check.
        wave.layout(0, 0, 400, 100);
        wave.layout(0, 0, 400, 0);
        wave.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void listInScrollViewInRefreshLayoutShowsEveryRowAndLetsATapThrough() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MyListView list = new MyListView(screen);
        list.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c", "d", "e", "f")));
        MyScrollview scroll = new MyScrollview(screen);
        scroll.addView(list);
        MyPullSwipeRefresh refresh = new MyPullSwipeRefresh(screen);
        refresh.addView(scroll);
        // The content is only 100 px tall, yet all 6 rows must exist, so the list has to measure
        // its full height inside the scroll view.
        screen.setContentView(refresh, new ViewGroup.LayoutParams(400, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, list.getChildCount());

        // After a press, a 1 px move must not be intercepted by the scroll view, so a tap still
        // reaches the list.
        scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertFalse(scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 51, 0)));
    }

    @Test
    public void toastOnARecreatedScreenShowsThere() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // The first toast attaches to the original activity; after recreate, the second must
        // appear in the new instance's mbMessage view.
        EToast.makeText(screen.get(), "a", Toast.LENGTH_SHORT).show();
        screen.recreate();
        EToast.makeText(screen.get(), "b", Toast.LENGTH_SHORT).show();
        assertEquals("b", ((TextView) screen.get().findViewById(R.id.mbMessage)).getText().toString());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.mbContainer).getVisibility());
    }
}
