/*
 * Checks the answer screen of the Q&A desk against the stub server. A question asked and answered
 * on the server opens from the Q&A list and can be rated only once. A follow-up asked from that
 * screen goes out tied to the first question's id. The follow-up's thread then shows both answers
 * and the first rating, takes its own rating, and closes through the panel's animation.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubserver.Faq;

public class FaqAnswerActivityTest extends FaqTest {

    @Test
    public void showsTheAnswersRatesOnTheServerAndAsksAgain() throws Exception {
        // The question goes straight to the server with the content c, which is why c shows among
        // the texts below.
        int asked = ask("saveFaq.shtm", account("faq_answer"), "固定资产的折旧", "boardID=1001&categoryID=1");
        Faq.answer(asked, "张老师", "按年限平均法计提。");
        FaqMainActivity faq = openFaqTab();
        clickItem(faq.listView, 0);
        FaqAnswerActivity answer = (FaqAnswerActivity) AppHost.follow(faq);
        AppHost.waitUntil(() -> AppHost.texts(answer).contains("按年限平均法计提。"));
        assertTrue(AppHost.texts(answer).containsAll(List.of("固定资产的折旧", "c", "张老师的回复：", "评价", "追问")));

        AppHost.click(answer, "评价");
        rate("优");
        AppHost.waitUntil(() -> AppHost.texts(answer).contains("优"));
        assertEquals("感谢您做出的评价", ShadowToast.getTextOfLatestToast());
        AppHost.click(answer, "优");
        // A second tap on a rating already given is refused with a toast.
        assertEquals("您已经评价过了", ShadowToast.getTextOfLatestToast());

        AppHost.click(answer, "追问");
        FaqAskActivity again = (FaqAskActivity) AppHost.follow(answer);
        write(again, "残值要不要考虑", "预计净残值怎么处理？", "提交");
        AppHost.waitUntil(again::isFinishing);
        AppHost.waitUntil(() -> faq.questions.size() == 2);
        // The newest question is first, so index 0 is the follow-up; its topic id is the id of the
        // question it follows.
        Question followUp = faq.questions.get(0);
        assertEquals("残值要不要考虑", followUp.getTitle());
        assertEquals(String.valueOf(asked), followUp.getTopicId());
        Faq.answer(followUp.getQuestionId(), "李老师", "折旧时要扣除预计净残值。");

        // After the follow-up, row 1 is the first question, and its screen shows the whole thread.
        clickItem(faq.listView, 1);
        FaqAnswerActivity thread = (FaqAnswerActivity) AppHost.follow(faq);
        AppHost.waitUntil(() -> AppHost.texts(thread).contains("折旧时要扣除预计净残值。"));
        assertTrue(AppHost.texts(thread).containsAll(List.of("按年限平均法计提。", "优", "李老师的回复：", "评价")));
        AppHost.click(thread, "评价");
        rate("良");
        AppHost.waitUntil(() -> AppHost.texts(thread).contains("良"));

        AppHost.click(thread, "关闭");
        // The dimmed background clears at once on close; the finish waits for the panel's
        // animation.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) thread.findViewById(R.id.faq_view).getBackground()).getColor());
        // Robolectric draws no frames: the panel's animation is run to its end as drawing runs it.
        Animation closing = thread.findViewById(R.id.faq_answer).getAnimation();
        // Asking for the transformation at start plus duration ends the animation, which calls its
        // end listener; that listener is what finishes the screen.
        closing.getTransformation(closing.getStartTime() + closing.getDuration(), new Transformation());
        assertTrue(thread.isFinishing());
    }

    /** Clicks the choice of the rating popup, the window shown last. */
    private static void rate(String choice) {
        // The window roots are listed in the order they were added, so the last one is the rating
        // popup.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ViewGroup popup = (ViewGroup) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
        for (int i = 0; i < popup.getChildCount(); i++) {
            // Each child is taken as a TextView; contentEquals compares the text whatever
            // CharSequence type holds it.
            if (choice.contentEquals(((TextView) popup.getChildAt(i)).getText())) {
                popup.getChildAt(i).performClick();
            }
        }
    }
}
