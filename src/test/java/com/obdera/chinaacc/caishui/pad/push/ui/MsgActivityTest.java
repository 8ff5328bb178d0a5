/*
 * Checks the message centre end to end. Messages pushed before the main screen opens show as a
 * count badge on its messages tab. The tab lists them newest first under a total line, and opening
 * it marks them read, so a later main screen has no badge. The helpers walk the app without an
 * account from the major browser to a topic. The main screen hosts its tabs as local activities,
 * so the centre is looked up by the id "msg". An empty store gives a toast and a zero total.
 */
package com.obdera.chinaacc.caishui.pad.push.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.ui.MainGroupActivity;
import com.obdera.chinaacc.caishui.pad.push.PushMsgReceiverTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MsgActivityTest extends AppTest {

    /** From the app's start without an account: the major browser, a major and its first topic. */
    private static Activity majorBrowser() throws Exception {
        Activity majors = AppHost.startApp();
        // The major list fills asynchronously, so each step waits for the text it needs before
        // clicking it.
        AppHost.waitUntil(() -> AppHost.texts(majors).contains("税务师"));
        AppHost.click(majors, "税务师");
        AppHost.waitUntil(() -> AppHost.texts(majors).contains("税法一"));
        return majors;
    }

    /** Picks the topic, which opens the main screen. */
    private static MainGroupActivity mainScreen(Activity majors) throws Exception {
        AppHost.click(majors, "税法一");
        return (MainGroupActivity) AppHost.follow(majors);
    }

    /** Taps the messages tab and returns the message centre it shows. */
    private static Activity openMessages(MainGroupActivity main) {
        main.findViewById(R.id.main_nav_msg_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's activity exists only after the click has been processed on the main looper,
        // which is why the idle comes first.
        return main.getLocalActivityManager().getActivity("msg");
    }

    @Test
    public void pushedMessagesShowInTheBadgeAndTheMessageCentreNewestFirstThenAreRead() throws Exception {
        Activity majors = majorBrowser();
        PushMsgReceiverTest.push(PushMsgReceiverTest.systemMessage("第一条消息"));
        // updateTime is kept to the second: the next message comes a second later.
        Thread.sleep(1000);
        PushMsgReceiverTest.push(PushMsgReceiverTest.systemMessage("第二条消息"));
        MainGroupActivity main = mainScreen(majors);
        TextView badge = main.findViewById(R.id.courseMsgCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        Activity centre = openMessages(main);
        // The badge hides as soon as the centre opens, even before the list has loaded.
        assertEquals(View.GONE, badge.getVisibility());
        AppHost.waitUntil(() -> AppHost.texts(centre).contains("第一条消息"));
        List<String> texts = AppHost.texts(centre);
        // The header splits the total across three text views: "共", the count and "条系统消息".
        assertEquals(List.of("共", "2", "条系统消息"), texts.subList(0, 3));
        // Newest first: the message pushed a second later comes before the earlier one.
        assertTrue(texts.indexOf("第二条消息") < texts.indexOf("第一条消息"));

        // Read now: the next main screen shows no badge.
        assertEquals(View.GONE, mainScreen(majors).findViewById(R.id.courseMsgCount).getVisibility());
    }

    @Test
    public void emptyMessageCentreSaysSo() throws Exception {
        Activity centre = openMessages(mainScreen(majorBrowser()));
        assertEquals("没有系统消息", ShadowToast.getTextOfLatestToast());
        // With no messages, the header is the only text on the screen.
        assertEquals(List.of("共", "0", "条系统消息"), AppHost.texts(centre));
    }
}
