/*
 * Checks the course-update screen opened from a buyer's course tab: it lists the updated lectures
 * with their courses and dates and shows an unread count, and opening it marks the updates read,
 * so a second visit shows 0.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w1280dp-h800dp-land")
public class NewCourseActivityTest extends AppTest {

    @Test
    public void showsTheCoursesUpdatesWithTheUnreadCountThenMarksThemRead() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "news_a");
        AppHost.click(tab, "课件更新");
        Activity news = AppHost.follow(tab);
        CourseHomeHost.waitFor(() -> AppHost.texts(news).containsAll(List.of("会计习题班", "第2讲 资产习题 已更新",
                "会计精讲班", "第3讲 货币资金 已更新", "2025-04-10")));
        assertTrue(AppHost.texts(news).containsAll(List.of("会计精讲班 课件更新", "此课程最近有", "条课件更新")));
        // number2 holds the unread count, which is 2 on the first visit.
        assertEquals("2", ((TextView) news.findViewById(R.id.number2)).getText().toString());

        AppHost.click(news, "返回");
        // "返回" finishes this screen; the tab then starts a new one.
        assertTrue(news.isFinishing());
        AppHost.click(tab, "课件更新");
        Activity again = AppHost.follow(tab);
        CourseHomeHost.waitFor(() -> AppHost.texts(again).contains("第2讲 资产习题 已更新"));
        // The same updates are listed again, but none remain unread.
        assertEquals("0", ((TextView) again.findViewById(R.id.number2)).getText().toString());
    }
}
