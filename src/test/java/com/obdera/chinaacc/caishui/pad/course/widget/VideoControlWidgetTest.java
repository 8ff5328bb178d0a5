/*
 * Checks the lecture list of the course home and how it launches other screens. A bought lecture
 * starts PlayController with its courseware ids and a videos list holding media URLs. A restart
 * with the course detail request unanswered still lists the lectures, and the download button
 * opens the download list for this courseware. For a guest, free lectures play, while the others
 * raise a login toast and start LoginActivity.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.download.ui.DownLoadListActivity;
import com.obdera.chinaacc.caishui.pad.player.PlayController;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w1280dp-h800dp-land")
public class VideoControlWidgetTest extends AppTest {

    @Test
    public void boughtLectureStartsThePlayerWithItsDecryptedMedia() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "video_a");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        // Waits for both chapters and a lecture of each, so the list is complete before an item is
        // tapped.
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).containsAll(List.of("第一章 总论", "第2讲 会计要素", "第二章 资产", "第3讲 货币资金")));
        CourseHomeHost.clickItem(tab, "第2讲 会计要素");
        Intent play = shadowOf(tab).getNextStartedActivity();
        assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
        Bundle extras = play.getExtras();
        // Index 2 of the videos list is lecture 101102; its video URL is the cwareUrl with the
        // lecture id and ".mp4" appended.
        assertEquals(2, extras.getInt("index"));
        assertEquals("1011", extras.getString("cwID"));
        assertEquals("1001", extras.getString("boardid"));
        assertEquals("7011", extras.getString("cwareID"));
        assertEquals("会计精讲班", extras.getString("cName"));
        assertEquals("http://mportal.example/media/1011/", extras.getString("cwareUrl"));
        PlayableCware lecture = (PlayableCware) ((List<?>) extras.getSerializable("videos")).get(2);
        assertEquals("101102", lecture.getVideoId());
        assertEquals("http://mportal.example/media/1011/101102.mp4", lecture.getVideoUrl());

        // The next start lists the lectures from the local tables, with the portal down.
        server.register("/Course/getCourseDetail", p -> null);
        Activity again;
        try {
            again = CourseHomeHost.restart();
            CourseHomeHost.waitFor(() -> AppHost.texts(again).contains("第3讲 货币资金"));
        } finally {
            // restore runs in finally, so a failed wait does not leave the detail route unanswered
            // for later tests.
            server.restore();
        }

        AppHost.click(again, "下载");
        Intent download = shadowOf(again).getNextStartedActivity();
        assertEquals(DownLoadListActivity.class.getName(), download.getComponent().getClassName());
        // The download button hands the list screen this course's class title, courseware id and
        // cwid.
        assertEquals("会计精讲班", download.getStringExtra("classTitle"));
        assertEquals("7011", download.getStringExtra("cwareID"));
        assertEquals("1011", download.getStringExtra("cwid"));
    }

    @Test
    public void guestPlaysFreeLecturesAndIsSentToLoginForTheOthers() throws Exception {
        Activity tab = CourseHomeHost.guestCourse();
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 税收实体法"));
        CourseHomeHost.clickItem(tab, "第2讲 税收实体法");
        // Lecture 2 is not free, so a guest gets the login toast and LoginActivity instead of the
        // player.
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        CourseHomeHost.clickItem(tab, "第1讲 税法概述");
        Intent play = shadowOf(tab).getNextStartedActivity();
        assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
        List<?> videos = (List<?>) play.getSerializableExtra("videos");
        // Position 1 is the free lecture with its full media URL. Position 2, not free, carries an
        // empty URL, so the player gets no address for it.
        assertEquals("http://mportal.example/media/2011/201101.mp4", ((PlayableCware) videos.get(1)).getVideoUrl());
        assertTrue(((PlayableCware) videos.get(2)).getVideoUrl().isEmpty());
    }
}
