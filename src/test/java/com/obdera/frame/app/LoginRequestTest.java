/*
 * Queues member requests one at a time through the application's Volley queue and waits for
 * whichever listener answers. Registering a name must turn its availability check from "0" to
 * "-2". Logging in must return the registration's uid and a non-empty sid. A wrong password must
 * give "-1" and an unknown name "-5".
 */
package com.obdera.frame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.frame.activity.BaseApplication;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The member requests through the application's Volley queue against the member server. */
public class LoginRequestTest extends AppTest {

    /**
     * One slot is shared by the error listener and all success listeners, so a single wait ends on
     * success or failure; on failure it holds the VolleyError.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final Response.ErrorListener failed = answer::set;
    private final Response.Listener<ContentValues> values = answer::set;

    private Object send(Request<?> request) throws InterruptedException {
        // Cleared first so that the wait cannot return the previous request's answer.
        answer.set(null);
        BaseApplication.getInstance().addToRequestQueue(request);
        AppHost.waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    private String code(Request<?> request) throws InterruptedException {
        // If the request failed, the answer is a VolleyError and this cast throws
        // ClassCastException, which fails the test.
        return ((ContentValues) send(request)).getAsString("code");
    }

    @Test
    public void registeredAccountLogsInWithItsPasswordOnlyAndItsNameIsTaken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Response.Listener<String> checked = answer::set;
        assertEquals("0", send(new AccountCheckRequest("req_a", failed, checked)));
        ContentValues registered = (ContentValues) send(
                new RegisterRequest(app, "req_a", "pw1", "13800000000", "张三", failed, values));
        assertEquals("0", registered.getAsString("code"));
        String uid = registered.getAsString("uid");
        assertFalse(uid.isEmpty());
        assertEquals("-2", send(new AccountCheckRequest("req_a", failed, checked)));

        ContentValues login = (ContentValues) send(new LoginRequest(app, "req_a", "pw1", failed, values));
        assertEquals("0", login.getAsString("code"));
        assertEquals(uid, login.getAsString("uid"));
        assertFalse(login.getAsString("sid").isEmpty());
        assertEquals("-1", code(new LoginRequest(app, "req_a", "wrong", failed, values)));
        assertEquals("-5", code(new LoginRequest(app, "req_nobody", "pw1", failed, values)));
    }
}
