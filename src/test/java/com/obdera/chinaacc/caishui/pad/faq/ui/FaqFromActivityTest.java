/*
 * Checks the list of questions asked from one exam question or one lecture point. The screen is
 * either started directly with the extras the exam's or the player's code gives, or reached from
 * the player itself. The tests cover paging with a fling, opening an answer, asking from the list,
 * and a lecture point listing only the user's own questions. A question asked from the player also
 * shows on the course's Q&A tab.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;
import com.obdera.chinaacc.caishui.pad.player.PlayController;
import com.obdera.chinaacc.caishui.pad.player.PlayControllerTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FaqFromActivityTest extends FaqTest {

    /** The list of one exam question or lecture point, started with the extras that the exam's or the player's code gives. */
    private static FaqFromActivity open(String qNo, String url, String from, int type) throws Exception {
        // Below, type 1 is used for an exam question and type 2, with a url and a from label, for
        // a lecture point.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqFromActivity.class).putExtra("siteCourseID", "101")
                .putExtra("QNo", qNo).putExtra("type", type);
        if (url != null) {
            intent.putExtra("url", url).putExtra("from", from);
        }
        // The toast count is taken before the start, so the wait ends on a new toast, as when the
        // list is empty, or once the adapter is set.
        int toasts = ShadowToast.shownToastCount();
        FaqFromActivity list = Robolectric.buildActivity(FaqFromActivity.class, intent).setup().get();
        AppHost.waitUntil(() -> ShadowToast.shownToastCount() > toasts || list.listView.getAdapter() != null);
        return list;
    }

    @Test
    public void listsTheQuestionsOfAnExamQuestionLoadsMoreAndAsksFromThere() throws Exception {
        // These twenty questions on exam question 5001 come from uid 20003, another user.
        for (int i = 1; i <= 20; i++) {
            ask("saveQuestionFaq.shtm", "20003", "同一道题 " + i, "siteCourseID=101&QNo=5001");
        }
        account("faq_exam");
        startMain();
        FaqFromActivity list = open("5001", null, null, 1);
        // A page holds 20 rows; the first fling loads the stub's 2 further rows, 22 in all, and
        // the second finds no more.
        assertEquals(20, list.listView.getCount());
        assertTrue(AppHost.texts(list).contains("同一道题 20"));
        flingToEnd(list.listView);
        AppHost.waitUntil(() -> list.listView.getCount() == 22);
        flingToEnd(list.listView);
        AppHost.waitUntil(() -> "没有更多的数据..".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppHost.texts(list).containsAll(List.of("最后两年的折旧", "折旧方法的选择", "2024-03-01 09:00:00")));

        // Row 21 is the last row; the answer screen opened from this list offers no rating.
        clickItem(list.listView, 21);
        FaqAnswerActivity answer = (FaqAnswerActivity) AppHost.follow(list);
        AppHost.waitUntil(() -> AppHost.texts(answer).contains("题目说明该设备技术更新快，应加速折旧。"));
        assertFalse(AppHost.texts(answer).contains("评价"));

        AppHost.click(list, "我要提问");
        FaqAskActivity ask = (FaqAskActivity) AppHost.follow(list);
        write(ask, "双倍余额递减法的年限", "折旧年限怎么确定？", "提交");
        AppHost.waitUntil(ask::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        // The reopened list shows the new question's title as its third text.
        assertEquals("双倍余额递减法的年限", AppHost.texts(open("5001", null, null, 1)).get(2));
    }

    @Test
    public void aLecturePointListsTheUsersOwnQuestionsThereAndTakesOneAskedFromIt() throws Exception {
        // Another user's question at the same lecture point must not be listed, which the no-data
        // toast bears out.
        ask("saveFaqLecture.shtm", "20003", "别人在这里的问题", "siteCourseID=101&QNo=00:12:30&Jy_url=x");
        account("faq_lecture");
        startMain();
        String url = "http://image.example/upload/paper/101.html#div7";
        FaqFromActivity list = open("00:12:30", url, "<<讲义>>第一讲 总论", 2);
        assertEquals("没有更多的数据..", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.texts(list).contains("<<讲义>>第一讲 总论"));

        AppHost.click(list, "我要提问");
        FaqAskActivity ask = (FaqAskActivity) AppHost.follow(list);
        write(ask, "这一段的例题", "例题二的分录对吗？", "提交");
        AppHost.waitUntil(ask::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        FaqFromActivity again = open("00:12:30", url, "<<讲义>>第一讲 总论", 2);
        // Only the user's own question is listed; the other user's is still absent.
        assertEquals(1, again.listView.getCount());
        assertTrue(AppHost.texts(again).contains("这一段的例题"));
    }

    @Test
    public void aQuestionAskedAtALectureInThePlayerShowsOnTheCoursesQaTab() throws Exception {
        // A tab of a bought course comes from CourseHomeHost, and the player is started from it
        // with wifi on.
        Activity tab = CourseHomeHost.boughtCourse(server, "faq_player");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        PlayController player = PlayControllerTest.play(tab, "第2讲 会计要素").get();
        PlayControllerTest.playing(player, 960000);
        AppHost.click(player, "答疑");
        FaqFromActivity list = (FaqFromActivity) AppHost.follow(player);
        AppHost.click(list, "我要提问");
        FaqAskActivity ask = (FaqAskActivity) AppHost.follow(list);
        write(ask, "会计要素的分类", "六个要素怎么分？", "提交");
        AppHost.waitUntil(ask::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        // tab.getParent() is the main screen that holds the course's tabs, so its Q&A tab is
        // opened there.
        FaqMainActivity faq = openFaqTab(tab.getParent());
        AppHost.waitUntil(() -> AppHost.texts(faq).contains("会计要素的分类"));
    }
}
