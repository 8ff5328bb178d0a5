/*
 * Checks the main screen's tab bar. Each nav item loads its screen into the container through the
 * local activity manager, takes the current background and leaves the course item with the other
 * one; choosing the course item brings the course tab back. openTopic reaches the main screen as a
 * guest, while other tests log in through SubjectActivityTest's stored accounts. The tests also
 * cover the settings panel started for a result, the login and purchase gates on the Q&A tab, the
 * download-tab flag and the two-press exit.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.pad.app.ui.SettingActivity;
import com.obdera.chinaacc.caishui.pad.download.ui.DownloadDetailActivity;
import com.obdera.chinaacc.caishui.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinaacc.caishui.pad.faq.ui.FaqMainActivity;
import com.obdera.chinaacc.caishui.pad.push.ui.MsgActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class MainGroupActivityTest extends AppTest {

    /** The main screen on a topic's course, chosen in the major browser. */
    private static MainGroupActivity openTopic(Activity browser) throws Exception {
        AppHost.waitUntil(() -> AppHost.texts(browser).contains("税务师"));
        AppHost.click(browser, "税务师");
        AppHost.click(browser, "税法一");
        return (MainGroupActivity) AppHost.follow(browser);
    }

    private static int navBackground(Activity main, int navId) {
        // Returns the drawable resource id the nav item's background was created from, as its
        // shadow recorded it; main_nav_curr marks the current tab.
        return shadowOf(main.findViewById(navId).getBackground()).getCreatedFromResId();
    }

    private static void assertCourseTabShown(MainGroupActivity main) {
        // The course tab counts as shown only when it is the current local activity, its decor
        // view is the container's first child and its nav item has the current background.
        Activity course = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(course instanceof CourseMainActivity);
        assertSame(course.getWindow().getDecorView(), ((LinearLayout) main.findViewById(R.id.container)).getChildAt(0));
        assertEquals(R.drawable.main_nav_curr, navBackground(main, R.id.main_nav_course_lay));
    }

    @Test
    public void courseTabIsStartTabAndSettingsOpensPanelAndReturns() throws Exception {
        MainGroupActivity main = openTopic(AppHost.startApp());
        assertCourseTabShown(main);
        // The course list hides itself after 7 s (message 198) with its animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

        View setting = main.findViewById(R.id.main_nav_setting_lay);
        setting.performClick();
        // Settings opens as a panel started for a result with request code 0. While it is open,
        // the settings item stops taking clicks.
        ShadowActivity.IntentForResult panel = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), panel.intent.getComponent().getClassName());
        assertEquals(0, panel.requestCode);
        assertEquals(R.drawable.main_nav_curr, navBackground(main, R.id.main_nav_setting_lay));
        assertEquals(R.drawable.main_nav_curr_no, navBackground(main, R.id.main_nav_course_lay));
        assertFalse(setting.isClickable());
        // A cancelled result brings the course tab back and makes the settings item clickable
        // again.
        shadowOf(main).receiveResult(panel.intent, Activity.RESULT_CANCELED, null);
        assertCourseTabShown(main);
        assertTrue(setting.isClickable());

        // The Q&A tab needs a login first; the course tab stays.
        main.findViewById(R.id.main_nav_faq_lay).performClick();
        // For a guest, the click only starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertCourseTabShown(main);

        // A listening-history result (90) asks the course tab to rebind on its next resume; showing the course tab
        // again keeps that request, as it keeps it after the download tab. (Robolectric's Activity shadow answers
        // getParent() from a field of its own: it is given the group, as Android gives it.)
        CourseMainActivity course = (CourseMainActivity) main.getLocalActivityManager().getCurrentActivity();
        shadowOf(course).setParent(main);
        course.setParentResumable(true);
        main.findViewById(R.id.main_nav_course_lay).performClick();
        assertCourseTabShown(main);
        // downloadTabActive still being set after the course item is clicked shows that the rebind
        // request was kept.
        assertTrue(main.downloadTabActive);
    }

    @Test
    public void eachTabLoadsItsScreenAsCurrentAndTheCourseTabComesBack() throws Exception {
        // The account is stored with course 101, so the Q&A tab opens here instead of being gated.
        SubjectActivityTest.storedAccount(server, "main_tabs", "101");
        Activity subjects = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(subjects).contains("注会课程系列"));
        AppHost.click(subjects, "注会课程系列");
        AppHost.waitUntil(() -> AppHost.texts(subjects).contains("会计精讲班"));
        AppHost.click(subjects, "会计精讲班");
        MainGroupActivity main = (MainGroupActivity) AppHost.follow(subjects);
        // Each row pairs a nav item's id with the activity class it must make current. The course
        // item is clicked after each one, so every tab is entered from the course tab.
        Object[][] tabs = {{R.id.main_nav_download_lay, DownloadDetailActivity.class},
            {R.id.main_nav_exam_lay, CenterPaperActivity.class}, {R.id.main_nav_faq_lay, FaqMainActivity.class},
            {R.id.main_nav_msg_lay, MsgActivity.class}};
        for (Object[] tab : tabs) {
            main.findViewById((Integer) tab[0]).performClick();
            // idle runs what the click posted before the current activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            Activity shown = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(tab[1], shown.getClass());
            assertSame(shown.getWindow().getDecorView(), ((LinearLayout) main.findViewById(R.id.container)).getChildAt(0));
            assertEquals(R.drawable.main_nav_curr, navBackground(main, (Integer) tab[0]));
            assertEquals(R.drawable.main_nav_curr_no, navBackground(main, R.id.main_nav_course_lay));
            // downloadTabActive must be set only while the download tab is the one shown.
            assertEquals(tab[1] == DownloadDetailActivity.class, main.downloadTabActive);
            main.findViewById(R.id.main_nav_course_lay).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertCourseTabShown(main);
        }
    }

    @Test
    public void loggedInUserWithoutCourseGetsNoQuestionTab() throws Exception {
        // This account is stored with no course; "全部课程" on the subject list leads to the major
        // browser.
        SubjectActivityTest.storedAccount(server, "main_a");
        Activity subjects = AppHost.startApp();
        AppHost.click(subjects, "全部课程");
        MainGroupActivity main = openTopic(AppHost.follow(subjects));
        main.findViewById(R.id.main_nav_faq_lay).performClick();
        // A logged-in user without a purchase gets this toast and no Q&A screen.
        assertEquals("您还未购买课程", ShadowToast.getTextOfLatestToast());
        assertCourseTabShown(main);
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainGroupActivity main = openTopic(AppHost.startApp());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the next press counts as a first press again and does not finish the screen.
        // The press right after it finishes the screen and kills the process.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
