/*
 * Checks the download tab of the main group against a real download and the card's size. A bought
 * course's lecture is first downloaded and stored, so that the courseware has something to list.
 * The tab is then switched through the group's navigation button and must show the card's figures
 * and the course title. Its management button must open DownLoadListActivity for that courseware.
 * The order matters: the courseware only appears on the download tab after the lecture is stored.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;
import com.obdera.chinaacc.caishui.pad.course.ui.MainGroupActivity;
import com.obdera.chinaacc.caishui.pad.download.DownloadHost;
import com.obdera.chinaacc.caishui.pad.download.DownloadTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

@Config(qualifiers = "w1280dp-h800dp-land")
public class DownloadDetailActivityTest extends DownloadTest {

    @Test
    public void downloadTabShowsTheStorageAndTheCoursewaresWithDownloadsAndOpensTheirList() throws Exception {
        // A card of 10 GB (4 KB blocks) with 2.5 GB free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2621440, 655360, 655360);
        // The course tab is built against the inherited server under the scenario key passed here;
        // it runs as a child of a MainGroupActivity.
        Activity tab = CourseHomeHost.boughtCourse(server, "detail_a");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 会计要素"));
        Activity list = DownloadHost.downloadList(tab, "第2讲 会计要素");
        CourseHomeHost.clickItem(list, "第2讲 会计要素");
        // runEngine drives the download engine by hand; the list's status text ending in "已下载" is
        // the sign that the lecture is stored.
        DownloadHost.runEngine();
        AppHost.waitUntil(() -> DownloadHost.status(list, "第2讲 会计要素").endsWith("已下载"));
        list.finish();

        MainGroupActivity main = (MainGroupActivity) tab.getParent();
        main.findViewById(R.id.main_nav_download_lay).performClick();
        Activity downloads = main.getLocalActivityManager().getCurrentActivity();
        // The shown child is given main as its parent through its shadow, matching how tab sits in
        // the group.
        shadowOf(downloads).setParent(main);
        AppHost.waitUntil(() -> AppHost.texts(downloads).contains("会计精讲班"));
        // 10.0 and 2.5 are the card's total and free gigabytes; 7.5 is the used part, 10.0 − 2.5.
        // The message prints every text on screen when the check fails.
        assertTrue(AppHost.texts(downloads).toString(), AppHost.texts(downloads).containsAll(List.of("10.0", "7.5", "2.5", "3", "1")));

        AppHost.click(downloads, "下载管理");
        // getNextStartedActivity hands back the intent that the click queued, so its target and
        // extras can be checked without starting it.
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DownLoadListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("会计精讲班", open.getStringExtra("classTitle"));
        assertEquals("7011", open.getStringExtra("cwareID"));
        assertEquals("1011", open.getStringExtra("cwid"));
    }
}
