/*
 * Checks the practice records of the exam tab from end to end. With no attempt yet, a toast says
 * so. After one paper is answered and submitted, the records screen lists it under its chapter
 * with today's date and its score, and tapping it opens a review with the same score and wrong
 * count. The other chapter then shows its empty text and no paper.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import static com.obdera.chinaacc.caishui.pad.exam.ui.ExamScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w1280dp-h800dp")
public class RecordActivityTest extends AppTest {

    @Test
    public void recordsListTheAttemptsOfEachCentreAndOpenTheirReview() throws Exception {
        CenterPaperActivity home = ExamScreens.openExamTab(server, "exam_records");
        tap(home, "练习记录");
        assertEquals("您还没有练习记录", ShadowToast.getTextOfLatestToast());
        ExamActivity exam = ExamScreens.openPaper(home, "总论同步练习", "全部");
        ExamScreens.answerPaper(exam);
        ExamScreens.submit(exam);

        tap(home, "练习记录");
        RecordActivity records = (RecordActivity) AppHost.follow(home);
        // The record carries the device's date, so the expected text is built from the same clock
        // in yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AppHost.waitUntil(() -> AppHost.texts(records).containsAll(List.of("第一章 总论", "总论同步练习", "4.0", today)));
        tap(records, "总论同步练习");
        ExamActivity review = ExamScreens.shown((ExamActivity) AppHost.follow(records));
        assertEquals("4.0", ((TextView) review.findViewById(R.id.scoreTextView)).getText().toString());
        // answerPaper answers two questions wrong, hence the wrong count of 2.
        assertEquals("2", ((TextView) review.findViewById(R.id.wrongTextView)).getText().toString());
        assertTrue(AppHost.texts(review).containsAll(List.of("答题报告", "回答正确", "1.会计的基本职能是核算和什么？")));

        // The other centre has no attempt.
        tap(records, "第二章 会计要素");
        assertEquals(View.VISIBLE, records.findViewById(R.id.loadTextView).getVisibility());
        assertTrue(!AppHost.texts(records).contains("总论同步练习"));
    }
}
