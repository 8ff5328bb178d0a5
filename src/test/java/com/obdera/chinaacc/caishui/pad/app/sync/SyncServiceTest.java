/*
 * Runs SyncService against the replacement server after a played lecture has left local history
 * and a study action. playedLecture opens a bought course, turns Wi-Fi on and writes those records
 * for the current uid. Each test then starts the service, directly or through a connectivity
 * broadcast, and waits until it stops itself. It then checks what was uploaded, fetched and
 * cleared locally, or what was kept when the server refused.
 */
package com.obdera.chinaacc.caishui.pad.app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.StudyActionStore;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;
import com.obdera.chinaacc.caishui.pad.course.db.HistoryDao;
import com.obdera.frame.player.paper.StudyAction;
import com.obdera.lib.util.DateUtil;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w1280dp-h800dp-land")
public class SyncServiceTest extends AppTest {

    /** The course tab once seen, then what the player leaves: lecture 101102 stopped at 120 s, and its study time. */
    private String playedLecture(String name) throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, name);
        // Waiting for the second lecture's title ensures the course has loaded before the records
        // are written under the session's uid.
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 会计要素"));
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        String uid = PageExtra.getUid();
        // History for video 101102 in cware 7011 at 120000 ms; the upload is expected to store it
        // as nextBeginTime 120.
        HistoryDao.insertHistory("101102", uid, "7011", "101");
        HistoryDao.updateHistoryProgress("101102", "7011", 120000, uid, "101");
        StudyAction action = new StudyAction();
        action.cwareId = "7011";
        action.videoId = "101102";
        action.jyId = "501102";
        action.userId = uid;
        action.studyTime = DateUtil.format(new Date());
        action.playPosition = "0";
        action.duration = "120";
        StudyActionStore.insertStudyAction(action);
        return uid;
    }

    /**
     * Waits until the service has called stopSelf; the wait is bounded by CourseHomeHost.waitFor.
     */
    private static SyncService stopped(SyncService service) throws InterruptedException {
        CourseHomeHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void uploadsHistoryAndStudyActionsFetchesTheServersHistoryAndStops() throws Exception {
        String uid = playedLecture("sync_a");
        // A record under another uid, 99999, which the sync must leave in place.
        HistoryDao.insertHistory("101103", "99999", "7011", "101");
        HistoryDao.updateHistoryProgress("101103", "7011", 60000, "99999", "101");
        // Puts server-side history for this uid; after the sync, lecture 101101 must have a local
        // last play position of 300000 ms.
        CourseHomeHost.historyFromAnotherTablet(uid);

        // startCommand(0, 1) delivers one start with no flags and start id 1.
        stopped(Robolectric.buildService(SyncService.class).create().startCommand(0, 1).get());
        // Asks the server what it stored for this uid; the played lecture must appear with its
        // 120.
        String stored = CourseHomeHost.call("http://member.example/mobile/course/getNextBeginTimeBatch.shtm?courseid=&uid=" + uid);
        assertTrue(stored, stored.contains("\"videoid\":\"101102\",\"nextBeginTime\":\"120\""));
        assertEquals(300000, HistoryDao.getLastPlayPosition("101101", "7011", uid));
        // The uploaded local history is cleared, the other uid's history is kept, and no study
        // actions remain.
        assertTrue(com.obdera.chinaacc.caishui.pad.course.history.HistoryDao.loadRecent(uid).isEmpty());
        assertFalse(com.obdera.chinaacc.caishui.pad.course.history.HistoryDao.loadRecent("99999").isEmpty());
        assertEquals("", StudyActionStore.getStudyActionJson(uid, "device"));
    }

    @Test
    public void stopsAfterEmptyOrRefusingRepliesAndKeepsWhatWasNotTaken() throws Exception {
        String uid = playedLecture("sync_b");
        // An empty save answer and code 0 answers for the fetch and the study-action upload;
        // restore in finally brings back the normal handlers even if the wait times out.
        server.register("/mobile/course/saveNextBeginTime.shtm", p -> "");
        server.register("/mobile/course/getNextBeginTimeBatch.shtm", p -> "{\"code\":\"0\"}");
        server.register("/mobile/course/studyAction.shtm", p -> "{\"code\":\"0\"}");
        try {
            stopped(Robolectric.buildService(SyncService.class).create().startCommand(0, 1).get());
        } finally {
            server.restore();
        }
        // Nothing the server did not accept is deleted locally.
        assertFalse(com.obdera.chinaacc.caishui.pad.course.history.HistoryDao.loadRecent(uid).isEmpty());
        assertFalse(StudyActionStore.getStudyActionJson(uid, "device").isEmpty());
    }

    @Test
    public void connectivityChangeStartsTheSync() throws Exception {
        String uid = playedLecture("sync_c");
        // The service is created but given no start command, so only the connectivity broadcast
        // can start the sync; its receiver therefore has to exist once the service is created.
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        stopped(service);
        assertTrue(com.obdera.chinaacc.caishui.pad.course.history.HistoryDao.loadRecent(uid).isEmpty());
    }
}
