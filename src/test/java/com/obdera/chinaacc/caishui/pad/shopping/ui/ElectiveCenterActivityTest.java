/*
 * Checks the elective centre, where a user picks courses of one major before going to the cart. It
 * is reached three ways: from a topic's not-bought dialog, from the 选课 button of the player on a
 * lecture in my courses, and from a locked exam paper whose centre leads on to the introduction
 * pages. The centre lists the chosen topic first, with its courses in table rows. It marks bought
 * courses so they cannot be picked and keeps a running count and total of the picked ones. Before
 * the cart, it shows a promotion tip for a course that has one.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.ui.LoginActivityTest;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;
import com.obdera.chinaacc.caishui.pad.player.PlayController;
import com.obdera.chinaacc.caishui.pad.player.PlayControllerTest;
import com.obdera.frame.config.AppConfig;

import java.util.List;

import org.junit.Test;

public class ElectiveCenterActivityTest extends ShopTest {

    @Test
    public void notBoughtDialogOpensTheMajorsTopicsWithTheirCourses() throws Exception {
        // The course is marked bought on the server before the shop opens, which is what lets the
        // centre flag one course as already owned.
        server.markBought(account("shop_e1"), "201");
        ElectiveCenterActivity shop = shopFromNotBoughtDialog("税务师", "涉税服务实务");
        List<String> texts = AppHost.texts(shop);
        // The chosen topic comes first, then the major's other topics, each with its courses from the server.
        assertTrue(texts.indexOf("涉税服务实务班") < texts.indexOf("税法一"));
        // A course box sits in a table row inside the topic's table, so going two parents up
        // reaches the table.
        TableLayout rows = (TableLayout) course(shop, "税法一基础班").getParent().getParent();
        assertEquals(2, rows.getChildCount());
        // Two rows with three boxes in the first: the topic's courses wrap into rows of three.
        assertEquals(3, ((TableRow) rows.getChildAt(0)).getChildCount());
        // The bought course is marked and cannot be chosen.
        View bought = course(shop, "税法一基础班");
        assertEquals(View.VISIBLE, bought.findViewById(R.id.is_my_course).getVisibility());
        // With no click listener, a bought course cannot be added to the selection.
        assertFalse(bought.hasOnClickListeners());
        assertEquals(View.INVISIBLE, course(shop, "税法一冲刺班").findViewById(R.id.is_my_course).getVisibility());

        course(shop, "税法一冲刺班").performClick();
        course(shop, "税法一习题班").performClick();
        assertEquals(View.VISIBLE, course(shop, "税法一习题班").findViewById(R.id.is_selected).getVisibility());
        assertEquals("2", ((TextView) shop.findViewById(R.id.quantity)).getText().toString());
        // 350 is 200 for 税法一冲刺班 plus 150 for 税法一习题班; the 200 is confirmed below once 习题班 is
        // dropped again.
        assertEquals("350", ((TextView) shop.findViewById(R.id.total)).getText().toString());
        // A second click on a picked course unpicks it, lowering both the count and the total.
        course(shop, "税法一习题班").performClick();
        assertEquals(View.INVISIBLE, course(shop, "税法一习题班").findViewById(R.id.is_selected).getVisibility());
        assertEquals("1", ((TextView) shop.findViewById(R.id.quantity)).getText().toString());
        assertEquals("200", ((TextView) shop.findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void centreFromALectureOfMyCoursesShowsThatCoursesMajor() throws Exception {
        // Logged in from the major browser with no major chosen: my courses, the bought course, a lecture, 选课.
        server.markBought(LoginActivityTest.member("register.shtm", "userName=shop_e4&password=secret").getString("uid"), "101");
        Activity login = LoginActivityTest.openFromMajorBrowser("登录");
        LoginActivityTest.login(login, "shop_e4", "secret");
        Activity subjects = AppHost.follow(login);
        AppHost.waitUntil(() -> AppHost.texts(subjects).contains("注会课程系列"));
        AppHost.click(subjects, "注会课程系列");
        AppHost.waitUntil(() -> AppHost.texts(subjects).contains("会计精讲班"));
        AppHost.click(subjects, "会计精讲班");
        Activity tab = CourseHomeHost.courseTab(subjects);
        // Wi-Fi is set before the lecture plays; the player is then moved to a playing position
        // before its 选课 button is used.
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        PlayController player = PlayControllerTest.play(tab, "第1讲 会计概述").get();
        PlayControllerTest.playing(player, 900000);
        AppHost.click(player, "选课");
        Activity shop = AppHost.follow(player);
        // The centre opened from a lecture shows the lecture's topic 会计 together with the major's
        // other topic 税法, each with its course and a price.
        AppHost.waitUntil(() -> AppHost.texts(shop).containsAll(List.of("会计", "会计精讲班", "税法", "税法精讲班", "300.0")));
    }

    @Test
    public void introductionShowsOnePagePerUrlOfTheMajor() throws Exception {
        account("shop_e2");
        ElectiveCenterActivity shop = shopFromExamTab();
        AppHost.click(shop, "课程介绍");
        shoppingIntroduceActivity intro = (shoppingIntroduceActivity) AppHost.follow(shop);
        // webViews is filled only once the introduction URLs arrive, so it serves as the load
        // signal.
        AppHost.waitUntil(() -> intro.webViews != null);
        // There is one title tab per URL: two URLs give two tabs and two web views, each loaded
        // from its own URL.
        assertEquals(2, ((ViewGroup) intro.findViewById(R.id.web_title)).getChildCount());
        assertEquals("http://member.example/mobile/course/intro/11.html", shadowOf(intro.webViews[0]).getLastLoadedUrl());
        assertEquals("http://member.example/mobile/course/intro/12.html", shadowOf(intro.webViews[1]).getLastLoadedUrl());
        // Only the first page is visible at the start; tapping a title shows its page and hides
        // the other one.
        assertEquals(View.INVISIBLE, intro.webViews[1].getVisibility());
        intro.titleViews[1].performClick();
        assertEquals(View.VISIBLE, intro.webViews[1].getVisibility());
        assertEquals(View.INVISIBLE, intro.webViews[0].getVisibility());
    }

    @Test
    public void promotionTipsComeBeforeTheCartWhereTheDomainShowsThem() throws Exception {
        account("shop_e3");
        ElectiveCenterActivity shop = shopFromNotBoughtDialog("税务师", "税法一");
        // The domain property is changed after the centre opens and before 完成 is tapped; as the
        // test name says, whether tips show depends on it.
        AppConfig.getInstance().getProperties().setProperty("domain", "@company.example");
        // A course without a promotion goes straight to the cart.
        course(shop, "税法一冲刺班").performClick();
        AppHost.click(shop, "完成");
        // 税法一冲刺班 has no promotion, so 完成 leads straight to the cart.
        assertTrue(AppHost.follow(shop) instanceof HasSelectedActivity);
        course(shop, "税法一全程班").performClick();
        AppHost.click(shop, "完成");
        PromptActivty tips = (PromptActivty) AppHost.follow(shop);
        String text = ((TextView) tips.findViewById(R.id.content)).getText().toString();
        // The tip greets the user by account name and names the promotion of 税法一全程班.
        assertTrue(text, text.contains("尊敬的shop_e3学员") && text.contains("报名税法一全程班赠送历年真题解析"));
        AppHost.click(tips, "我知道了");
        HasSelectedActivity cart = (HasSelectedActivity) AppHost.follow(tips);
        AppHost.waitUntil(() -> AppHost.texts(cart).contains("税法一全程班"));
        // The course added in the first round is still in the cart after the second round through
        // the tip.
        assertTrue(AppHost.texts(cart).contains("税法一冲刺班"));
    }
}
