/*
 * Checks the listening-history screen opened from the course tab in a landscape tablet layout. For
 * a buyer, rows recorded on this tablet are uploaded and merged with the rows the server already
 * holds, and choosing a row starts the player. For a guest with nothing recorded, a toast appears
 * and the screen closes. Each test reaches the tab through CourseHomeHost, clicks "听课记录" and
 * follows the activity it starts.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;
import com.obdera.chinaacc.caishui.pad.course.db.HistoryDao;
import com.obdera.chinaacc.caishui.pad.player.PlayController;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w1280dp-h800dp-land")
public class HistoryActivityTest extends AppTest {

    @Test
    public void uploadsUnsyncedRowsMergesTheServersAndPlaysARow() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "history_a");
        // Wi-Fi is set before the history screen opens, so its upload has a network.
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 会计要素"));
        String uid = PageExtra.getUid();
        // The server now holds 101101 at 300 s for this user, and the screen must merge that with
        // the local row.
        CourseHomeHost.historyFromAnotherTablet(uid);
        // This tablet's player stopped lecture 101102 at 120 s.
        HistoryDao.insertHistory("101102", uid, "7011", "101");
        // Progress is given in milliseconds: 120000 is 120 s.
        HistoryDao.updateHistoryProgress("101102", "7011", 120000, uid, "101");

        AppHost.click(tab, "听课记录");
        Activity history = AppHost.follow(tab);
        CourseHomeHost.waitFor(() -> AppHost.texts(history).containsAll(List.of("第1讲 会计概述", "33 %", "第2讲 会计要素", "12 %")));
        // The 7-minute total equals 300 s from the other tablet plus 120 s from this one, 420 s in
        // all.
        assertTrue(AppHost.texts(history).containsAll(List.of("会计精讲班 听课记录", "此科目听课总时长 7 分")));
        String stored = CourseHomeHost.call("http://member.example/mobile/course/getNextBeginTime.shtm?courseid=101&uid=" + uid);
        // The server's record for 101102 shows 120, so the local row was uploaded in seconds.
        assertTrue(stored, stored.contains("\"videoid\":\"101102\",\"nextBeginTime\":\"120\""));

        CourseHomeHost.clickItem(history, "第1讲 会计概述");
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
        // The first lecture's row passes index 1, and the course ware id and course name go on to
        // the player.
        assertEquals(1, play.getIntExtra("index", -1));
        assertEquals("7011", play.getStringExtra("cwareID"));
        assertEquals("会计精讲班", play.getStringExtra("cName"));
    }

    @Test
    public void withNothingToUploadTheServersHistoryIsStillFetched() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "history_b");
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 会计要素"));
        // No local row is inserted, so fetching the server's history must not depend on an upload
        // happening first.
        CourseHomeHost.historyFromAnotherTablet(PageExtra.getUid());
        AppHost.click(tab, "听课记录");
        Activity history = AppHost.follow(tab);
        CourseHomeHost.waitFor(() -> AppHost.texts(history).contains("第1讲 会计概述"));
    }

    @Test
    public void guestWithoutHistoryIsToldSoAndSentBack() throws Exception {
        Activity tab = CourseHomeHost.guestCourse();
        AppHost.click(tab, "听课记录");
        Activity history = AppHost.follow(tab);
        // A guest has no history, so the screen shows the toast and finishes right after it
        // starts.
        assertEquals("没有听课记录", ShadowToast.getTextOfLatestToast());
        assertTrue(history.isFinishing());
    }
}
