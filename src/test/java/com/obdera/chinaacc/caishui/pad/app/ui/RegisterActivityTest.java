/*
 * Drives the register screen, opened from the major browser, against the stub server: one fully
 * valid form, each invalid form in turn, and names the server refuses. The helpers fill fields
 * through LoginActivityTest's type and clickView. Results are read from the inline error row,
 * toasts, dialogs, the stub's Member accounts and PageExtra's session state.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import static com.obdera.chinaacc.caishui.pad.app.ui.LoginActivityTest.clickView;
import static com.obdera.chinaacc.caishui.pad.app.ui.LoginActivityTest.openFromMajorBrowser;
import static com.obdera.chinaacc.caishui.pad.app.ui.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.UserDao;
import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Member;

public class RegisterActivityTest extends AppTest {

    /** Fills the form (the password goes into the RegisterEditText's own field) and presses 注册. */
    private static void register(Activity screen, String name, String password, String phone, String realName) {
        type(screen, R.id.userNameEditText, name);
        ((EditText) screen.findViewById(R.id.userPasswordEditText).findViewById(R.id.edittext)).setText(password);
        type(screen, R.id.callPhoneEditText, phone);
        type(screen, R.id.realnameEditText, realName);
        clickView(screen, R.id.register_btn);
    }

    /** Moves the focus into the name field and out again to the phone field. */
    private static void leaveNameField(Activity screen) {
        // Focusing the name field and then the phone field makes the name field lose focus, which
        // is what runs its check. Idling the main looper then runs any work that check posted.
        screen.findViewById(R.id.userNameEditText).requestFocus();
        screen.findViewById(R.id.callPhoneEditText).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The name's text colour is how a refused name shows on screen; the refusal test compares it
     * with R.color.red and Color.BLACK.
     */
    private static int nameColour(Activity screen) {
        return ((EditText) screen.findViewById(R.id.userNameEditText)).getCurrentTextColor();
    }

    @Test
    public void registrationStoresEveryFieldReportsItAndLogsIn() throws Exception {
        Map<String, String> report = new ConcurrentHashMap<>();
        // Replaces the report route for this test only; it copies every parameter it receives into
        // report and answers code 1.
        server.register("/analysisApi/user/insertUser.shtm", p -> {
            report.putAll(p);
            return "{\"code\":\"1\"}";
        });
        // restore sits in finally so the normal route comes back even when an assert fails.
        try {
            Activity screen = openFromMajorBrowser("注册");
            assertEquals("注册", ((TextView) screen.findViewById(R.id.titlename)).getText().toString());
            type(screen, R.id.userNameEditText, "reg_a");
            leaveNameField(screen);
            register(screen, "reg_a", "secret12", "13800138000", "张三");
            // A successful registration moves on to NewMajorActivity.
            assertTrue(AppHost.follow(screen) instanceof NewMajorActivity);
            Map<String, String> account = Member.account("reg_a");
            assertEquals("secret12", account.get("password"));
            assertEquals("13800138000", account.get("phone"));
            assertEquals("张三", account.get("realName"));
            // The report is sent asynchronously, so the test waits until memberid arrives and only
            // then compares the uid with the stored account's.
            AppHost.waitUntil(() -> "reg_a".equals(report.get("memberid")));
            assertEquals(account.get("uid"), report.get("uid"));
        } finally {
            server.restore();
        }
        // These checks come after restore because they depend only on local state: the toast, the
        // session and the stored user.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PageExtra.isLogin());
        assertEquals(Member.account("reg_a").get("uid"), PageExtra.getUid());
        assertFalse(PageExtra.getSid().isEmpty());
        assertEquals("reg_a", PageExtra.getUserName());
        assertEquals("secret12", UserDao.findUserById(PageExtra.getUid()).getName());
    }

    @Test
    public void eachFieldIsCheckedInTurnBeforeAnythingIsSent() throws Exception {
        Activity screen = openFromMajorBrowser("注册");
        // Each row holds name, password, phone and real name, then the expected message. In each
        // row exactly one field is wrong and every field checked before it is valid. Row 3's name
        // "reg_abcdefghijklmnop" is 4+16 = 20 characters, which shows 20 still passes. Passwords
        // of 5 and 16 characters sit just outside 6..15. "2380013800" is refused although it is
        // not empty.
        String[][] forms = {
                {"", "secret12", "13800138000", "李四", "请输入用户名"},
                {"abc", "secret12", "13800138000", "李四", "用户名长度应为4到20位"},
                {"reg_abcdefghijklmnop", "", "13800138000", "李四", "请输入密码"},
                {"reg_b", "12345", "13800138000", "李四", "密码长度应为6到15位"},
                {"reg_b", "1234567890123456", "13800138000", "李四", "密码长度应为6到15位"},
                {"reg_b", "secret12", "", "李四", "请输入手机号"},
                {"reg_b", "secret12", "2380013800", "李四", "请输入正确的手机号"},
                {"reg_b", "secret12", "13800138000", "", "请输入真实姓名"}};
        for (String[] form : forms) {
            register(screen, form[0], form[1], form[2], form[3]);
            // lin0 is the inline error row; the message is its assert text, so a failure names the
            // form.
            assertTrue(form[4], screen.findViewById(R.id.lin0).isShown());
            assertEquals(form[4], ((TextView) screen.findViewById(R.id.lin_text)).getText().toString());
        }
        // No dialog appeared and neither name has an account, so none of the eight forms reached
        // the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(Member.account("reg_b"));
        assertNull(Member.account("reg_abcdefghijklmnop"));
    }

    @Test
    public void leavingTheNameFieldAsksTheServerAndARefusedNameBlocksSubmit() throws Exception {
        // Registers reg_taken through the login test's helper, so the server already holds that
        // name.
        LoginActivityTest.member("register.shtm", "userName=reg_taken&password=secret12");
        Activity screen = openFromMajorBrowser("注册");
        // "abc" is too short, so leaving the field shows the length message locally.
        type(screen, R.id.userNameEditText, "abc");
        leaveNameField(screen);
        assertEquals("用户名长度应为4到20位", ((TextView) screen.findViewById(R.id.lin_text)).getText().toString());

        // A taken name and a name the server rejects both end the same way: a red name, the same
        // toast, and a blocked submit.
        for (String refused : new String[] {"reg_taken", "reg_admin1"}) {
            type(screen, R.id.userNameEditText, refused);
            leaveNameField(screen);
            // The server's answer comes back asynchronously, so the test waits for the colour
            // instead of asserting at once.
            AppHost.waitUntil(() -> nameColour(screen) == screen.getResources().getColor(R.color.red));
            assertEquals("用户名含有禁用字词，请更换", ShadowToast.getTextOfLatestToast());
            // The toast is reset so that the assert after register proves the submit raised it
            // again.
            ShadowToast.reset();
            register(screen, refused, "secret12", "13800138000", "王五");
            assertEquals("用户名含有禁用字词，请更换", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
        // Back in the name field the colour and the block are lifted; a refused word that the server finds on
        // submit is refused there.
        screen.findViewById(R.id.userNameEditText).requestFocus();
        // Refocusing resets the colour at once, with no server round trip.
        assertEquals(Color.BLACK, nameColour(screen));
        ShadowToast.reset();
        // This name was never checked on leaving the field, so only the submit request can refuse
        // it. The wait covers that request.
        register(screen, "reg_客服01", "secret12", "13800138000", "王五");
        AppHost.waitUntil(() -> "用户名含有禁用字词，请更换".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Member.account("reg_客服01"));
        // After the refusal the screen stays open and no session exists.
        assertFalse(screen.isFinishing());
        assertFalse(PageExtra.isLogin());
    }
}
