/*
 * Robolectric tests that drive the major-choosing screen against the test server that AppTest
 * holds, using AppHost to start the app, tap labelled views and follow the next started activity.
 * The tests cover searching by major or topic name, getting a full list back after a major list
 * that fails to read, and where a logged-in user's topic choice leads. Each step waits with
 * AppHost.waitUntil for the expected texts before acting, because lists and results show up
 * asynchronously.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewMajorActivityTest extends AppTest {

    /**
     * These are the major names that the default server answer is expected to list. Waiting until
     * all three are on screen marks a fully loaded list.
     */
    private static final List<String> MAJORS = List.of("注册会计师", "税务师", "初级会计");

    /**
     * Types the text into the header's search field and taps the control labelled with the search
     * word. Results are not waited for here, so each caller waits on its own condition.
     */
    private static void search(NewMajorActivity screen, String text) {
        screen.headerView.getSearchEdit().setText(text);
        AppHost.click(screen, "搜索");
    }

    @Test
    public void searchFiltersByMajorThenTopicNameAndEmptySearchShowsAll() throws Exception {
        NewMajorActivity screen = (NewMajorActivity) AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(screen).containsAll(MAJORS));
        // An open major (its slot index kept for the grid) does not disturb the single result that opens itself.
        AppHost.click(screen, "初级会计");
        // A query that matches a major's name shows a heading, that major and its topics, and
        // hides the other majors, as the next assertion checks.
        search(screen, "税务");
        AppHost.waitUntil(() -> AppHost.texts(screen).containsAll(List.of("“税务“ 的辅导", "税务师", "税法一", "涉税服务实务")));
        assertFalse(AppHost.texts(screen).contains("注册会计师"));
        // No major has this name: the topics that have it are shown.
        search(screen, "实务");
        AppHost.waitUntil(() -> AppHost.texts(screen).containsAll(List.of("“实务“ 的辅导", "涉税服务实务", "初级会计实务")));
        assertFalse(AppHost.texts(screen).contains("税务师"));
        // This term matches neither a major nor a topic, so the only sign of the result is a
        // toast.
        search(screen, "审计");
        AppHost.waitUntil(() -> "没有搜索到您想要的结果".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping the header's edit image brings back the full major list, which the following
        // wait expects.
        screen.headerView.getEditImage().performClick();
        AppHost.waitUntil(() -> AppHost.texts(screen).containsAll(MAJORS));
        search(screen, "实务");
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("初级会计实务"));
        // No account is stored in this test, so the chosen topic opens MainGroupActivity with
        // subject 301 and PageExtra.isBuy() false.
        AppHost.click(screen, "初级会计实务");
        assertTrue(AppHost.follow(screen) instanceof MainGroupActivity);
        assertEquals("301", PageExtra.getSubjectId());
        assertFalse(PageExtra.isBuy());
    }

    @Test
    public void majorListThatBreaksOffIsFetchedWholeOnTheNextStart() throws Exception {
        // The second major's subject list holds a null entry.
        server.register("/mobile/classroom/taxation/mobileMajorJson.shtm", p -> "{\"coursesMsg\":["
                + "{\"courseEduID\":\"1\",\"courseEduName\":\"注册会计师\",\"subjectList\":[{\"courseID\":\"101\","
                + "\"eduSubjectID\":\"11\",\"eduSubjectName\":\"会计\",\"mobileTitle\":\"会计精讲班\"}]},"
                + "{\"courseEduID\":\"2\",\"courseEduName\":\"税务师\",\"subjectList\":[null]}]}");
        // The override lasts until restore, which sits in finally so that later tests get the
        // default answers.
        try {
            Activity broken = AppHost.startApp();
            // Only the first major can be waited for, since the second one's subject list cannot
            // be read.
            AppHost.waitUntil(() -> AppHost.texts(broken).contains("注册会计师"));
        } finally {
            server.restore();
        }
        // After the server's answer is restored, a fresh start must show every major. That only
        // holds if the partial list was not kept as a complete one.
        Activity screen = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(screen).containsAll(MAJORS));
    }

    @Test
    public void loggedInUserChoosingTopicOpensBoughtCourseOrMyCoursesOrDefaultCourse() throws Exception {
        // The majors were fetched on an earlier start, before this user logged in.
        Activity browser = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(browser).contains("税务师"));
        // Sets up a stored login for the user with the three given ids. The next start then opens
        // on the subject screen instead of the major list.
        SubjectActivityTest.storedAccount(server, "major_a", "101", "103", "201");
        Activity subjects = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(subjects).contains("注会课程系列"));
        AppHost.click(subjects, "全部课程");
        Activity screen = AppHost.follow(subjects);
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("注册会计师"));
        AppHost.click(screen, "注册会计师");
        AppHost.click(screen, "会计");
        // Per the test name, three topics lead to three places: one opens SubjectActivity, one
        // opens MainGroupActivity as bought with subject 201, and one opens the default course 102
        // as not bought.
        assertTrue(AppHost.follow(screen) instanceof SubjectActivity);
        AppHost.click(screen, "税务师");
        AppHost.click(screen, "税法一");
        assertTrue(AppHost.follow(screen) instanceof MainGroupActivity);
        assertEquals("201", PageExtra.getSubjectId());
        assertTrue(PageExtra.isBuy());
        AppHost.click(screen, "注册会计师");
        AppHost.click(screen, "税法");
        assertTrue(AppHost.follow(screen) instanceof MainGroupActivity);
        assertEquals("102", PageExtra.getSubjectId());
        assertFalse(PageExtra.isBuy());
    }
}
