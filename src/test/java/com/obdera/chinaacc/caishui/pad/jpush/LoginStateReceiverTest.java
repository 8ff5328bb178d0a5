/*
 * Checks that the login and logout broadcasts steer push registration. A login binds the push
 * alias to the session's user id and sets the tags, a logout stops push, and a later login starts
 * it again under the new id. Each step writes the session fields first and broadcasts second, the
 * same order the app's listeners use.
 */
package com.obdera.chinaacc.caishui.pad.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;

import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginStateReceiverTest extends AppTest {

    /**
     * sendBroadcast only queues delivery; idling the main looper runs the receivers before the
     * caller's asserts.
     */
    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The session fields as LoginSuccessListener stores them, then its broadcast. */
    private static void login(String uid) {
        PageExtra.setUid(uid);
        PageExtra.setLogin(true);
        broadcast("com.obdera.chinaacc.caishui.pad.Login");
    }

    @Test
    public void loginBindsTheUserLogoutStopsPushTheNextLoginResumesIt() {
        // alias and tags are static and outlive a single test, so they are reset before the first
        // login is checked.
        JPushInterface.alias = null;
        JPushInterface.tags.clear();
        login("701");
        assertEquals("701", JPushInterface.alias);
        assertEquals(Set.of("VersionCode_1"), JPushInterface.tags);
        assertFalse(JPushInterface.isPushStopped(null));
        // LogoutConfirmListener clears the session, then sends its broadcast.
        PageExtra.setUid("");
        PageExtra.setLogin(false);
        broadcast("com.obdera.chinaacc.caishui.pad.Logout");
        assertTrue(JPushInterface.isPushStopped(null));
        // The second login uses a different id, so the alias assert proves a rebinding and not a
        // value left over from the first login.
        login("702");
        assertFalse(JPushInterface.isPushStopped(null));
        assertEquals("702", JPushInterface.alias);
    }
}
