/*
 * Checks the tools around playback: the handout that follows the position, notes kept on the
 * server and locally, favourites, the buttons that open other screens or start a download, and the
 * guest's route to login. It reuses the player helpers of PlayControllerTest and reads the test
 * server through CourseHomeHost.call with the same signed query the app sends. Every test opens a
 * lecture, waits until it plays, then works the tools against the looper clock that playback
 * follows.
 */
package com.obdera.chinaacc.caishui.pad.player;

import static com.obdera.chinaacc.caishui.pad.player.PlayControllerTest.click;
import static com.obdera.chinaacc.caishui.pad.player.PlayControllerTest.leave;
import static com.obdera.chinaacc.caishui.pad.player.PlayControllerTest.play;
import static com.obdera.chinaacc.caishui.pad.player.PlayControllerTest.playing;
import static com.obdera.chinaacc.caishui.pad.player.PlayControllerTest.run;
import static com.obdera.chinaacc.caishui.pad.player.PlayControllerTest.seek;
import static com.obdera.chinaacc.caishui.pad.player.PlayControllerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.CourseWareService;
import com.obdera.chinaacc.caishui.pad.app.service.StudyActionStore;
import com.obdera.chinaacc.caishui.pad.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;
import com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore;
import com.obdera.chinaacc.caishui.pad.course.db.FavoriteManager;
import com.obdera.chinaacc.caishui.pad.download.DownloadHost;
import com.obdera.chinaacc.caishui.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinaacc.caishui.pad.faq.ui.FaqFromActivity;
import com.obdera.chinaacc.caishui.pad.player.db.NoteDao;
import com.obdera.chinaacc.caishui.pad.shopping.ui.ElectiveCenterActivity;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.DownloadService;
import com.obdera.lib.crypto.EncryptUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w1280dp-h800dp-land")
public class PlayerToolsTest extends AppTest {

    /** The signed query of the note calls, as the app signs them. */
    private static String signed(String uid, String time, String userKey, String timeKey) {
        // Builds userKey=uid, then timeKey=time URL-encoded, then Pkey, the encryption of uid, the
        // cware id 7011, time and the PERSONAL_KEY2 property joined in that order; uid 5 and time
        // t sign the string beginning 57011t.
        return userKey + "=" + uid + "&" + timeKey + "=" + URLEncoder.encode(time, StandardCharsets.UTF_8) + "&Pkey="
                + EncryptUtil.encrypt(uid + "7011" + time + AppConfig.getInstance().getProperties()
                        .getProperty("PERSONAL_KEY2"));
    }

    /** The notes that the server keeps for the user's lecture 101102, as another tablet reads them. */
    private static String notesOnServer(String uid) throws Exception {
        // Signed with a fixed time; the note list comes back as markup that the asserts search as
        // plain text.
        return CourseHomeHost.call("http://mportal.example/Course/getViewNodeContent?"
                + signed(uid, "2025-03-03", "UserID", "ptime") + "&CwareID=7011&VideoID=101102");
    }

    @Test
    public void handoutFollowsThePartPlayedItsTimesSeekAndStudyIsRecorded() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "paper_a");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        ActivityController<PlayController> screen = play(tab, "第2讲 会计要素");
        PlayController player = screen.get();
        playing(player, 960000);
        // Each handout panel wraps its WebView as its first child.
        WebView paper = (WebView) player.paperUi.getChildAt(0);
        WebView notePaper = (WebView) player.notePaperUi.getChildAt(0);
        // Both handout views load the lecture's handout, and either answer fills the timeline that they share.
        AppHost.waitUntil(() -> !player.paperTimeline.isEmpty() && shadowOf(paper).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(paper).getLastLoadDataWithBaseURL().data.contains("第2讲 会计要素 第1节"));
        // The mode button lays the handout over the picture.
        View handout = player.findViewById(R.id.audio_model);
        assertFalse(handout.isShown());
        click(player, R.id.paperVideoButton);
        assertTrue(handout.isShown());

        run(20);
        // Twenty seconds in, the position lies in the first part.
        assertEquals("jy501102_1", player.paperUi.getDivID());
        // Over the handout the controls hide while playing, and the tools button brings them back.
        assertFalse(player.controlsShown);
        AppHost.click(player, "工具");
        assertTrue(player.controlsShown);
        click(player, R.id.paperVideoButton);
        assertFalse(handout.isShown());
        // Played on past five minutes, the handout turns to the second part.
        seek(player, 290000);
        assertEquals("jy501102_1", player.paperUi.getDivID());
        run(15);
        assertEquals("jy501102_2", player.paperUi.getDivID());
        // A seek link in the handout carries seconds; seek:600 becomes 600000 ms and moves the bar
        // as well.
        shadowOf(paper).getWebViewClient().shouldOverrideUrlLoading(paper, "seek:600");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.player.getCurrentPosition() >= 600000);
        assertEquals(600000, player.seekBar.getProgress());
        run(11);
        // Eleven seconds after the 600000 ms seek a position report arrives, and the handout turns
        // to part 3.
        assertEquals("jy501102_3", player.paperUi.getDivID());

        click(player, R.id.nextButton);
        playing(player, 840000);
        // The waits cover both handout views, which load the next lecture's handout separately.
        AppHost.waitUntil(() -> shadowOf(paper).getLastLoadDataWithBaseURL().data.contains("第3讲 货币资金 第1节")
                && shadowOf(notePaper).getLastLoadDataWithBaseURL().data.contains("第3讲 货币资金 第1节"));
        leave(screen);
        // The study record written on leaving includes the handout part that was played.
        assertTrue(StudyActionStore.getStudyActionJson(PageExtra.getUid(), null).contains("jy501102_1"));
    }

    @Test
    public void notesAreListedAddedAtThePositionDeletedAndSeekTheirPart() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "note_a");
        String uid = PageExtra.getUid();
        String time = "2025-03-02 20:00:00";
        // A note stored on the server before the player opens, at node jy501102_3, which the list
        // must then show.
        String saved = CourseHomeHost.call("http://mportal.example/Course/InsertViewNodeContent?"
                + signed(uid, time, "UserID", "ptime") + "&CwareID=7011&VideoID=101102&NodeID=jy501102_3&NodeContent="
                + URLEncoder.encode("另一台平板的笔记", StandardCharsets.UTF_8));
        // The server's answer code 1 marks the insert as accepted.
        assertTrue(saved.contains("<code>1</code>"));
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        PlayController player = play(tab, "第2讲 会计要素").get();
        playing(player, 960000);
        AppHost.waitUntil(() -> !player.paperTimeline.isEmpty());

        // Ten seconds in, the seek bar knows the lecture's length and the controls have hidden: a tap brings them
        // up, and the panel pauses and opens on the handout.
        run(11);
        tap(player);
        AppHost.click(player, "讲义笔记");
        // Opening the panel pauses playback; it opens on the handout, with the notes hidden.
        assertFalse(player.player.isPlaying());
        assertTrue(player.paperLayout.isShown());
        assertFalse(player.noteLayout.isShown());
        AppHost.click(player, "笔记");
        AppHost.waitUntil(() -> AppHost.texts(player).contains("另一台平板的笔记"));

        seek(player, 400000);
        EditText input = (EditText) player.findViewById(R.id.noteContent);
        // Robolectric's activity reports as focused only the view that it is told of.
        shadowOf(player).setCurrentFocus(input);
        input.setText("第二节的笔记");
        AppHost.click(player, "保 存");
        AppHost.waitUntil(() -> input.length() == 0 && AppHost.texts(player).contains("第二节的笔记"));
        // Saved at 400000 ms, the note falls in part 2, so the server stores it under node
        // jy501102_2.
        assertTrue(notesOnServer(uid).contains("<nodeid>jy501102_2</nodeid><nodetitle>笔记</nodetitle><nodecontent>第二节的笔记"));
        // Two local notes: the new one and the one read from the server.
        assertEquals(2, NoteDao.queryNotes("7011", "101102", uid).size());

        ((View) AppHost.shown(player.getWindow().getDecorView(), "第二节的笔记").getParent()).performClick();
        run(1);
        AppHost.click(player, "删除");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.waitUntil(() -> !AppHost.texts(player).contains("第二节的笔记"));
        assertFalse(notesOnServer(uid).contains("第二节的笔记"));
        // Deletion after the confirm removes the note from the server and from the local table,
        // leaving only the server-made note.
        assertEquals(1, NoteDao.queryNotes("7011", "101102", uid).size());

        ((View) AppHost.shown(player.getWindow().getDecorView(), "另一台平板的笔记").getParent()).performClick();
        run(1);
        AppHost.click(player, "查看课程");
        // Viewing the course from the part 3 note seeks to that part, at 600000 ms or later, and
        // closes the panel.
        assertTrue(player.player.getCurrentPosition() >= 600000);
        assertFalse(player.findViewById(R.id.noteandpaperlayout).isShown());

        // Closing the panel plays on.
        click(player, R.id.control_paper_btn);
        // Opening the panel with its button pauses, and closing it resumes playback.
        assertFalse(player.player.isPlaying());
        click(player, R.id.closeNotePaperImageView);
        assertFalse(player.findViewById(R.id.noteandpaperlayout).isShown());
        assertTrue(player.player.isPlaying());
    }

    @Test
    public void favouriteIsMarkedAndUnmarked() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "fav_a");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        PlayController player = play(tab, "第2讲 会计要素").get();
        playing(player, 960000);
        click(player, R.id.favoritesButton);
        // Favourites are keyed by lecture id, cware id and user; the second click removes the
        // mark.
        assertTrue(FavoriteManager.isFavorite("101102", "7011", PageExtra.getUid()));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        click(player, R.id.favoritesButton);
        assertFalse(FavoriteManager.isFavorite("101102", "7011", PageExtra.getUid()));
    }

    @Test
    public void toolButtonsOpenTheQuestionDeskExamsShopAndDownload() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "tools_a");
        String uid = PageExtra.getUid();
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        PlayController player = play(tab, "第2讲 会计要素").get();
        playing(player, 960000);

        AppHost.click(player, "答疑");
        Intent faq = shadowOf(player).getNextStartedActivity();
        assertEquals(FaqFromActivity.class.getName(), faq.getComponent().getClassName());
        // The question desk gets the site course id, the lecture id, type 2 and a source text made
        // of the course name in double angle brackets followed by the lecture title.
        assertEquals(CourseWareService.getSiteCourseId("1011"), faq.getStringExtra("siteCourseID"));
        assertEquals("101102", faq.getStringExtra("QNo"));
        assertEquals(2, faq.getIntExtra("type", 0));
        assertEquals("<<会计精讲班>>第2讲 会计要素", faq.getStringExtra("from"));
        // Opening the question desk pauses playback, so it is resumed before the exam button is
        // tried.
        assertFalse(player.player.isPlaying());
        click(player, R.id.playButton);
        AppHost.click(player, "测验");
        assertFalse(player.player.isPlaying());
        Intent exam = shadowOf(player).getNextStartedActivity();
        assertEquals(CenterPaperActivity.class.getName(), exam.getComponent().getClassName());
        assertTrue(exam.getBooleanExtra("fromPlayer", false));
        AppHost.click(player, "选课");
        assertEquals(ElectiveCenterActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        AppHost.click(player, "下载");
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // The download button writes the download row and starts the download service.
        assertTrue(new CourseRecordStore(player).existsDownload("7011", "101102"));
        Intent started;
        // Drains started services until the download service appears; if none was started the next
        // call returns null and the test fails.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!DownloadService.class.getName().equals(started.getComponent().getClassName()));
    }

    @Test
    public void lectureDownloadedFromThePlayerPlaysOffline() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "tools_down");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        ActivityController<PlayController> screen = play(tab, "第2讲 会计要素");
        playing(screen.get(), 960000);
        AppHost.click(screen.get(), "下载");
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // Runs the download engine here so the lecture is fully fetched before the player is left.
        DownloadHost.runEngine();
        AppHost.waitUntil(() -> new CourseRecordStore(tab).isDownloaded("7011", "101102"));
        leave(screen);

        AppHost.network(null);
        // After the player's own download, the lecture plays offline.
        playing(play(tab, "第2讲 会计要素").get(), 960000);
    }

    @Test
    public void guestIsSentToLoginAndALoginClosesThePlayer() throws Exception {
        Activity tab = CourseHomeHost.guestCourse();
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        PlayController player = play(tab, "第1讲 税法概述").get();
        playing(player, 600000);
        AppHost.click(player, "答疑");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(player).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A direct call with an intent that has no action leaves the player open.
        player.new LoginReceiver().onReceive(player, new Intent());
        assertFalse(player.isFinishing());
        // Only the login action closes it; idling the looper delivers that broadcast to the
        // registered receiver.
        player.sendBroadcast(new Intent("com.obdera.chinaacc.caishui.pad.Login"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
