/*
 * Drives the push receiver the way the push client would, by broadcasting a received custom
 * message and idling the main looper, and then checks what the message store holds. push and
 * systemMessage are public and static so that other screens' tests can feed in the same messages.
 * A system message is stored as unread. Extras with an unmapped action, with no action, or that
 * are not JSON store nothing.
 */
package com.obdera.chinaacc.caishui.pad.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.push.db.PushMessageDao;
import com.obdera.chinaacc.caishui.pad.push.model.PushMessage;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushMsgReceiverTest extends AppTest {

    /** Sends a custom message as the push client broadcasts one, with the given extras JSON. */
    public static void push(String extras) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "push");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcast receivers run on the main looper, so idling it here lets the receiver finish
        // before push returns and callers can read the store at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A system message, as its extras name it: the action and the text. */
    public static String systemMessage(String text) throws Exception {
        return new JSONObject().put("action", "system_message").put("data", text).toString();
    }

    @Test
    public void systemMessageIsStoredUnread() throws Exception {
        push(systemMessage("新课程已上线"));
        PushMessageDao store = new PushMessageDao(RuntimeEnvironment.getApplication());
        List<PushMessage> messages = store.loadMessages();
        assertEquals(1, messages.size());
        assertEquals("新课程已上线", messages.get(0).getContent());
        // Status "0" is the unread state that countUnread counts, so one stored message gives a
        // count of 1.
        assertEquals("0", messages.get(0).getStatus());
        assertEquals(1, store.countUnread());
    }

    @Test
    public void extrasWithoutAMappedActionOrJsonStoreNothing() throws Exception {
        push(new JSONObject().put("action", "unknown").put("data", "x").toString());
        push(new JSONObject().put("data", "x").toString());
        push("not json");
        // With nothing stored, loadMessages gives null rather than an empty list, so this one
        // assertion covers all three rejected extras.
        assertNull(new PushMessageDao(RuntimeEnvironment.getApplication()).loadMessages());
    }
}
