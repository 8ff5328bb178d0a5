/*
 * Drives ExamActivity through practice, pausing, the favourite, mistake and undone modes, grading,
 * the result review, asking and the unbought limits. Each test opens the exam tab under its own
 * scenario key through ExamScreens, then opens a paper by title and count filter. It checks the
 * screen through text and checked, and the stored state through SQL queries run by column. checked
 * reads which options are marked by the drawable resource each icon was made from, not by any
 * selection state. Scores that were uploaded are read back from Exam.SCORES, keyed by the user id.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import static com.obdera.chinaacc.caishui.pad.exam.ui.ExamScreens.answerDialog;
import static com.obdera.chinaacc.caishui.pad.exam.ui.ExamScreens.column;
import static com.obdera.chinaacc.caishui.pad.exam.ui.ExamScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.ui.MainGroupActivity;
import com.obdera.chinaacc.caishui.pad.exam.task.ExamView;
import com.obdera.chinaacc.caishui.pad.faq.ui.FaqFromActivity;
import com.obdera.lib.util.EscapeUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Exam;

@Config(qualifiers = "w1280dp-h800dp")
public class ExamActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The options of the shown question whose mark is on. */
    private static List<String> checked(ExamActivity exam) {
        List<String> out = new ArrayList<>();
        ViewGroup list = exam.findViewById(R.id.question_opions_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.iconImageview);
            // Rows without an icon view are skipped; a mark counts only when the icon was made
            // from exam_icon_checked.
            if (icon != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.exam_icon_checked) {
                out.add(((TextView) list.getChildAt(i).findViewById(R.id.valueTextView)).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void practisesEveryKindOfQuestionOfAPaper() throws Exception {
        // The paper is opened with the "全部" filter, so every question of "总论同步练习" is shown in
        // order.
        ExamActivity exam = ExamScreens.openPaper(ExamScreens.openExamTab(server, "exam_practise"), "总论同步练习", "全部");
        assertTrue(AppHost.texts(exam).containsAll(List.of("总论同步练习(第一章 总论)", "一、单项选择题",
                "1.会计的基本职能是核算和什么？", "A.监督", "D.分析", "/7", "一、单项选择题(2题，每题2.0分)",
                "二、多项选择题(1题，每题3.0分)", "五、综合题(2题，每题2.0分)")));
        // Opening the paper stores its options; 15 of them have updatetime set.
        assertEquals(List.of("15"), column("select count(updatetime) from qz_question_option"));
        // Single choice: a second option replaces the first.
        tap(exam, "A.监督");
        tap(exam, "B.预测");
        assertEquals(List.of("B.预测"), checked(exam));
        // countTextView counts answered questions, so choosing a second option in the same
        // question leaves it at 1.
        assertEquals("1", text(exam, R.id.countTextView));
        // A stem with a table is shown through ExamView once its page has loaded.
        tap(exam, "下一题");
        View view = ((ViewGroup) exam.findViewById(R.id.questionTopicLayout)).getChildAt(0);
        assertTrue(view instanceof ExamView);
        // Robolectric's WebView loads nothing, so the test fires onPageFinished with the asset URL
        // itself; the stem is then pushed in as a javascript: URL.
        shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, "file:///android_asset/ExamView.html");
        AppHost.waitUntil(() -> shadowOf((WebView) view).getLastLoadedUrl().startsWith("javascript:setContent('"));
        String url = shadowOf((WebView) view).getLastLoadedUrl();
        // The stem arrives escaped inside the URL, so it is unescaped before the table cell is
        // looked for.
        assertTrue(EscapeUtil.unescape(url).contains("<td>应收账款</td>"));
        // Multiple choice keeps every option chosen.
        tap(exam, "下一题");
        tap(exam, "A.可靠性");
        tap(exam, "C.相关性");
        assertEquals(List.of("A.可靠性", "C.相关性"), checked(exam));
        // These two steps pass the question after the multiple choice unanswered and land on the
        // fill-in question.
        tap(exam, "下一题");
        tap(exam, "下一题");
        // Fill-in: typed text counts as an answer.
        assertEquals(View.VISIBLE, exam.findViewById(R.id.inputAnswerEditText).getVisibility());
        ((TextView) exam.findViewById(R.id.inputAnswerEditText)).setText("货币");
        // Answered so far are the single choice, the multiple choice and the typed text, which
        // makes 3; the table question and the skipped one are left out.
        assertEquals("3", text(exam, R.id.countTextView));
        // A sub-question shows its group's stem, which can be hidden.
        tap(exam, "下一题");
        assertTrue(AppHost.texts(exam).containsAll(List.of("五、综合题", "1.甲公司本月发生以下业务：购入原材料一批，货款未付。",
                "<1>.该业务使资产怎样变化？")));
        tap(exam, "隐藏题干");
        assertEquals(View.GONE, exam.findViewById(R.id.parentQuestionTopicLayout).getVisibility());
        // The grid jumps to a question; the clock runs.
        tap(exam, "1<2>");
        assertTrue(AppHost.texts(exam).contains("<2>.该业务使负债怎样变化？"));
        // The use-time clock starts at 00:00, so any other text shows that it ticked.
        AppHost.waitUntil(() -> !text(exam, R.id.useTimeTextView).equals("00:00"));
    }

    @Test
    public void pausedPaperContinuesFromTheExamHome() throws Exception {
        CenterPaperActivity home = ExamScreens.openExamTab(server, "exam_pause");
        ExamActivity exam = ExamScreens.openPaper(home, "总论同步练习", "全部");
        tap(exam, "A.监督");
        tap(exam, "下一题");
        tap(exam, "B.短期借款");
        tap(exam, "下一题");
        exam.onBackPressed();
        // The negative button of the leave dialog keeps the answers for later and closes the
        // paper.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(exam.isFinishing());

        tap(home, "继续上次练习");
        ExamActivity again = ExamScreens.shown((ExamActivity) AppHost.follow(home));
        assertTrue(AppHost.texts(again).contains("1.下列属于会计信息质量要求的有："));
        // Both answers given before leaving are restored, so the count starts at 2.
        assertEquals("2", text(again, R.id.countTextView));
        tap(again, "上一题");
        // Going back shows the saved choice of the previous question marked again.
        assertEquals(List.of("B.短期借款"), checked(again));
    }

    @Test
    public void favouritesMistakesAndUndoneQuestionsHaveTheirOwnModes() throws Exception {
        CenterPaperActivity home = ExamScreens.openExamTab(server, "exam_modes");
        ExamActivity exam = ExamScreens.openPaper(home, "总论同步练习", "全部");
        tap(exam, "收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("取消收藏", text(exam, R.id.Button_favorite));
        // The favourite is stored with its chapter, 31, under the paper's view id 9501.
        assertEquals(List.of("31"), column("select chapterid from qz_member_fav_ques where paperviewid = '9501'"));
        ExamScreens.answerPaper(exam);
        ExamScreens.submit(exam);

        // Closing and opening the paper's row shows its new counts.
        tap(home, "总论同步练习");
        tap(home, "总论同步练习");
        assertEquals("2", text(home, R.id.undoNumTextView));
        assertEquals("2", text(home, R.id.mistakeNumTextView));
        assertEquals("1", text(home, R.id.favoriteNumTextView));

        ExamActivity mistakes = ExamScreens.shown((ExamActivity) open(home, "错题"));
        assertTrue(AppHost.texts(mistakes).containsAll(List.of("错题", "/2", "1.下列属于会计信息质量要求的有：")));
        tap(mistakes, "错题记录");
        assertEquals("此题出错了： 1次", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        // The positive button marks the question's mistake as resolved, stored as 1.
        assertEquals(List.of("1"), column("select resolved from qz_member_question_error where questionid = '70003'"));
        ExamActivity undone = ExamScreens.shown((ExamActivity) open(home, "未做"));
        assertTrue(AppHost.texts(undone).containsAll(List.of("未做试题", "/2", "<1>.该业务使资产怎样变化？")));
        ExamActivity favourites = ExamScreens.shown((ExamActivity) open(home, "收藏"));
        assertTrue(AppHost.texts(favourites).containsAll(List.of("收藏的试题", "/1", "1.会计的基本职能是核算和什么？")));
        tap(favourites, "取消收藏");
        // Removing the only favourite leaves the table empty.
        assertEquals(List.of(), column("select chapterid from qz_member_fav_ques"));
    }

    /**
     * Taps one of the paper row's counts and returns the activity that the tap started.
     */
    private static Activity open(CenterPaperActivity home, String count) throws Exception {
        tap(home, count);
        return AppHost.follow(home);
    }

    @Test
    public void submittedPaperIsGradedStoredAndUploaded() throws Exception {
        ExamActivity exam = ExamScreens.openPaper(ExamScreens.openExamTab(server, "exam_submit"), "总论同步练习", "全部");
        ExamScreens.answerPaper(exam);
        ExamActivity result = ExamScreens.submit(exam);
        // The score is 4.0 from the two right answers; of the 5 done, 2 are right and 2 wrong.
        assertEquals("4.0", text(result, R.id.scoreTextView));
        assertEquals("5", text(result, R.id.doneNumsTextView));
        assertEquals("2", text(result, R.id.rightTextView));
        assertEquals("2", text(result, R.id.wrongTextView));
        assertEquals(List.of("4.0"), column("select totalScore from qz_member_paper_score"));
        // Only the two wrong questions, 70003 and 70004, are stored as mistakes of chapter 31.
        assertEquals(List.of("70003", "70004"), column("select questionid from qz_member_question_error where chapterid = '31'"
                + " order by questionid"));
        assertEquals(List.of("1", "1", "0", "0", "2"), column("select result from qz_member_done_question order by questionid"));
        // The score went to the server, which answered with its own id for the local row.
        String uid = PageExtra.getUid();
        // The first score uploaded for the user carries the paper's view id 9501.
        assertTrue(Exam.SCORES.get(uid).get(0).contains("\"paperViewID\":\"9501\""));
        assertTrue(Integer.parseInt(column("select synstatus from qz_member_paper_score").get(0)) > 80000);
        // The thread that graded the paper has ended.
        AppHost.waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof SubmitResultThread));
    }

    @Test
    public void resultShowsEachQuestionReadOnlyWithTheChosenAndRightAnswers() throws Exception {
        ExamActivity exam = ExamScreens.openPaper(ExamScreens.openExamTab(server, "exam_review"), "总论同步练习", "全部");
        ExamScreens.answerPaper(exam);
        ExamActivity result = ExamScreens.submit(exam);
        assertEquals("33.33%", text(result, R.id.rightRateTextView));
        ViewGroup grids = result.findViewById(R.id.questionListLayout);
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < grids.getChildCount(); i++) {
            if (grids.getChildAt(i) instanceof GridView) {
                // Only the first cell of each GridView is read, giving one state per question
                // kind, told apart by the background resource.
                View cell = ((ViewGroup) grids.getChildAt(i)).getChildAt(0).findViewById(R.id.itemDoneImage);
                cells.add(shadowOf(cell.getBackground()).getCreatedFromResId());
            }
        }
        assertEquals(List.of(R.drawable.exam_right_button, R.drawable.exam_error_button, R.drawable.exam_error_button,
                R.drawable.exam_done_button, R.drawable.exam_undo_button), cells);
        assertTrue(AppHost.texts(result).containsAll(List.of("回答正确", "答案：", "A", "会计的基本职能是核算和监督。")));
        tap(result, "B.预测");
        // The result is read-only, so tapping another option leaves the chosen A marked.
        assertEquals(List.of("A.监督"), checked(result));
        tap(result, "下一题");
        tap(result, "下一题");
        // A wrong answer shows the right answer AC, while the options that were chosen, A and B,
        // stay marked.
        assertTrue(AppHost.texts(result).containsAll(List.of("回答错误", "AC")));
        assertEquals(List.of("A.可靠性", "B.盈利性"), checked(result));
    }

    @Test
    public void askOpensTheQuestionDeskForTheQuestion() throws Exception {
        ExamActivity exam = ExamScreens.openPaper(ExamScreens.openExamTab(server, "exam_ask"), "总论同步练习", "全部");
        tap(exam, "提问");
        Intent ask = shadowOf(exam).getNextStartedActivity();
        assertEquals(FaqFromActivity.class.getName(), ask.getComponent().getClassName());
        // The question desk gets the course, the question number and a type of 1; the type's
        // default of 0 would show that it was not sent.
        assertEquals("101", ask.getStringExtra("siteCourseID"));
        assertEquals("70001", ask.getStringExtra("QNo"));
        assertEquals(1, ask.getIntExtra("type", 0));
    }

    /**
     * The prompt shown when an unbought user reaches a paid feature.
     */
    private static final String NOT_BOUGHT = "此功能仅对购买课程的学员开放，请先登录";

    @Test
    public void withoutPurchaseOnlyTheFirstPaperOpensAndAskingPromptsToLogIn() throws Exception {
        // Reaching the course through the majors list, without buying, opens the group with
        // nothing bought.
        Activity majors = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(majors).contains("注册会计师"));
        AppHost.click(majors, "注册会计师");
        AppHost.waitUntil(() -> AppHost.texts(majors).contains("会计"));
        AppHost.click(majors, "会计");
        CenterPaperActivity home = ExamScreens.examTab((MainGroupActivity) AppHost.follow(majors));
        // The second paper of the centre stays locked.
        tap(home, "总论模拟测试");
        assertEquals(NOT_BOUGHT, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(AppHost.texts(home).contains("全部"));
        // Clearing the dialogs makes the next check see only a dialog raised by the ask button.
        ShadowAlertDialog.reset();
        ExamActivity exam = ExamScreens.openPaper(home, "总论同步练习", "全部");
        tap(exam, "提问");
        assertEquals(NOT_BOUGHT, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The ask shows the prompt only; no activity is started.
        assertNull(shadowOf(exam).getNextStartedActivity());
    }
}
