/*
 * Shared routes into the shop for its tests. From the logged-in start, the helpers walk through
 * all courses to a major and a topic. They reach the elective centre either through the not-bought
 * dialog or through a locked exam paper, and both routes end in shopFromDialog. course finds a
 * course box by its title. dialogButton presses a button of the latest dialog after checking its
 * label.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.dialog.ExamRenewDialog;
import com.obdera.chinaacc.caishui.pad.course.ui.MainGroupActivity;

import org.robolectric.shadows.ShadowAlertDialog;

/** The shop's tests: a user with a stored account reaches the shop as the app leads there. */
abstract class ShopTest extends AppTest {

    /** Registers the account on the member server and stores it on the tablet as a login does; returns the uid. */
    static String account(String name) throws Exception {
        return AppHost.storedAccount(name, "secret");
    }

    /**
     * From the app's start (logged in, my courses): all courses, the major and a topic not bought, the main screen;
     * there the not-bought dialog that the exam tab shows leads to the shop by its "选课" button.
     */
    static ElectiveCenterActivity shopFromNotBoughtDialog(String major, String topic) throws Exception {
        Activity subjects = AppHost.startApp();
        AppHost.click(subjects, "全部课程");
        Activity majors = AppHost.follow(subjects);
        // Each list fills asynchronously, so every click waits for its text first.
        AppHost.waitUntil(() -> AppHost.texts(majors).contains(major));
        AppHost.click(majors, major);
        AppHost.waitUntil(() -> AppHost.texts(majors).contains(topic));
        AppHost.click(majors, topic);
        Activity main = AppHost.follow(majors);
        // Running the purchase check with false brings up, on the main screen, the not-bought
        // dialog that shopFromDialog then answers.
        new ExamRenewDialog(main).checkPurchase(false);
        return shopFromDialog(main);
    }

    /**
     * The same for the topic 会计 of 注册会计师, whose course has exam papers: on the main screen its exam tab, whose
     * second paper is locked for a course not bought, shows that dialog when the paper is tapped.
     */
    static ElectiveCenterActivity shopFromExamTab() throws Exception {
        Activity subjects = AppHost.startApp();
        AppHost.click(subjects, "全部课程");
        Activity majors = AppHost.follow(subjects);
        AppHost.waitUntil(() -> AppHost.texts(majors).contains("注册会计师"));
        AppHost.click(majors, "注册会计师");
        AppHost.waitUntil(() -> AppHost.texts(majors).contains("会计"));
        AppHost.click(majors, "会计");
        MainGroupActivity main = (MainGroupActivity) AppHost.follow(majors);
        // The exam tab's activity exists only after the click has been processed, hence the idle
        // before looking it up by the id "exam".
        main.findViewById(R.id.main_nav_exam_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity exams = main.getLocalActivityManager().getActivity("exam");
        AppHost.waitUntil(() -> AppHost.texts(exams).contains("总论模拟测试"));
        View paper = AppHost.shown(exams.getWindow().getDecorView(), "总论模拟测试");
        // The paper's title text is not clickable itself; climbing to the first clickable ancestor
        // reaches the view that opens the dialog.
        while (!paper.isClickable()) {
            paper = (View) paper.getParent();
        }
        paper.performClick();
        return shopFromDialog(exams);
    }

    private static ElectiveCenterActivity shopFromDialog(Activity from) throws Exception {
        // Both routes end at a dialog whose positive button reads 选课.
        dialogButton(AlertDialog.BUTTON_POSITIVE, "选课");
        ElectiveCenterActivity shop = (ElectiveCenterActivity) AppHost.follow(from);
        // The centre is ready once its class list has an adapter; the idle then lets pending
        // main-looper work run before the tests look for course boxes.
        AppHost.waitUntil(() -> ((ListView) shop.findViewById(R.id.class_list)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    /** The course box in the elective centre that shows this title. */
    static View course(Activity shop, String title) {
        View view = AppHost.shown(shop.getWindow().getDecorView(), title);
        // The title sits inside the box, so the loop climbs up to the view with id item, which is
        // the box the tests click and inspect.
        while (view.getId() != R.id.item) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the button of the dialog shown last, which must carry this text. */
    static void dialogButton(int which, String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Checking the label first makes a wrong dialog or button fail with its actual text
        // instead of clicking something else.
        if (!text.contentEquals(dialog.getButton(which).getText())) {
            throw new AssertionError("dialog button: " + dialog.getButton(which).getText());
        }
        dialog.getButton(which).performClick();
        // Idles so that the click's effects, such as a started activity, are in place when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
