package com.obdera.chinaacc.caishui.pad.download.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.download.DownloadHost;
import com.obdera.chinaacc.caishui.pad.player.PlayController;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubserver.Downloads;

@Config(qualifiers = "w1280dp-h800dp-land")
public class DownLoadListActivityTest extends AppTest {

    @Test
    public void boughtLecturesDownloadPauseResumeAndPlayOffline() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "down_a");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 会计要素"));
        Activity list = DownloadHost.downloadList(tab, "第2讲 会计要素");
        assertTrue(AppHost.texts(list).containsAll(List.of("会计精讲班", "第一章 总论", "第二章 资产", "第3讲 货币资金")));
        assertTrue(DownloadHost.notDownloaded(list, "第1讲 会计概述"));

        CourseHomeHost.clickItem(list, "第1讲 会计概述");
        CourseHomeHost.clickItem(list, "第2讲 会计要素");
        AppHost.waitUntil(() -> DownloadHost.status(list, "第2讲 会计要素").equals("视频等待中"));
        CourseHomeHost.clickItem(list, "第2讲 会计要素");
        AppHost.waitUntil(() -> DownloadHost.status(list, "第2讲 会计要素").equals("视频暂停"));
        CourseHomeHost.clickItem(list, "第2讲 会计要素");
        AppHost.waitUntil(() -> DownloadHost.status(list, "第2讲 会计要素").equals("视频等待中"));

        DownloadHost.runEngine();
        AppHost.waitUntil(() -> DownloadHost.status(list, "第1讲 会计概述").endsWith("已下载")
                && DownloadHost.status(list, "第2讲 会计要素").endsWith("已下载"));
        assertArrayEquals(Downloads.media("1011", "101102", ".mp4"), DownloadHost.decrypted(list, "7011", "101102"));

        AppHost.network(null);
        CourseHomeHost.clickItem(list, "第2讲 会计要素");
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
        assertEquals("1011", play.getStringExtra("cwID"));
        assertEquals("7011", play.getStringExtra("cwareID"));
        PlayableCware lecture = (PlayableCware) ((List<?>) play.getSerializableExtra("videos")).get(play.getIntExtra("index", -1));
        assertEquals("101102", lecture.getVideoId());
        assertEquals(DownloadHost.folder("7011", "101102").getPath(), lecture.getLocalPath());
    }
}
