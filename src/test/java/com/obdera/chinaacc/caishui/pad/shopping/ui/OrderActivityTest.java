/*
 * Checks the order screen reached from the cart's 去结算. It shows the order summary, opens a
 * zero-amount order directly, and sends other orders to Alipay or UnionPay. A successful opening
 * shows a dialog whose 我的课程 button leads to my courses, where the new course's series appears.
 * Payment results come from AlipayHelper's static paid flag and the Shop server class, which the
 * tests poll.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;
import com.obdera.frame.config.AppConfig;
import com.obdera.pay.AlipayHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Shop;

public class OrderActivityTest extends ShopTest {

    /** Chooses the courses in the elective centre, goes through the cart to the order and waits for its summary. */
    private static OrderActivity order(ElectiveCenterActivity shop, String... titles) throws Exception {
        for (String title : titles) {
            course(shop, title).performClick();
        }
        AppHost.click(shop, "完成");
        HasSelectedActivity cart = (HasSelectedActivity) AppHost.follow(shop);
        // The cart loads from the server, so the helper waits for the first title before tapping
        // 去结算.
        AppHost.waitUntil(() -> AppHost.texts(cart).contains(titles[0]));
        AppHost.click(cart, "去结算");
        OrderActivity order = (OrderActivity) AppHost.follow(cart);
        // The order money arrives asynchronously, and a non-empty text marks the summary as
        // loaded.
        AppHost.waitUntil(() -> text(order, R.id.orderMoney).length() > 0);
        return order;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the dialog that tells the courses were opened and follows its "我的课程" to my courses. */
    private static SubjectActivity openedThenMyCourses(OrderActivity order) throws Exception {
        // Checks the title as well, because the not-bought dialog shown on the way to the shop
        // stays the latest dialog until this one appears.
        AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "开课成功".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // In this dialog, 我的课程 is the negative button.
        dialogButton(AlertDialog.BUTTON_NEGATIVE, "我的课程");
        return (SubjectActivity) AppHost.follow(order);
    }

    @Test
    public void zeroAmountOrderOpensTheCourseWhichThenShowsInMyCourses() throws Exception {
        String uid = account("shop_o1");
        OrderActivity order = order(shopFromNotBoughtDialog("初级会计", "初级会计实务"), "初级会计实务班");
        // 初级会计实务班 costs nothing, so the total is 0.00 and 直接开通 takes the place of payment.
        assertEquals("0.00", text(order, R.id.orderMoney));
        AppHost.click(order, "直接开通");
        SubjectActivity subjects = openedThenMyCourses(order);
        // Opening marks the course bought on the server before my courses loads it.
        assertTrue(server.isBought(uid, "301"));
        AppHost.waitUntil(() -> AppHost.texts(subjects).contains("初级课程系列"));
        AppHost.click(subjects, "初级课程系列");
        AppHost.waitUntil(() -> AppHost.texts(subjects).contains("初级会计实务班"));
    }

    @Test
    public void paymentThatTheStandInLeavesUnpaidIsToldAndOpensNothing() throws Exception {
        String uid = account("shop_o2");
        ElectiveCenterActivity shop = shopFromNotBoughtDialog("税务师", "税法一");
        // The domain property is set before the order screen opens, and the discount row is then
        // shown.
        AppConfig.getInstance().getProperties().setProperty("domain", "@school.example");
        OrderActivity order = order(shop, "税法一冲刺班", "税法一习题班");
        assertEquals("350.00", text(order, R.id.totalMoney));
        assertEquals(View.VISIBLE, order.findViewById(R.id.agioLayout).getVisibility());
        assertEquals("9折", text(order, R.id.agio));
        assertEquals("35.00", text(order, R.id.discountMoney));
        // 200 + 150 = 350.00; at 9折 the discount is 35.00, and 350.00 - 35.00 = 315.00 is left to
        // pay.
        assertEquals("315.00", text(order, R.id.orderMoney));
        AppHost.click(order, "支付宝支付");
        AppHost.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toasts so the next wait cannot pass on the first 支付失败.
        ShadowToast.reset();
        AppHost.click(order, "银联支付");
        AppHost.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed payment marked either course as bought.
        assertFalse(server.isBought(uid, "211") || server.isBought(uid, "212"));
    }

    @Test
    public void paymentDoneByTheProviderOpensTheCourse() throws Exception {
        String uid = account("shop_o3");
        OrderActivity order = order(shopFromNotBoughtDialog("税务师", "涉税服务实务"), "税法一基础班");
        // The UnionPay button is gone for this order.
        assertEquals(View.GONE, order.findViewById(R.id.btn_union).getVisibility());
        // The paid flag is static, so it is reset in finally, which keeps later tests unpaid even
        // if this one fails.
        AlipayHelper.setPaid(true);
        try {
            AppHost.click(order, "支付宝支付");
            // Polls the server until the payment for this uid has completed.
            AppHost.waitUntil(() -> Shop.completePayment(uid));
            SubjectActivity subjects = openedThenMyCourses(order);
            AppHost.waitUntil(() -> AppHost.texts(subjects).contains("税务师课程系列"));
        } finally {
            AlipayHelper.setPaid(false);
        }
    }
}
