/*
 * Exercises the download list end to end: queuing, pausing, resuming and bulk actions, engine
 * progress reports, deleting and the downloaded-only filter. It also covers download rights for a
 * course that lacks them and for a guest, offline play of a download and of an import, and
 * recovery after the database is lost. Taps only queue service starts, and each test decides when
 * DownloadHost.runEngine delivers them. Waiting and paused states can therefore be checked before
 * any bytes move. Lecture folders and decrypted bytes are compared with the stub server's media to
 * show what reached the card.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.download.DownloadHost;
import com.obdera.chinaacc.caishui.pad.download.DownloadTest;
import com.obdera.chinaacc.caishui.pad.player.PlayController;
import com.obdera.chinaacc.caishui.pad.player.PlayControllerTest;
import com.obdera.frame.cwarepackage.download.DownloadManager;
import com.obdera.frame.cwarepackage.download.model.DownloadPosition;
import com.obdera.frame.task.DatabaseHelper;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Downloads;

@Config(qualifiers = "w1280dp-h800dp-land")
public class DownLoadListActivityTest extends DownloadTest {

    @Test
    public void boughtLecturesDownloadPauseResumeAndPlayOffline() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "down_a");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 会计要素"));
        Activity list = DownloadHost.downloadList(tab, "第2讲 会计要素");
        assertTrue(AppHost.texts(list).containsAll(List.of("会计精讲班", "第一章 总论", "第二章 资产", "第3讲 货币资金")));
        // Before anything is tapped, lecture 1 shows the not-downloaded icon.
        assertTrue(DownloadHost.notDownloaded(list, "第1讲 会计概述"));

        CourseHomeHost.clickItem(list, "第1讲 会计概述");
        // Both taps queue downloads. With the engine not run, lecture 2 stays waiting, and each
        // further tap toggles it between paused and waiting.
        CourseHomeHost.clickItem(list, "第2讲 会计要素");
        AppHost.waitUntil(() -> DownloadHost.status(list, "第2讲 会计要素").equals("视频等待中"));
        CourseHomeHost.clickItem(list, "第2讲 会计要素");
        AppHost.waitUntil(() -> DownloadHost.status(list, "第2讲 会计要素").equals("视频暂停"));
        CourseHomeHost.clickItem(list, "第2讲 会计要素");
        AppHost.waitUntil(() -> DownloadHost.status(list, "第2讲 会计要素").equals("视频等待中"));

        // The engine now takes the queued starts; both lectures end downloaded, including the one
        // paused and resumed.
        DownloadHost.runEngine();
        AppHost.waitUntil(() -> DownloadHost.status(list, "第1讲 会计概述").endsWith("已下载")
                && DownloadHost.status(list, "第2讲 会计要素").endsWith("已下载"));
        assertArrayEquals(Downloads.media("1011", "101102", ".mp4"), DownloadHost.decrypted(list, "7011", "101102"));

        // With the network off, the player intent must carry the lecture's local folder.
        AppHost.network(null);
        CourseHomeHost.clickItem(list, "第2讲 会计要素");
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
        assertEquals("1011", play.getStringExtra("cwID"));
        assertEquals("7011", play.getStringExtra("cwareID"));
        PlayableCware lecture = (PlayableCware) ((List<?>) play.getSerializableExtra("videos")).get(play.getIntExtra("index", -1));
        assertEquals("101102", lecture.getVideoId());
        assertEquals(DownloadHost.folder("7011", "101102").getPath(), lecture.getLocalPath());
        // The player plays the download, and again from a second tap: playing it keeps the download.
        for (int time = 0; time < 2; time++) {
            // The first round uses the intent already taken; the second taps the lecture again for
            // a fresh one.
            ActivityController<PlayController> player = PlayControllerTest.play(time == 0 ? play : tapped(list));
            // 960000 milliseconds is sixteen minutes of play reported to the player.
            PlayControllerTest.playing(player.get(), 960000);
            PlayControllerTest.leave(player);
        }
    }

    private static Intent tapped(Activity list) {
        // Returns the intent of the activity the tap started, or null when the tap started none.
        CourseHomeHost.clickItem(list, "第2讲 会计要素");
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void startAllPauseAllContinueThenDeleteSelectedShowDownloadedOnlyAndDeleteAll() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "down_b");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第3讲 货币资金"));
        DownLoadListActivity list = (DownLoadListActivity) DownloadHost.downloadList(tab, "第3讲 货币资金");
        List<String> lectures = List.of("第1讲 会计概述", "第2讲 会计要素", "第3讲 货币资金");

        AppHost.click(list, "更多");
        // The more menu is a popup; its buttons are pressed directly once it shows.
        AppHost.waitUntil(() -> list.popupView.isShown());
        list.popupView.findViewById(R.id.start_download_all_button).performClick();
        AppHost.waitUntil(() -> lectures.stream().allMatch(l -> DownloadHost.status(list, l).equals("视频等待中")));
        AppHost.click(list, "更多");
        AppHost.waitUntil(() -> list.popupView.isShown());
        list.popupView.findViewById(R.id.stop_download_all_button).performClick();
        AppHost.waitUntil(() -> lectures.stream().allMatch(l -> DownloadHost.status(list, l).equals("视频暂停")));
        // 全部继续 brings all three lectures from paused back to waiting.
        AppHost.click(list, "全部继续");
        AppHost.waitUntil(() -> lectures.stream().allMatch(l -> DownloadHost.status(list, l).equals("视频等待中")));
        DownloadHost.runEngine();
        AppHost.waitUntil(() -> lectures.stream().allMatch(l -> DownloadHost.status(list, l).endsWith("已下载")));

        AppHost.click(list, "编辑");
        CourseHomeHost.clickItem(list, "第3讲 货币资金");
        // The delete button's label counts the selection, so one chosen lecture gives "删除 ( 1 )".
        AppHost.click(list, "删除 ( 1 )");
        AppHost.waitUntil(() -> DownloadHost.notDownloaded(list, "第3讲 货币资金"));
        // Deleting removes the lecture's folder on the card, not only its row state.
        assertFalse(DownloadHost.folder("7011", "101103").exists());
        AppHost.click(list, "完成");
        // The downloaded-only filter hides lecture 3, now deleted. The second click turns the
        // filter off, so all rows are back for select-all.
        list.checkDownloadedOrHadSee.performClick();
        AppHost.waitUntil(() -> AppHost.texts(list).containsAll(lectures.subList(0, 2)));
        assertFalse(AppHost.texts(list).contains("第3讲 货币资金"));
        list.checkDownloadedOrHadSee.performClick();

        AppHost.click(list, "编辑");
        list.checkAll.performClick();
        // Select-all marks all three rows, so the label reads "删除 ( 3 )". Afterwards every lecture
        // shows the not-downloaded icon and lecture 1's folder is gone.
        AppHost.click(list, "删除 ( 3 )");
        AppHost.waitUntil(() -> lectures.stream().allMatch(l -> DownloadHost.notDownloaded(list, l)));
        assertFalse(DownloadHost.folder("7011", "101101").exists());
    }

    @Test
    public void runningDownloadShowsItsProgressAndStopsWhenPaused() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "down_c");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第1讲 会计概述"));
        Activity list = DownloadHost.downloadList(tab, "第1讲 会计概述");
        // The package is held back until the user has paused its download.
        byte[] zip = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://mportal.example/media/1011/101101.zip")).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
        CountDownLatch held = new CountDownLatch(1);
        // The handler waits up to 20 seconds; if released in time it returns the package,
        // otherwise null.
        server.register("/media/1011/101101.zip", p -> held.await(20, TimeUnit.SECONDS) ? zip : null);
        try {
            CourseHomeHost.clickItem(list, "第1讲 会计概述");
            DownloadHost.runEngine();
            // A current task in DownloadManager shows the engine has started on the lecture and is
            // blocked on the held request.
            AppHost.waitUntil(() -> DownloadManager.getCurrentTask() != null);
            // The engine's progress report, as it sends one for each stretch of the package it has read.
            list.sendBroadcast(new Intent("com.obdera.frame.downloadUpdate").putExtra("cmd", 5).putExtra("cwareID", "7011")
                    .putExtra("index", new DownloadPosition(1)).putExtra("downloadSize", zip.length * 2 / 5)
                    .putExtra("size", zip.length).putExtra("percent", 40));
            // The report claims two fifths of the package at 40 percent, for example 400 of 1000
            // bytes. The row shows the percent after a tab, as "视频下载中\t40%".
            AppHost.waitUntil(() -> DownloadHost.status(list, "第1讲 会计概述").equals("视频下载中\t40%"));

            CourseHomeHost.clickItem(list, "第1讲 会计概述");
            // Pausing updates the row at once; the percent after the pause text is not checked
            // here.
            AppHost.waitUntil(() -> DownloadHost.status(list, "第1讲 会计概述").startsWith("视频暂停"));
            held.countDown();
            // Once the request is released, the engine ends its task and no videofile.dat exists,
            // so a paused download does not finish its file.
            AppHost.waitUntil(() -> DownloadManager.getCurrentTask() == null);
            assertFalse(new File(DownloadHost.folder("7011", "101101"), "videofile.dat").exists());

            // Opened again later, the list shows the paused download, which goes on from there.
            list.finish();
            Activity again = DownloadHost.downloadList(tab, "第1讲 会计概述");
            // The reopened list reads the paused state back. Both 39 and 40 percent are accepted,
            // so the check does not depend on how the figure is derived on reload.
            assertTrue(DownloadHost.status(again, "第1讲 会计概述").matches("视频暂停\t(39|40)%"));
            CourseHomeHost.clickItem(again, "第1讲 会计概述");
            DownloadHost.runEngine();
            AppHost.waitUntil(() -> DownloadHost.status(again, "第1讲 会计概述").endsWith("已下载"));
            // Resumed and run, the download completes and decrypts to the same media as the
            // source.
            assertArrayEquals(Downloads.media("1011", "101101", ".mp4"), DownloadHost.decrypted(again, "7011", "101101"));

            // A lecture video of 300 MB shows its size in MB.
            DatabaseHelper.getInstance().getDatabase().execSQL("update download set size = ? where CwareID = ? and _id = ?",
                    new Object[] {300000000, "7011", "101101"});
            // The list is closed and reopened so that it reads the changed size.
            again.finish();
            // 300000000 bytes divided by 1048576 is 286.10, shown with one decimal as "286.1M".
            assertEquals("286.1M", DownloadHost.size(DownloadHost.downloadList(tab, "第1讲 会计概述"), "第1讲 会计概述"));
        } finally {
            // Released again in finally, so a failure before the release does not leave the
            // handler blocked.
            held.countDown();
            server.restore();
        }
    }

    @Test
    public void courseWithoutDownloadRightRefusesDownloadsButPlaysItsImportedLecture() throws Exception {
        // Course 201 is bought, but the toast checked below refuses its downloads; its lecture
        // 201101 comes in through an imported package instead.
        server.markBought(CourseHomeHost.storedAccount("down_d"), "201");
        Downloads.importPackage("201101", DownloadHost.importFolder());
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        Activity screen = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("税务师课程系列"));
        AppHost.click(screen, "税务师课程系列");
        AppHost.click(screen, "税法一基础班");
        Activity tab = CourseHomeHost.courseTab(screen);
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 税收实体法"));
        DownloadHost.importAll(tab);
        Activity list = DownloadHost.downloadList(tab, "第2讲 税收实体法");
        // The list asks the server for the download right when it opens; its answer comes in a moment.
        long answered = System.currentTimeMillis() + 1500;
        // A wall-clock wait of 1.5 seconds gives the list's rights request time to be answered
        // before the tap.
        AppHost.waitUntil(() -> System.currentTimeMillis() > answered);
        CourseHomeHost.clickItem(list, "第2讲 税收实体法");
        assertEquals("购买课程7天后才能下载", ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadHost.notDownloaded(list, "第2讲 税收实体法"));
        // Drains the started services: none may be the download service, so the refusal queued
        // nothing.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertFalse(started.getComponent().getClassName().endsWith("DownloadService"));
        }

        // The imported lecture, registered with the size of its file, plays.
        try (Cursor row = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select size from download where CwareID = ? and _id = ?", new String[] {"7031", "201101"})) {
            // moveToFirst fails the test when the import wrote no download row for courseware
            // 7031; try-with-resources closes the cursor.
            assertTrue(row.moveToFirst());
            assertEquals(DownloadHost.folder("7031", "201101").toPath().resolve("videofile.dat").toFile().length(), row.getLong(0));
            assertTrue(row.getLong(0) > 0);
        }
        CourseHomeHost.clickItem(list, "第1讲 税法概述");
        // The refusal covers downloads only: the imported lecture still starts the player.
        assertEquals(PlayController.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestDownloadsFreeLecturesAndIsAskedToLogInForTheOthers() throws Exception {
        Activity tab = CourseHomeHost.guestCourse();
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 税收实体法"));
        Activity list = DownloadHost.downloadList(tab, "第2讲 税收实体法");
        CourseHomeHost.clickItem(list, "第2讲 税收实体法");
        // For a guest, the unfree lecture opens a dialog whose positive button reads "登录"; the
        // free lecture then queues as usual.
        assertEquals("登录", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        CourseHomeHost.clickItem(list, "第1讲 税法概述");
        AppHost.waitUntil(() -> DownloadHost.status(list, "第1讲 税法概述").equals("视频等待中"));
        assertTrue(DownloadHost.notDownloaded(list, "第2讲 税收实体法"));
    }

    @Test
    public void downloadComesBackWhenTheDatabaseIsRebuilt() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "down_e");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第1讲 会计概述"));
        Activity list = DownloadHost.downloadList(tab, "第1讲 会计概述");
        CourseHomeHost.clickItem(list, "第1讲 会计概述");
        DownloadHost.runEngine();
        AppHost.waitUntil(() -> DownloadHost.status(list, "第1讲 会计概述").endsWith("已下载"));

        // With the database file and both singletons gone, the downloaded state shown after the
        // restart must be rebuilt without the old tables.
        DownloadHost.dropDatabase();
        Activity again = CourseHomeHost.restart();
        CourseHomeHost.waitFor(() -> AppHost.texts(again).contains("第1讲 会计概述"));
        Activity restored = DownloadHost.downloadList(again, "第1讲 会计概述");
        assertTrue(DownloadHost.status(restored, "第1讲 会计概述").endsWith("已下载"));
        // Lecture 2, never downloaded, stays not downloaded, so the rebuild does not mark every
        // lecture.
        assertTrue(DownloadHost.notDownloaded(restored, "第2讲 会计要素"));
    }
}
