/*
 * Test helper that drives the download screens and engine step by step. It opens the download list
 * from a course home, hands queued service starts to one DownloadService, and answers the import
 * prompt. It also reads row status, size and icon from the list, locates and decrypts downloaded
 * lectures, and drops the database. Service starts stay in Robolectric's queue until runEngine
 * drains them, so a test controls when downloads run and can check waiting and paused states
 * first. Row lookups only see rows the ListView has laid out.
 */
package com.obdera.chinaacc.caishui.pad.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.download.activate.ui.ActivationActivity;
import com.obdera.chinaacc.caishui.pad.download.ui.DownLoadListActivity;
import com.obdera.frame.cwarepackage.download.DownloadService;
import com.obdera.frame.player.base.FileDecryptor;
import com.obdera.frame.task.DatabaseHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the download screens and the download engine from the course home, as a user and Android do. */
public final class DownloadHost {

    private DownloadHost() {
    }

    /**
     * Taps the course home's download button and returns the download list once it shows the lecture and has its
     * lectures from the server (while it loads them it leaves the engine's reports aside).
     */
    public static Activity downloadList(Activity courseTab, String lecture) throws Exception {
        AppHost.click(courseTab, "下载");
        // The list is built from the very intent the course home started, so it gets the same
        // extras the app passes.
        Intent intent = shadowOf(courseTab).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(DownLoadListActivity.class, intent).setup().get();
        // The lecture name can show before loading ends. Waiting for the loading view to leave as
        // well keeps later status checks from running against a half-loaded list.
        AppHost.waitUntil(() -> AppHost.texts(list).contains(lecture)
                && list.findViewById(R.id.loading_dialog).getVisibility() != View.VISIBLE);
        return list;
    }

    /**
     * Android's part: starts the download service for what the app asked it to start, one service taking each start
     * in turn as Android hands them to the one running instance.
     */
    public static void runEngine() {
        DownloadService engine = null;
        int startId = 0;
        // Drains every started service; starts of other services are taken off the queue and
        // ignored.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                if (engine == null) {
                    engine = Robolectric.buildService(DownloadService.class, started).create().get();
                }
                // startId counts up from 1 across starts, so the service sees them in the order
                // the app issued them.
                engine.onStartCommand(started, 0, ++startId);
            }
        }
    }

    /** The import folder on the card, where the user copies packages. */
    public static File importFolder() {
        return new File(Environment.getExternalStorageDirectory(), "caishui/zip");
    }

    /** The import prompt, when it is the dialog shown last. */
    public static AlertDialog prompt() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf keeps a null title from throwing. Any other dialog shown last yields
        // null, so a test can assert that no prompt is up.
        return dialog != null && "发现可导入的课件，是否现在导入？".equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
    }

    /** Answers the import prompt that the screen shows with its positive button; returns the import screen's start. */
    public static Intent importNow(Activity screen) {
        // The prompt must be showing: with none, prompt() returns null and this throws.
        prompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click queued on the main thread before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Imports what the import folder holds from the prompt of the screen, and waits until the import is done. */
    public static void importAll(Activity screen) throws Exception {
        Activity imports = Robolectric.buildActivity(ActivationActivity.class, importNow(screen)).setup().get();
        // The import counts as done once a dialog whose title starts with the finished text is
        // shown; its counts are not checked here.
        AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).startsWith("导入完成"));
        // The import screen is finished so it does not stay alive into later steps.
        imports.finish();
    }

    /** The status text of the lecture's row in the download list ("" when hidden). */
    public static String status(Activity list, String lecture) {
        View row = row(list, lecture);
        TextView status = row.findViewById(R.id.download_type_textview);
        // A hidden status text reads as the empty string, so callers can compare with equals
        // without checking visibility.
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    /** Whether the row shows the icon of a lecture not downloaded. */
    public static boolean notDownloaded(Activity list, String lecture) {
        return row(list, lecture).findViewById(R.id.class_download_image_status).getVisibility() == View.VISIBLE;
    }

    /** The size that the lecture's row shows. */
    public static String size(Activity list, String lecture) {
        return ((TextView) row(list, lecture).findViewById(R.id.video_size_text)).getText().toString();
    }

    private static View row(Activity list, String lecture) {
        ListView view = list.findViewById(R.id.download_vedio_listview);
        // Only rows the ListView currently holds as children are searched, so the lecture must be
        // laid out on screen.
        for (int i = 0; i < view.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) view.getChildAt(i);
            // A row also needs its video layout visible; a matching name in a row whose video part
            // is hidden does not count.
            if (lecture.contentEquals(((TextView) row.findViewById(R.id.video_name)).getText())
                    && row.findViewById(R.id.video_layout).getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        // Failing as an assertion names the lecture that has no row in the test report.
        throw new AssertionError("no row of " + lecture);
    }

    /** The folder where the lecture of the tablet's courseware is kept. */
    public static File folder(String cwareId, String lectureId) {
        // For example, folder("7011", "101102") is caishui/download/7011/101102 under external
        // storage.
        return new File(Environment.getExternalStorageDirectory(), "caishui/download/" + cwareId + "/" + lectureId);
    }

    /**
     * What the player makes of the lecture's folder with the key that it reads after the device key, the stored key of
     * the courseware and lecture: the decrypted file that it plays, which is read and deleted here.
     */
    public static byte[] decrypted(Activity player, String cwareId, String lectureId) throws Exception {
        File folder = folder(cwareId, lectureId);
        // The personal key is looked up by courseware id and lecture id joined, so "7011" and
        // "101102" give "7011101102"; a false result from decrypt fails the test.
        if (!FileDecryptor.decrypt(player, folder.getPath(), AppConfig.getInstance().getPersonalKey(cwareId + lectureId))) {
            throw new AssertionError("nothing to play in " + folder);
        }
        File played = new File(folder, FileDecryptor.VIDEO_NAME);
        byte[] bytes = Files.readAllBytes(played.toPath());
        // Deleting the decrypted copy means a later call reads its own output, never one left by
        // an earlier decrypt.
        played.delete();
        return bytes;
    }

    /** The tablet loses its database, as when the app's data is cleared: the next use of it builds a new one. */
    public static void dropDatabase() throws Exception {
        // The path is read first, while the helper instance still exists and before its connection
        // is closed.
        File file = DatabaseHelper.getInstance().getDbFile();
        DatabaseHelper.getInstance().close();
        // Both singletons' static instance fields are cleared by reflection, so the next
        // getInstance builds new objects over a new file instead of reusing the closed one.
        for (Class<?> type : new Class<?>[] {DatabaseHelper.class, DatabaseManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // A failed delete throws with the path, since the tests rely on the old tables being gone.
        if (!file.delete()) {
            throw new AssertionError(file);
        }
    }
}
