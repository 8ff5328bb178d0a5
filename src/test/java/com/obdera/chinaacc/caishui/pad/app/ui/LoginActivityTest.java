/*
 * Exercises the login screen end to end against the replacement server. It covers an online login,
 * local validation and each refusal message, offline login against accounts stored on the tablet,
 * and a form filled in from the last login. Accounts are registered through member(), outside the
 * app, and each test reaches the screen from app start through the major browser's 登录 button.
 * login() only types and clicks: results that depend on a server answer are awaited with
 * AppHost.waitUntil, while offline results are read right after the click.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.UserDao;
import com.obdera.chinaacc.caishui.pad.app.sync.SyncService;
import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;
import com.obdera.lib.crypto.CipherUtil;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    /** Posts a form to the member server as another client does and returns its answer. */
    public static JSONObject member(String call, String form) throws Exception {
        // The form is joined without encoding, so its values must not contain & or =; a body that
        // is not JSON makes the constructor throw.
        return new JSONObject(HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://member.example/mobile/classroom/" + call))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString()).body());
    }

    /** From the app's start: the major browser, then its button with this text. */
    public static Activity openFromMajorBrowser(String button) throws Exception {
        // startApp must land on NewMajorActivity, and the button's click must start the screen
        // that is returned.
        Activity major = AppHost.startApp();
        assertTrue(major instanceof NewMajorActivity);
        AppHost.click(major, button);
        return AppHost.follow(major);
    }

    /**
     * The text is set directly, so the id must belong to an EditText on this screen.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * After the click the main looper runs, so toasts and validation results are in place on
     * return; request threads are not waited for.
     */
    static void clickView(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the name and password and presses 登录. */
    public static void login(Activity screen, String name, String password) {
        // Both fields are overwritten on every call, so a call never inherits text typed by an
        // earlier one.
        type(screen, R.id.userNameEditText, name);
        type(screen, R.id.pswEditText, password);
        clickView(screen, R.id.login_btn_submit);
    }

    /**
     * Looks through every broadcast sent so far in the test, so once one is sent this stays true.
     */
    static boolean loginBroadcast() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.obdera.chinaacc.caishui.pad.Login".equals(i.getAction()));
    }

    /** Stores an account on the tablet as a login leaves it: password under the device key, login time. */
    private static void storedAccount(String uid, String name, String password, String time) throws Exception {
        // The login time string stored here is what getLastLoginUserId orders by.
        UserDao.addUser(uid, name, CipherUtil.encrypt(CourseFileConfig.key, password));
        UserDao.updateLastLoginTime(uid, time);
    }

    @Test
    public void onlineLoginOpensMyCoursesWithTheSessionAndStoresTheAccount() throws Exception {
        // The account is registered directly on the server, so the tablet holds no account before
        // the login.
        String uid = member("register.shtm", "userName=login_a&password=secret1").getString("uid");
        // The purchase flag that the last course chosen in an earlier session left (logging out keeps it).
        PageExtra.setBuy(true);
        Activity screen = openFromMajorBrowser("登录");
        assertEquals("登录", ((TextView) screen.findViewById(R.id.titlename)).getText().toString());
        login(screen, "login_a", "secret1");
        // A successful login starts SubjectActivity and finishes the login screen.
        assertTrue(AppHost.follow(screen) instanceof SubjectActivity);
        assertTrue(screen.isFinishing());
        assertEquals(uid, PageExtra.getUid());
        // Only the presence of a session id is checked; its value comes from the server.
        assertFalse(PageExtra.getSid().isEmpty());
        assertTrue(PageExtra.isLogin());
        assertEquals("login_a", PageExtra.getUserName());
        // Unlike findUserById, which gives the decrypted password as name, getAllUsers returns the
        // password as stored. That is why it must differ from the plain text yet decrypt under the
        // device key.
        String stored = UserDao.getAllUsers().get(0).getName();
        assertNotEquals("secret1", stored);
        assertEquals("secret1", CipherUtil.decrypt(CourseFileConfig.key, stored));
        assertEquals(uid, UserDao.getLastLoginUserId());
        assertTrue(loginBroadcast());
        // Drains the queue of started services; a SyncService anywhere in it passes.
        boolean sync = false;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            sync |= SyncService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(sync);
    }

    @Test
    public void emptyFieldsAndRefusedLoginsShowTheirMessagesAndStay() throws Exception {
        member("register.shtm", "userName=login_b&password=secret2");
        Activity screen = openFromMajorBrowser("登录");
        // Validation runs on the main thread, so its toast is there once the click returns, and no
        // dialog has been opened.
        login(screen, "", "secret2");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        login(screen, "login_b", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Each row holds a name, a password and the toast expected; the answers come back on
        // request threads, hence the wait.
        String[][] refused = {{"login_b", "wrong", "用户名或密码错误"}, {"login_nobody", "secret2", "用户名不存在"}};
        for (String[] attempt : refused) {
            login(screen, attempt[0], attempt[1]);
            AppHost.waitUntil(() -> attempt[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Two other devices logged in with the account already: this tablet is a third.
        member("login.shtm", "userName=login_b&password=secret2&deviceId=pc-1");
        member("login.shtm", "userName=login_b&password=secret2&deviceId=pc-2");
        // The login from this tablet, after those two, must get the refusal toast.
        login(screen, "login_b", "secret2");
        AppHost.waitUntil(() -> "该帐号已在其他设备上登录，本设备无法登录".equals(ShadowToast.getTextOfLatestToast()));
        // The login handler throws for this one attempt, and the app must show its general failure
        // toast.
        server.register("/mobile/classroom/login.shtm", p -> {
            throw new IllegalStateException("login server down");
        });
        try {
            login(screen, "login_b", "secret2");
            AppHost.waitUntil(() -> "登录失败，请检查用户名、密码和网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.restore();
        }
        // The dialog shown during the requests is closed by now. The screen stays open, no session
        // starts, and getAllUsers gives null because no account was ever stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertFalse(PageExtra.isLogin());
        assertNull(UserDao.getAllUsers());
    }

    @Test
    public void offlineLoginMatchesTheStoredAccounts() throws Exception {
        // With no active network, a login can only match accounts already stored on the tablet.
        AppHost.network(null);
        Activity screen = openFromMajorBrowser("登录");
        login(screen, "off_a", "pw_a");
        // With no accounts stored at all, the offline attempt asks for a network instead of
        // reporting a mismatch.
        assertEquals("网络不可用，请联网后再试", ShadowToast.getTextOfLatestToast());

        storedAccount("701", "off_a", "pw_a", "2024-03-01 10:00:00");
        // An account whose stored password does not decrypt under this device's key matches no password.
        UserDao.addUser("702", "off_b", CipherUtil.encrypt("another-key", "pw_b"));
        TextView error = screen.findViewById(R.id.lin_text);
        // Each pair matches a stored name with the other account's password. Both show the inline
        // panel lin0 with the failure text, not a toast.
        for (String[] wrong : new String[][] {{"off_b", "pw_a"}, {"off_a", "pw_b"}}) {
            login(screen, wrong[0], wrong[1]);
            assertTrue(screen.findViewById(R.id.lin0).isShown());
            assertEquals("登录失败，请检查用户名、密码和网络", error.getText().toString());
        }
        assertFalse(loginBroadcast());
        // The matching name and password log in without any server call.
        login(screen, "off_a", "pw_a");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.follow(screen) instanceof SubjectActivity);
        assertEquals("701", PageExtra.getUid());
        assertTrue(PageExtra.isLogin());
        assertEquals("off_a", PageExtra.getUserName());
        assertTrue(loginBroadcast());
    }

    @Test
    public void loginFormIsFilledWithTheAccountThatLoggedInLastAlsoOnTheSameDay() throws Exception {
        member("register.shtm", "userName=last_a&password=pw_a");
        member("register.shtm", "userName=last_b&password=pw_b");
        Activity screen = openFromMajorBrowser("登录");
        login(screen, "last_a", "pw_a");
        // follow waits for the first login to finish and open SubjectActivity, so its login time
        // is stored before the second login starts.
        AppHost.follow(screen);
        // The second account logs in a second later, from the form that the settings panel's 登录 opens.
        Thread.sleep(1000);
        // The login screen is built directly rather than reached from another screen.
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(screen, "last_b", "pw_b");
        AppHost.follow(screen);
        // A fresh login screen reads back the last login: last_b's name and its decrypted password
        // fill the form.
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("last_b", ((EditText) screen.findViewById(R.id.userNameEditText)).getText().toString());
        assertEquals("pw_b", ((EditText) screen.findViewById(R.id.pswEditText)).getText().toString());
    }
}
