/*
 * Checks the study-state panel of the course home. It covers today's and total study minutes
 * summed from two history stores, the picture of the last lecture watched with its aspect ratio,
 * and the continue button that starts the player at that lecture. The first test writes the
 * history and picture the player would leave, then restarts the course home so the panel reads
 * them fresh. A course with no history starts nothing from the same area.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;
import com.obdera.chinaacc.caishui.pad.course.db.HistoryDao;
import com.obdera.chinaacc.caishui.pad.course.history.HistoryItem;
import com.obdera.chinaacc.caishui.pad.player.PlayController;
import com.obdera.lib.util.DateUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w1280dp-h800dp-land")
public class StudyStateViewTest extends AppTest {

    @Test
    public void showsTodaysAndTotalMinutesAndTheLastLecturesPictureAndResumesIt() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "state_a");
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 会计要素"));
        // What the player leaves: ten minutes of lecture 101102 today, with its picture; and five minutes of
        // lecture 101101 yesterday, as the history fetch stores them.
        String uid = PageExtra.getUid();
        HistoryDao.insertHistory("101102", uid, "7011", "101");
        // 600000 milliseconds is ten minutes, the figure the panel must show for today.
        HistoryDao.updateHistoryProgress("101102", "7011", 600000, uid, "101");
        HistoryItem yesterday = new HistoryItem();
        yesterday.setHistoryId("101101");
        yesterday.setCwareId("7011");
        yesterday.setUid(uid);
        yesterday.setSubjectId("101");
        // A position of "300" counts as five minutes. With today's ten, the total becomes 10 + 5 =
        // 15, while today's figure stays 10 because this item is dated a day back.
        yesterday.setLastPlayPosition("300");
        yesterday.setHistoryTime(DateUtil.format(new Date(System.currentTimeMillis() - 86400000L)));
        // The history package's HistoryDao, a different class from the course db one used above,
        // so both stores feed the figures.
        com.obdera.chinaacc.caishui.pad.course.history.HistoryDao.saveHistory(yesterday);
        File picture = new File(Environment.getExternalStorageDirectory(),
                "caishui/image/" + new Md5FileNameGenerator().generate(uid + "101102"));
        picture.getParentFile().mkdirs();
        // A 64 by 40 image gives the expected aspect ratio 40 / 64 = 0.625.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", picture);

        Activity again = CourseHomeHost.restart();
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        TextView total = again.findViewById(R.id.totalStudyTime);
        // Waiting on the total means both stores have been read; today's figure can then be
        // checked directly.
        CourseHomeHost.waitFor(() -> total.getText().toString().equals("15"));
        assertEquals("10", ((TextView) again.findViewById(R.id.todayStudyTime)).getText().toString());
        HistoryImageView image = again.findViewById(R.id.main_history_img);
        assertEquals(40 / 64f, image.aspectRatio, 0.001);
        // The shown picture is not recycled under the view.
        assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());

        AppHost.click(again, "继续学习");
        Intent play = shadowOf(again).getNextStartedActivity();
        assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
        // Index 2 in courseware 7011 is lecture 101102, the one watched today, so the newest
        // history entry wins over yesterday's.
        assertEquals(2, play.getIntExtra("index", -1));
        assertEquals("7011", play.getStringExtra("cwareID"));
    }

    @Test
    public void lastPlayAreaOfACourseWithoutHistoryStartsNoLecture() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "state_b");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第2讲 会计要素"));
        // With no history the last-play area has nothing to resume, so the click must start no
        // activity.
        tab.findViewById(R.id.lastPlayLayout).performClick();
        assertNull(shadowOf(tab).getNextStartedActivity());
    }
}
