/*
 * Drives the app from its splash screen and checks which screen each start ends on, given what is
 * stored on the tablet and how the server answers. Each test goes through AppHost to start the
 * app, follow started activities and poll for texts, and uses the inherited server to mark
 * purchases or replace a route. Without a stored account, or with one the server refuses, the
 * start ends in the major browser; a working or unreachable login, or an offline start with a
 * stored account, ends in the subject list.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.UserDao;
import com.obdera.chinaacc.caishui.pad.course.ui.MainGroupActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;
import com.obdera.frame.app.AppService;
import com.obdera.lib.crypto.CipherUtil;


import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

    @Test
    public void showsVersionThenOpensMajorBrowserWithoutStoredAccount() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("版本号 1.0", ((TextView) splash.findViewById(R.id.appcode)).getText().toString());
        // The splash screen must also have started AppService as a service; getNextStartedService
        // reads it from the shadow's queue of started services.
        assertEquals(AppService.class.getName(),
                shadowOf(splash).getNextStartedService().getComponent().getClassName());
        Activity screen = AppHost.follow(splash);
        assertTrue(screen instanceof NewMajorActivity);
        // The majors arrive asynchronously, so the test polls for all three before clicking one;
        // the chosen major's topics must then appear in the same screen.
        AppHost.waitUntil(() -> AppHost.texts(screen).containsAll(java.util.List.of("注册会计师", "税务师", "初级会计")));
        AppHost.click(screen, "税务师");
        AppHost.waitUntil(() -> AppHost.texts(screen).containsAll(java.util.List.of("税法一", "涉税服务实务")));
    }

    @Test
    public void storedAccountLogsInAndOpensMyCourses() throws Exception {
        String uid = AppHost.storedAccount("splash_a", "secret1");
        // The purchase is marked before the start so that the login already sees it.
        server.markBought(uid, "101");
        Activity screen = AppHost.startApp();
        assertTrue(screen instanceof SubjectActivity);
        assertTrue(PageExtra.isLogin());
        assertEquals("splash_a", PageExtra.getUserName());
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("注会课程系列"));
        AppHost.click(screen, "注会课程系列");
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("会计精讲班"));
        AppHost.click(screen, "会计精讲班");
        assertTrue(AppHost.follow(screen) instanceof MainGroupActivity);
        // The next start finds the last course recorded and opens the main screen.
        assertTrue(AppHost.startApp() instanceof MainGroupActivity);
        // The second start restores subject 101 and its bought flag from what the first run
        // recorded.
        assertEquals("101", PageExtra.getSubjectId());
        assertTrue(PageExtra.isBuy());
    }

    @Test
    public void refusedAutomaticLoginOpensMajorBrowser() throws Exception {
        String uid = AppHost.storedAccount("splash_b", "secret2");
        // The stored password is replaced with another one, encrypted with the same key a login
        // uses, so the automatic login is refused.
        UserDao.updateUserPassword(uid, CipherUtil.encrypt(CourseFileConfig.key, "changed"));
        assertTrue(AppHost.startApp() instanceof NewMajorActivity);
        assertTrue(!PageExtra.isLogin());
    }

    @Test
    public void unreachableLoginServerFallsBackToStoredChoice() throws Exception {
        AppHost.storedAccount("splash_d", "secret4");
        // Every login request now throws on the server side; the start must still reach the
        // subject list from the stored choice.
        server.register("/mobile/classroom/login.shtm", p -> {
            throw new IllegalStateException("login server down");
        });
        try {
            assertTrue(AppHost.startApp() instanceof SubjectActivity);
        } finally {
            // Restoring in finally puts the login route back even when the assertion fails, so the
            // throwing handler does not outlive this test.
            server.restore();
        }
    }

    @Test
    public void offlineStartUsesStoredSession() throws Exception {
        AppHost.storedAccount("splash_c", "secret3");
        // With no network type set, the stored account still counts as logged in under its name.
        AppHost.network(null);
        Activity screen = AppHost.startApp();
        assertTrue(screen instanceof SubjectActivity);
        assertTrue(PageExtra.isLogin());
        assertEquals("splash_c", PageExtra.getUserName());
    }

    @Test
    public void offlineStartWithoutStoredAccountOpensMajorBrowser() throws Exception {
        AppHost.network(null);
        assertTrue(AppHost.startApp() instanceof NewMajorActivity);
    }
}
