/*
 * Checks importing courseware packages from the card's import folder. It covers the import prompt
 * on the course home and on my courses, per-package results for bought, unbought, damaged and
 * unverifiable packages, and the decrypted media of an import. An imported lecture then shows as
 * downloaded and plays with the network off. Packages are placed with Downloads.importPackage and
 * the import screen is built from the intent the prompt starts. The final dialog title carries the
 * success and failure counts.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.course.ui.MainGroupActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;
import com.obdera.chinaacc.caishui.pad.download.DownloadHost;
import com.obdera.chinaacc.caishui.pad.download.DownloadTest;
import com.obdera.chinaacc.caishui.pad.player.PlayController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Downloads;

@Config(qualifiers = "w1280dp-h800dp-land")
public class ActivationActivityTest extends DownloadTest {

    @Test
    public void courseHomeOffersTheImportWhichUnpacksBoughtPackagesRefusesOthersAndTheLecturePlaysOffline() throws Exception {
        // The account owns only course 101, so of the two packages placed below, 101102 may be
        // imported and 201102 is refused as not bought.
        server.markBought(CourseHomeHost.storedAccount("import_a"), "101");
        Downloads.importPackage("101102", DownloadHost.importFolder());
        Downloads.importPackage("201102", DownloadHost.importFolder());
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        Activity screen = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("注会课程系列"));
        AppHost.click(screen, "注会课程系列");
        AppHost.click(screen, "会计精讲班");
        Activity tab = CourseHomeHost.courseTab(screen);
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 会计要素"));

        // The import screen is built from the intent the course home's prompt starts; the prompt
        // appears because the folder holds packages.
        Activity imports = Robolectric.buildActivity(ActivationActivity.class, DownloadHost.importNow(tab)).setup().get();
        AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "导入完成：成功1个，失败1个".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        List<String> rows = AppHost.texts(imports);
        // In the screen's texts each row's status follows its title, so the element after a title
        // is that package's status.
        assertEquals("成功", rows.get(rows.indexOf("会计精讲班第2讲 会计要素") + 1));
        assertEquals("未购买", rows.get(rows.indexOf("税法一基础班第2讲 税收实体法") + 1));
        // The decrypted import must match the stub server's source media byte for byte.
        assertArrayEquals(Downloads.media("1011", "101102", ".mp4"), DownloadHost.decrypted(imports, "7011", "101102"));
        imports.finish();

        Activity list = DownloadHost.downloadList(tab, "第2讲 会计要素");
        // The imported lecture shows as downloaded in the list without the engine ever running.
        AppHost.waitUntil(() -> DownloadHost.status(list, "第2讲 会计要素").endsWith("已下载"));
        // With the network off, the tap must still start the player, and the lecture's local path
        // must point at the imported folder.
        AppHost.network(null);
        CourseHomeHost.clickItem(list, "第2讲 会计要素");
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
        PlayableCware lecture = (PlayableCware) ((List<?>) play.getSerializableExtra("videos")).get(play.getIntExtra("index", -1));
        assertEquals(DownloadHost.folder("7011", "101102").getPath(), lecture.getLocalPath());
    }

    @Test
    public void myCoursesOfferTheImportWhilePackagesWait() throws Exception {
        server.markBought(CourseHomeHost.storedAccount("import_b"), "101");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        Activity first = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(first).contains("注会课程系列"));
        // A second my-courses screen over the same stored state, with the import folder still
        // empty, must show no import prompt.
        Activity none = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        AppHost.waitUntil(() -> AppHost.texts(none).contains("注会课程系列"));
        assertEquals(null, DownloadHost.prompt());

        Downloads.importPackage("101101", DownloadHost.importFolder());
        // Once a package waits in the folder, the next my-courses screen shows the prompt;
        // importNow fails if it does not.
        Activity again = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        DownloadHost.importNow(again);
    }

    @Test
    public void damagedPackageAndServerFailureAreReported() throws Exception {
        Activity tab = CourseHomeHost.guestCourse();
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        Downloads.importPackage("201101", DownloadHost.importFolder());
        // Bytes that are not a package, under a .zip name, give the damaged-file case.
        Files.write(new File(DownloadHost.importFolder(), "a_damaged.zip").toPath(), "not a package".getBytes());
        CountDownLatch held = new CountDownLatch(1);
        // The purchase check is held, then fails.
        server.register("/mobile/course/importCwareVerify.shtm", p -> {
            held.await(20, TimeUnit.SECONDS);
            return null;
        });
        try {
            // The course tab lives inside MainGroupActivity, so the downloads tab is reached
            // through its navigation button and local activity manager.
            MainGroupActivity main = (MainGroupActivity) tab.getParent();
            main.findViewById(R.id.main_nav_download_lay).performClick();
            Activity downloads = main.getLocalActivityManager().getCurrentActivity();
            AppHost.click(downloads, "导入课件");
            Intent next = shadowOf(downloads).getNextStartedActivity();
            Activity imports = Robolectric.buildActivity(ActivationActivity.class, next).setup().get();
            AppHost.waitUntil(() -> AppHost.texts(imports).containsAll(List.of("税法一基础班第1讲 税法概述", "正在导入")));
            held.countDown();
            AppHost.waitUntil(() -> AppHost.texts(imports).containsAll(List.of("网络异常", "文件损坏")));
            // Neither package counts as a success: 0 succeeded and 2 failed.
            assertEquals("导入完成：成功0个，失败2个", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            // Releasing again in finally keeps the server thread from waiting the full 20 seconds
            // when an assertion fails; countDown on a released latch does nothing.
            held.countDown();
            server.restore();
        }
    }
}
