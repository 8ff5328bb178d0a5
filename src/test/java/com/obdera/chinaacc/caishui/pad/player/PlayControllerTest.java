/*
 * Plays course lectures on the player screen under Robolectric and checks playback, seeking,
 * gestures, lecture switching, resume positions, the two playback engines, downloaded and
 * encrypted media, and the refusals shown to guests and non-buyers. The static helpers form the
 * shared toolkit that PlayerToolsTest also imports: play builds the screen and creates its
 * surface, playing waits for a medium of a given length, run advances the main looper clock that
 * playback follows, and seek and tap act on the controls. downloaded writes files and download
 * rows before the app restarts, so later screens treat the lecture as already fetched.
 */
package com.obdera.chinaacc.caishui.pad.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.SeekBar;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.sync.SyncService;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;
import com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore;
import com.obdera.chinaacc.caishui.pad.course.db.HistoryDao;
import com.obdera.chinaacc.caishui.pad.shopping.ui.ElectiveCenterActivity;
import com.obdera.frame.cwarepackage.download.path.DownloadPathManager;
import com.obdera.frame.player.base.FileDecryptor;
import com.obdera.lib.util.StringUtils;

import io.vov.vitamio.Vitamio;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;

import javax.crypto.Cipher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w1280dp-h800dp-land")
public class PlayControllerTest extends AppTest {

    /**
     * Clicks the lecture in the course tab and starts the player that it asks for, then creates the player's surface
     * as the window does (Robolectric's SurfaceView never creates one itself).
     */
    public static ActivityController<PlayController> play(Activity tab, String lecture) throws Exception {
        // The lecture list fills in asynchronously, so the click waits until the title is on
        // screen.
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains(lecture));
        CourseHomeHost.clickItem(tab, lecture);
        // The tab only records the intent it started; the player is built from that recorded
        // intent.
        return play(shadowOf(tab).getNextStartedActivity());
    }

    /** Starts the player from the intent that a screen started it with, its surface created as the window does. */
    public static ActivityController<PlayController> play(Intent intent) {
        // setup takes the activity through create, start and resume before the surface exists.
        ActivityController<PlayController> screen = Robolectric.buildActivity(PlayController.class, intent).setup();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(
                (SurfaceView) screen.get().findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // Iterates a copy so that a callback which adds or removes callbacks during surfaceCreated
        // does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return screen;
    }

    /** Waits until the player plays a medium of this length (ms). */
    public static void playing(PlayController player, int duration) throws InterruptedException {
        // Checking the duration as well tells lectures apart, since after a switch the old medium
        // can still be playing for a moment.
        AppHost.waitUntil(() -> player.player.isPlaying() && player.player.getDuration() == duration);
    }

    /** Lets the playback clock run (the main looper's clock, which Robolectric's MediaPlayer follows). */
    static void run(int seconds) {
        // Advances the looper's clock by the given seconds, running every task due in that span,
        // including progress reports and control hiding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Drags the seek bar to this position (ms) and lets it go. */
    static void seek(PlayController player, int position) {
        SeekBar bar = player.seekBar;
        // A bar whose max is still below the target would clamp setProgress, so the clock first
        // runs past the first report that sets the max.
        if (bar.getMax() < position) {
            // The bar takes the lecture's length from the first report of the position, ten seconds in.
            run(11);
        }
        bar.setProgress(position);
        // Only the release of the thumb asks the player to seek; setProgress alone moves the bar.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the picture, and the second that the controls take to slide. */
    static void tap(PlayController player) {
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.surfaceView);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point with no move between them make a tap, not a swipe.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 300, 0));
        run(1);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The back key, then the exit popup's exit button; the screen then goes away. */
    public static void leave(ActivityController<PlayController> screen) {
        PlayController player = screen.get();
        // The key is passed straight to onKeyDown, and the exit popup it raises is found as the
        // latest popup window.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_exit).performClick();
        assertTrue(player.isFinishing());
        // Finishing only marks the activity; the controller then runs the remaining lifecycle so
        // the player releases its medium.
        screen.pause().stop().destroy();
    }

    static byte[] served(String url) throws Exception {
        // Fetches the medium body from the test server as raw bytes.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
                HttpResponse.BodyHandlers.ofByteArray()).body();
    }

    /**
     * Lays a lecture of 会计精讲班 in place as a finished download leaves it: its folder under the download path with
     * the medium (encrypted with the player's cipher into videofile.dat when key is given, else as videofile.mp4), and
     * the download rows that the download engine writes for a video (type 0) or an audio (type 1); returns the folder.
     */
    static File downloaded(String uid, String lectureId, String key, int type) throws Exception {
        // Type 0 fetches the .mp4 of the lecture and any other type the .mp3.
        byte[] media = served("http://mportal.example/media/1011/" + lectureId + (type == 0 ? ".mp4" : ".mp3"));
        // The folder is the download root plus the cware id and the lecture id passed through
        // StringUtils.toFileName.
        File dir = new File(DownloadPathManager.getInstance().getPath(), "7011/" + StringUtils.toFileName(lectureId));
        dir.mkdirs();
        // The file name marks the form: videofile.mp4 for plain media and videofile.dat for
        // encrypted media.
        try (OutputStream out = new FileOutputStream(new File(dir, key == null ? "videofile.mp4" : "videofile.dat"))) {
            if (key == null) {
                out.write(media);
            } else {
                // Streams the bytes through the cipher built from key in encrypt mode, the inverse
                // of what the player applies when reading the file.
                FileDecryptor.copy(new ByteArrayInputStream(media), out, FileDecryptor.cipher(key, Cipher.ENCRYPT_MODE));
            }
        }
        CourseRecordStore rows = new CourseRecordStore(RuntimeEnvironment.getApplication());
        // The task row is added first, its progress then set to the full byte count, and
        // cancelTask then called on the same cware and lecture pair.
        rows.addTask("7011", lectureId, type, uid, dir.getPath());
        rows.updateProgress("7011", lectureId, media.length);
        rows.cancelTask("7011", lectureId);
        return dir;
    }

    @Test
    public void boughtLecturePlaysSeeksAndSwitchesOnTheSystemEngine() throws Exception {
        // A signed-in account that owns the course, with its course tab open.
        Activity tab = CourseHomeHost.boughtCourse(server, "player_a");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        PlayController player = play(tab, "第2讲 会计要素").get();
        playing(player, 960000);
        assertTrue(player.player instanceof VideoPlayer);
        assertEquals("第2讲 会计要素", ((android.widget.TextView) player.findViewById(R.id.titleTextView)).getText());

        // Example: with the 960000 ms lecture, seeking to 400000 puts playback at 6:40 or later.
        seek(player, 400000);
        assertTrue(player.player.getCurrentPosition() >= 400000);
        // The time shown follows the playing from the first report after the seek, ten seconds on.
        run(11);
        // Eleven seconds after the 400000 ms seek the position is about 411000 ms, which shows as
        // 06:51 and matches 06:5 plus any digit over the full 16:00.
        assertTrue(((android.widget.TextView) player.findViewById(R.id.progressTextView)).getText().toString()
                .matches("06:5\\d/16:00"));
        // The play button toggles: the first click pauses and the second resumes.
        click(player, R.id.playButton);
        assertFalse(player.player.isPlaying());
        click(player, R.id.playButton);
        assertTrue(player.player.isPlaying());
        // A call takes the sound: playback pauses and the hidden controls come up.
        assertFalse(player.controlsShown);
        // Calls the listener of the last audio focus request directly, as the system would on a
        // permanent loss of focus.
        shadowOf((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player.player.isPlaying());
        assertTrue(player.controlsShown);
        click(player, R.id.playButton);
        // A swipe of a quarter of the picture's width to the right moves on a quarter of the lecture.
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.surfaceView);
        int width = surface.getWidth();
        assertTrue(width > 0);
        int before = player.player.getCurrentPosition();
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // The move covers a quarter of the surface width to the right; the up event ends the swipe
        // at that same point.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + width / 4f, 300, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + width / 4f, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A quarter of the 960000 ms lecture is 240000 ms; 2000 ms of slack allows for the
        // position reported before the swipe.
        assertTrue(player.player.getCurrentPosition() >= before + 240000 - 2000);
        // A tap on the picture shows the controls that were hidden, and a second tap hides them.
        run(11);
        assertFalse(player.controlsShown);
        tap(player);
        assertTrue(player.controlsShown);
        tap(player);
        assertFalse(player.controlsShown);

        // Next moves from lecture 2 to lecture 3, whose medium runs 840000 ms.
        click(player, R.id.nextButton);
        playing(player, 840000);
        assertEquals("第3讲 货币资金", ((android.widget.TextView) player.findViewById(R.id.titleTextView)).getText());
        // On the last lecture next only shows a toast and leaves the playing lecture in place.
        click(player, R.id.nextButton);
        assertEquals("已经是最后一讲", ShadowToast.getTextOfLatestToast());
        click(player, R.id.previousButton);
        playing(player, 960000);
        // Opens the lecture list from the tool text and closes it again; the tool button is hidden
        // once the list is closed.
        AppHost.click(player, "列表");
        assertTrue(player.videoListView.isShown());
        AppHost.click(player, "收起");
        assertFalse(player.videoListView.isShown());
        assertFalse(player.toolLeftButton.isShown());
        click(player, R.id.list_btn);
        // Picking a lecture in the list starts it and closes the list.
        CourseHomeHost.clickItem(player, "第1讲 会计概述");
        playing(player, 900000);
        assertEquals("第1讲 会计概述", ((android.widget.TextView) player.findViewById(R.id.titleTextView)).getText());
        assertFalse(player.videoListView.isShown());
        // Previous from lecture 1 only shows a toast.
        click(player, R.id.previousButton);
        assertEquals("已经是第一讲", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lectureThatEndsGoesOnToTheNextAndTheLastOneSaysSo() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "player_i");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        PlayController player = play(tab, "第2讲 会计要素").get();
        playing(player, 960000);
        // From 955000 ms, ten seconds carries playback past the 960000 ms end, and completion
        // starts the next lecture.
        seek(player, 955000);
        run(10);
        playing(player, 840000);
        assertEquals("第3讲 货币资金", ((android.widget.TextView) player.findViewById(R.id.titleTextView)).getText());
        // The last lecture is run past its 840000 ms end in the same way: nothing follows, so a
        // toast appears and playback stays stopped.
        seek(player, 835000);
        run(10);
        assertEquals("已经是最后一讲", ShadowToast.getTextOfLatestToast());
        assertFalse(player.player.isPlaying());
    }

    @Test
    public void positionIsKeptOnLeavingAndTheLectureResumesThere() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "player_b");
        // Read after the login, since history rows are kept per user.
        String uid = com.obdera.chinaacc.caishui.pad.app.entity.PageExtra.getUid();
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        ActivityController<PlayController> screen = play(tab, "第2讲 会计要素");
        playing(screen.get(), 960000);
        seek(screen.get(), 300000);
        // Leaving the screen is the point at which the position is saved.
        leave(screen);
        // Keyed by lecture id, cware id and user; at least 300000 because playback went on after
        // the seek.
        int kept = HistoryDao.getLastPlayPosition("101102", "7011", uid);
        assertTrue(kept >= 300000);
        Intent started;
        // Drains the started services until the sync service appears; if none was started,
        // getNextStartedService returns null and the loop throws, failing the test.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!SyncService.class.getName().equals(started.getComponent().getClassName()));

        // The same tab opens the lecture again, now with the saved position in history.
        PlayController again = play(tab, "第2讲 会计要素").get();
        playing(again, 960000);
        assertTrue(again.player.getCurrentPosition() >= kept);
        // The toast tells the user that playback resumed from the saved point.
        assertEquals("从上次播放的位置继续", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vitamioEngineChangesSpeedWhichTheSystemEngineKeeps() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "player_c");
        // The speed plugin as the settings' plugin download leaves it installed.
        Context app = RuntimeEnvironment.getApplication();
        // An empty library file at the engine's library path lets Vitamio.initialize succeed, so
        // the player picks the Vitamio engine.
        new File(Vitamio.getLibARMPath(app), "libarm.so").createNewFile();
        assertTrue(Vitamio.initialize(app));
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        // A one-slot array because the lambda cannot assign a local variable; it keeps the shadow
        // of the last MediaPlayer created.
        ShadowMediaPlayer[] engine = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> engine[0] = shadow);
        ActivityController<PlayController> screen = play(tab, "第2讲 会计要素");
        PlayController player = screen.get();
        playing(player, 960000);
        assertTrue(player.player instanceof VitamioPlayer);
        Button speed = (Button) player.findViewById(R.id.speed_btn);
        assertEquals("1.0X", speed.getText());
        // One click takes the speed from 1.0X to 1.2X, and the setting stores it as speed mode 2.
        speed.performClick();
        assertEquals("1.2X", speed.getText());
        assertEquals(2, AppConfig.getInstance().getSpeedMode());
        seek(player, 120000);
        assertTrue(player.player.getCurrentPosition() >= 120000);
        // The stream stalls: the engine pauses behind the loading circle until the data comes again.
        engine[0].invokeInfoListener(io.vov.vitamio.MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertTrue(player.findViewById(R.id.loadingView).isShown());
        assertFalse(player.player.isPlaying());
        engine[0].invokeInfoListener(io.vov.vitamio.MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertFalse(player.findViewById(R.id.loadingView).isShown());
        assertTrue(player.player.isPlaying());
        leave(screen);

        // With the system player chosen in the settings, the speed that was set holds there too.
        AppConfig.getInstance().setUseSystemPlayer(true);
        PlayController system = play(tab, "第3讲 货币资金").get();
        playing(system, 840000);
        assertTrue(system.player instanceof VideoPlayer);
        assertEquals("1.2X", ((Button) system.findViewById(R.id.speed_btn)).getText());
    }

    @Test
    public void downloadedLecturesPlayTwiceOffline() throws Exception {
        CourseHomeHost.boughtCourse(server, "player_d");
        String uid = com.obdera.chinaacc.caishui.pad.app.entity.PageExtra.getUid();
        // Lecture 101102 is stored encrypted with the app's course file key and lecture 101103 as
        // plain mp4.
        File encrypted = downloaded(uid, "101102", CourseFileConfig.key, 0);
        File plain = downloaded(uid, "101103", null, 0);
        // The restart makes the course tab read the download rows written above.
        Activity tab = CourseHomeHost.restart();
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第3讲 货币资金"));
        // With no network, only the downloaded files can be played.
        AppHost.network(null);
        // Two rounds show that the first play leaves both folders fit for a second offline play.
        for (int time = 0; time < 2; time++) {
            ActivityController<PlayController> screen = play(tab, "第2讲 会计要素");
            playing(screen.get(), 960000);
            leave(screen);
            // The encrypted lecture plays without leaving a decrypted mp4 in its folder.
            assertFalse(new File(encrypted, "videofile.mp4").exists());
            screen = play(tab, "第3讲 货币资金");
            playing(screen.get(), 840000);
            leave(screen);
            assertTrue(new File(plain, "videofile.mp4").exists());
        }
    }

    @Test
    public void downloadedAudioPlaysInTheAudioFormatWhileTheVideoFormatStreams() throws Exception {
        CourseHomeHost.boughtCourse(server, "player_h");
        File audio = downloaded(com.obdera.chinaacc.caishui.pad.app.entity.PageExtra.getUid(), "101102",
                CourseFileConfig.key, 1);
        Activity tab = CourseHomeHost.restart();
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        ActivityController<PlayController> screen = play(tab, "第2讲 会计要素");
        playing(screen.get(), 960000);
        // With the default video format the audio download is ignored: the lecture streams and no
        // mp4 is written into the audio folder.
        assertFalse(new File(audio, "videofile.mp4").exists());
        screen.pause().stop().destroy();

        // The settings' default format set to audio: the downloaded audio plays.
        AppConfig.getInstance().setPlayMode(1);
        PlayController player = play(tab, "第2讲 会计要素").get();
        AppHost.waitUntil(() -> player.player.isPlaying());
        // The audio's duration may differ from the video's 960000 ms by up to 100 ms.
        assertEquals(960000, player.player.getDuration(), 100);
        // Unlike the video case, playing the encrypted audio leaves a decrypted videofile.mp4 in
        // its folder.
        assertTrue(new File(audio, "videofile.mp4").exists());
    }

    @Test
    public void undecryptableDownloadTriesTheBackupKeyThenTheStream() throws Exception {
        CourseHomeHost.boughtCourse(server, "player_e");
        String uid = com.obdera.chinaacc.caishui.pad.app.entity.PageExtra.getUid();
        // Encrypted under the courseware's own key rather than this tablet's.
        downloaded(uid, "101102", "cware-key", 0);
        Activity tab = CourseHomeHost.restart();
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 会计要素"));

        AppHost.network(null);
        ActivityController<PlayController> screen = play(tab, "第2讲 会计要素");
        // Offline, with no key that opens the file, the player shows a toast asking for a network
        // connection and never prepares.
        assertEquals("课件无法解密，请联网后再播放", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.get().player.isPrepared());
        screen.pause().stop().destroy();

        // Online, the same lecture plays from the stream instead of the file.
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        screen = play(tab, "第2讲 会计要素");
        playing(screen.get(), 960000);
        screen.pause().stop().destroy();

        AppHost.network(null);
        // The backup key is stored under the cware id followed by the lecture id, 7011 and 101102
        // giving 7011101102; offline playback then decrypts with it.
        AppConfig.getInstance().saveCwareKey("7011101102", "cware-key");
        playing(play(tab, "第2讲 会计要素").get(), 960000);
    }

    @Test
    public void streamThatIsNotServedIsReported() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "player_f");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        // The handler returns null for every path under /media/, so no medium is served during
        // this test.
        server.register("/media/", p -> null);
        try {
            PlayController player = play(tab, "第2讲 会计要素").get();
            // The failure toast appears after the network one, so the wait is on the latest toast
            // and the earlier one is checked through showedToast.
            AppHost.waitUntil(() -> "视频播放失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(ShadowToast.showedToast("网络连接失败"));
            assertFalse(player.player.isPrepared());
        } finally {
            // Runs even when an assert fails, so later tests find the server restored.
            server.restore();
        }
    }

    @Test
    public void freeLecturePlaysForAGuestAndAPaidOneIsRefused() throws Exception {
        // A guest, with no login, on a course whose first lecture is free.
        Activity tab = CourseHomeHost.guestCourse();
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        PlayController player = play(tab, "第1讲 税法概述").get();
        playing(player, 600000);
        click(player, R.id.nextButton);
        // The refusal comes as a dialog; the title assert and the playing check show that the
        // current lecture goes on untouched.
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先登录并购买课程", shadowOf(refused).getMessage());
        assertEquals("第1讲 税法概述", ((android.widget.TextView) player.findViewById(R.id.titleTextView)).getText());
        assertTrue(player.player.isPlaying());
    }

    @Test
    public void paidLectureOfACourseNotBoughtLeadsToTheShop() throws Exception {
        // The stored account is signed in but has not bought this course, reached through the
        // all-courses screen.
        CourseHomeHost.storedAccount("player_g");
        Activity subjects = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(subjects).contains("全部课程"));
        AppHost.click(subjects, "全部课程");
        Activity screen = AppHost.follow(subjects);
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("税务师"));
        AppHost.click(screen, "税务师");
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("税法一"));
        AppHost.click(screen, "税法一");
        Activity tab = CourseHomeHost.courseTab(screen);
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        PlayController player = play(tab, "第1讲 税法概述").get();
        playing(player, 600000);
        click(player, R.id.nextButton);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还未购买课程", shadowOf(refused).getMessage());
        // The negative button of this dialog is the one that opens the shop.
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ElectiveCenterActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}
