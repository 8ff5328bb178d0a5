/*
 * Robolectric tests for the exam-centre screen and the UpdateService it starts. They cover caching
 * the centre list and refreshing it by pulling, showing a centre's papers and their parts, and
 * downloading every paper's questions into local qz_ tables. Each test opens the tab through
 * ExamScreens.openExamTab under its own name, overrides server endpoints with server.register, and
 * restores them in finally. The checks read the visible texts, the progress text view, the latest
 * toast and single query columns through ExamScreens.column.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import static com.obdera.chinaacc.caishui.pad.exam.ui.ExamScreens.column;
import static com.obdera.chinaacc.caishui.pad.exam.ui.ExamScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.ui.MainGroupActivity;
import com.obdera.chinaacc.caishui.pad.exam.task.UpdateService;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test runs with a 1280 by 800 dp screen, so resources are resolved for that width and
 * height.
 */
@Config(qualifiers = "w1280dp-h800dp")
public class CenterPaperActivityTest extends AppTest {

    /**
     * Returns the text of the progress view that the download updates, for example the finished
     * message or the name of the paper being fetched.
     */
    private static String progress(Activity home) {
        return ((TextView) home.findViewById(R.id.exam_progress_textview)).getText().toString();
    }

    /** Presses the download button and starts the service it asks for, as the system does. */
    private static void download(CenterPaperActivity home) {
        tap(home, "下载全部试题");
        // Robolectric only records started services and does not run them. The loop therefore
        // takes recorded intents until it reaches UpdateService's, skipping any other service
        // started first. If none was recorded, the null intent throws.
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UpdateService.class.getName().equals(start.getComponent().getClassName()));
        // Creates the service from that intent and delivers one start command with flags 0 and
        // start id 1, as the system would.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void centresComeFromTheServerOnceThenFromTheTabletUntilPulled() throws Exception {
        CenterPaperActivity home = ExamScreens.openExamTab(server, "exam_centres");
        assertTrue(AppHost.texts(home).containsAll(List.of("第一章 总论", "第二章 会计要素", "会计精讲班在线练习")));
        // The centres fetched on the first open are kept in qz_center, which later opens read
        // from.
        assertEquals(List.of("1011", "1012"), column("select centerid from qz_center order by centerid"));
        // The server's list changes; the next start shows the stored centres, which are still fresh.
        server.register("/mobile/exam/getCenterList.shtm", p -> "<ret><Center><siteCourseID>101</siteCourseID>"
                + "<centerID>1013</centerID><centerName>第三章 会计科目</centerName><openStatus>1</openStatus>"
                + "<provideUser></provideUser></Center></ret>");
        try {
            CenterPaperActivity again = ExamScreens.examTab((MainGroupActivity) AppHost.startApp());
            assertFalse(AppHost.texts(again).contains("第三章 会计科目"));
            // Pulling the list down asks the server again.
            android.view.View list = again.findViewById(R.id.examCenterListView);
            // The down, move and up events share one timestamp and drag 480 px downward from y=20
            // to y=500, which is enough to trigger the list's pull-to-refresh.
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 500, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 500, 0));
            AppHost.waitUntil(() -> AppHost.texts(again).contains("第三章 会计科目"));
            // After the refresh the old centres are gone, so the stored list is replaced by the
            // new one, not merged with it.
            assertFalse(AppHost.texts(again).contains("第一章 总论"));
        } finally {
            server.restore();
        }
    }

    @Test
    public void centreShowsItsPapersWithTheirParts() throws Exception {
        CenterPaperActivity home = ExamScreens.openExamTab(server, "exam_papers");
        tap(home, "第二章 会计要素");
        AppHost.waitUntil(() -> AppHost.texts(home).contains("会计要素同步练习"));
        assertFalse(AppHost.texts(home).contains("总论同步练习"));
        tap(home, "会计要素同步练习");
        assertTrue(AppHost.texts(home).containsAll(List.of("全部", "未做", "错题", "收藏")));
        // The paper is expected to show one question in total and no wrong answers.
        assertEquals("1", ((TextView) home.findViewById(R.id.allNumTextView)).getText().toString());
        assertEquals("0", ((TextView) home.findViewById(R.id.mistakeNumTextView)).getText().toString());
        // The centre's paper parts are stored by a thread of their own, beside the papers' list.
        AppHost.waitUntil(() -> List.of("单项选择题").equals(column("select partname from qz_paper_part where paperid = '503'")));
    }

    @Test
    public void downloadsEveryPaperOfTheCourseInTheBackground() throws Exception {
        CenterPaperActivity home = ExamScreens.openExamTab(server, "exam_download");
        download(home);
        AppHost.waitUntil(() -> progress(home).equals("试题下载完成"));
        // Questions were stored for all three papers of the course.
        assertEquals(List.of("501", "502", "503"), column("select distinct paperid from qz_paper_question order by paperid"));
        // count(updatetime) skips nulls, so the answer 23 means there are 23 option rows and each
        // has an update time.
        assertEquals(List.of("23"), column("select count(updatetime) from qz_question_option"));
    }

    @Test
    public void paperWhoseQuestionsBreakOffStoresNoneOfThem() throws Exception {
        CenterPaperActivity home = ExamScreens.openExamTab(server, "exam_broken");
        // Each paper's answer ends after its question: the option and paper-question lists are missing.
        server.register("/mobile/exam/getPaperQuestions.shtm", p -> "{\"code\":\"1\",\"questionInfoList\":[{\"questionID\":\"9"
                + p.get("paperViewID") + "\",\"parentID\":\"0\",\"quesTypeID\":\"1\",\"quesViewType\":\"1\",\"content\":\"题\","
                + "\"answer\":\"A\",\"analysis\":\"\",\"score\":\"1\",\"createTime\":\"2024-01-01\",\"creator\":\"exam\"}]}");
        try {
            download(home);
            // The download still reports completion even though every paper's answer is cut short.
            AppHost.waitUntil(() -> progress(home).equals("试题下载完成"));
        } finally {
            server.restore();
        }
        // No question rows are stored, so a paper whose answer lacks its option and paper-question
        // lists leaves nothing behind.
        assertEquals(List.of("0"), column("select count(*) from qz_question"));
    }

    @Test
    public void secondPressStopsTheDownload() throws Exception {
        CenterPaperActivity home = ExamScreens.openExamTab(server, "exam_stop");
        CountDownLatch stopped = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        // The handler counts each request and holds it for up to 15 s until the latch is released.
        // It then answers null.
        server.register("/mobile/exam/getPaperQuestions.shtm", p -> {
            asked.incrementAndGet();
            stopped.await(15, TimeUnit.SECONDS);
            return null;
        });
        try {
            download(home);
            // The download is now stuck on the first paper of the first centre.
            AppHost.waitUntil(() -> progress(home).equals("正在更新:第一章 总论:总论同步练习"));
            // The system lists the service as running while it works.
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(home, UpdateService.class);
            shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
            // A second tap while the service is listed as running stops the download and shows the
            // stopped toast.
            tap(home, "下载全部试题");
            assertEquals("试题下载已停止", ShadowToast.getTextOfLatestToast());
        } finally {
            // Releasing the latch in finally ends the held requests even when an assertion above
            // fails.
            stopped.countDown();
        }
        // The paper being fetched is tried out (three requests); no further paper is asked for.
        AppHost.waitUntil(() -> asked.get() == 3);
        // The pause gives any further paper request time to reach the server before the count is
        // checked again.
        Thread.sleep(500);
        server.restore();
        assertEquals(3, asked.get());
        // The progress text is left on the paper in progress and is not replaced by the finished
        // message.
        assertEquals("正在更新:第一章 总论:总论同步练习", progress(home));
    }

    @Test
    public void failedDownloadIsReportedAsStoppedNotFinished() throws Exception {
        CenterPaperActivity home = ExamScreens.openExamTab(server, "exam_failed");
        // The centre list request fails, so the download cannot get past its first step.
        server.register("/mobile/exam/getCenterList.shtm", p -> {
            throw new IllegalStateException("exam server down");
        });
        try {
            download(home);
            AppHost.waitUntil(() -> "试题下载已停止".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.restore();
        }
        // A failed download must not leave the finished message in the progress view.
        assertFalse(progress(home).equals("试题下载完成"));
    }
}
