/*
 * Checks the course home's courseware panel in a landscape tablet configuration. It covers the
 * teacher list of the chosen year, switching to another courseware and its lectures, and the year
 * tabs read back from storage on the next start. It also covers what a guest sees and the refusal
 * of a courseware not open on mobile.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w1280dp-h800dp-land")
public class CoursewareWidgetTest extends AppTest {

    @Test
    public void boughtCourseShowsYearTabsAndTheChosenYearsCoursewaresWithTheirLectures() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "ware_a");
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第1讲 会计概述"));
        AppHost.click(tab, "全部课件");
        List<String> texts = AppHost.texts(tab);
        // 陈老师 teaches in the 2024 courseware, so the name stays hidden while the newest year is
        // chosen and appears only after the 2024 tab is tapped.
        assertTrue(texts.containsAll(List.of("张老师", "李老师", "王老师")));
        assertFalse(texts.contains("陈老师"));
        ImageView teacher = tab.findViewById(R.id.teacher_img);
        // Waits until the view's drawable is a BitmapDrawable whose bitmap is 48 pixels wide; any
        // other drawable keeps the wait going.
        CourseHomeHost.waitFor(() -> teacher.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) teacher.getDrawable()).getBitmap().getWidth() == 48);

        CourseHomeHost.clickItem(tab, "李老师");
        // Choosing 李老师 switches the panel to that courseware's class and its lectures.
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).containsAll(List.of("会计习题班", "第1讲 总论习题", "第2讲 资产习题")));

        // The next start reads the stored coursewares: a tab for each year, the newest chosen.
        Activity again = CourseHomeHost.restart();
        // The restart lists both years as tabs with 2025 chosen, which is why 张老师 shows before any
        // tab is tapped.
        CourseHomeHost.waitFor(() -> AppHost.texts(again).containsAll(List.of("2025", "2024", "张老师")));
        AppHost.click(again, "2024");
        CourseHomeHost.waitFor(() -> AppHost.texts(again).contains("陈老师"));
        assertFalse(AppHost.texts(again).contains("李老师"));
    }

    @Test
    public void courseNotBoughtShowsOnlyItsFreeCoursewares() throws Exception {
        Activity tab = CourseHomeHost.guestCourse();
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第1讲 税法概述"));
        AppHost.click(tab, "全部课件");
        // 赵老师's courseware is free and shows; 钱老师's is not free, so a guest never sees it.
        assertTrue(AppHost.texts(tab).contains("赵老师"));
        assertFalse(AppHost.texts(tab).contains("钱老师"));
    }

    @Test
    public void coursewareNotOpenOnMobileKeepsTheChosenOne() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "ware_b");
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains("第1讲 会计概述"));
        AppHost.click(tab, "全部课件");
        CourseHomeHost.clickItem(tab, "王老师");
        // The toast is the only reaction: the panel still shows the first courseware's lecture, so
        // the chosen courseware did not change.
        assertEquals("该课件暂未开通移动学习", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.texts(tab).contains("第1讲 会计概述"));
    }
}
