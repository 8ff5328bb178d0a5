/*
 * Drives the my-courses screen against accounts stored on the stub member server. It covers course
 * lists grouped by category, the continue button, the bought-course report the app posts at start,
 * and the clearing of user data once the server stops accepting the session. Each test first
 * stores an account and its bought courses through the shared helper, then starts the app. What
 * the screen shows therefore comes from the server's answers for that account.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.CourseAccessService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ReplacementServer;

public class SubjectActivityTest extends AppTest {

    /** Registers the account on the member server, stores it on the tablet as a login does, marks the courses bought. */
    static String storedAccount(ReplacementServer server, String name, String... bought) throws Exception {
        String uid = AppHost.storedAccount(name, "secret");
        for (String course : bought) {
            server.markBought(uid, course);
        }
        return uid;
    }

    @Test
    public void myCoursesGroupedByCategoryAndContinueOpensLastCourse() throws Exception {
        // Courses 101 and 103 fall in the first category and 201 in the second. Opening one
        // category must therefore hide the other's course, and 201, opened last, is what the
        // continue button later restores.
        storedAccount(server, "subject_a", "101", "103", "201");
        Activity screen = AppHost.startApp();
        assertTrue(screen instanceof SubjectActivity);
        AppHost.waitUntil(() -> AppHost.texts(screen).containsAll(List.of("注会课程系列", "税务师课程系列")));
        AppHost.click(screen, "注会课程系列");
        assertTrue(AppHost.texts(screen).containsAll(List.of("会计精讲班", "会计习题班")));
        assertFalse(AppHost.texts(screen).contains("税法一基础班"));
        AppHost.click(screen, "税务师课程系列");
        assertFalse(AppHost.texts(screen).contains("会计精讲班"));
        AppHost.click(screen, "税法一基础班");
        assertTrue(AppHost.follow(screen) instanceof MainGroupActivity);
        // My courses opened again (the course screen's title button) continues the last course.
        Activity again = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        AppHost.click(again, "继续学习");
        assertTrue(AppHost.follow(again) instanceof MainGroupActivity);
        // Subject id 201 is the course opened last, so the continue button reopens it rather than
        // the first bought one.
        assertEquals("201", PageExtra.getSubjectId());
    }

    @Test
    public void boughtCoursesReportReachesServer() throws Exception {
        // The stub server may call the handler on another thread than the test, so the captured
        // parameters go into a concurrent map.
        Map<String, String> report = new ConcurrentHashMap<>();
        server.register("/analysisApi/channel/insertChannel.shtm", p -> {
            report.putAll(p);
            return "{\"code\":\"1\"}";
        });
        try {
            String uid = storedAccount(server, "subject_b", "101", "201");
            AppHost.startApp();
            // The key "couserIDs" is the name as the app sends it; waiting on it means the report
            // has reached the handler.
            AppHost.waitUntil(() -> report.containsKey("couserIDs"));
            assertEquals(uid, report.get("uid"));
            // One entry per bought course, in the order 101 then 201, each with the close time the
            // stub server gives the purchase.
            assertEquals("{\"courseIDs\":[{\"courseID\":\"101\",\"closeTime\":\"2030-12-31\"},"
                    + "{\"courseID\":\"201\",\"closeTime\":\"2030-12-31\"}]}", report.get("couserIDs"));
        } finally {
            // Restores the default handlers so later tests do not hit this capturing one.
            server.restore();
        }
    }

    @Test
    public void accountErrorCodeClearsUserData() throws Exception {
        String uid = storedAccount(server, "subject_c", "101");
        Activity screen = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("注会课程系列"));
        // Later the server no longer knows the session, and the stored list is due for a refresh.
        PageExtra.setSid("expired");
        screen.getSharedPreferences("data_load_time", 0).edit().clear().commit();
        Activity again = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        // The screen built after the reset shows the empty-course text and the stored right to
        // course 101 is gone, so the account error cleared local user data, not only the list.
        AppHost.waitUntil(() -> AppHost.texts(again).contains("您还没有购买课程"));
        assertFalse(AppHost.texts(again).contains("注会课程系列"));
        assertFalse(CourseAccessService.hasCourse("101", uid));
    }
}
