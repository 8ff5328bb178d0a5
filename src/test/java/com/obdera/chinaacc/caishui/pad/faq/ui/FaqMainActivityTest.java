/*
 * Checks that the Q&A home lists only the user's questions on course 101 (board 1001), newest
 * first with 20 to a page, and that a fling loads the rest.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.chinaacc.caishui.pad.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import stubserver.Faq;

public class FaqMainActivityTest extends FaqTest {

    @Test
    public void listsTheUsersQuestionsOfTheCourseAndLoadsMoreAtTheEnd() throws Exception {
        // Another user's question, and the user's own on board 1002, must stay out of the list.
        ask("saveFaq.shtm", account("faq_home_b"), "别人的问题", "boardID=1001");
        account("faq_home");
        ask("saveFaq.shtm", uid, "税法课的问题", "boardID=1002");
        int first = ask("saveFaq.shtm", uid, "问题 0", "boardID=1001");
        for (int i = 1; i <= 20; i++) {
            ask("saveFaq.shtm", uid, "问题 " + i, "boardID=1001");
        }
        Faq.answer(first, "张老师", "答复");
        FaqMainActivity faq = openFaqTab();
        AppHost.waitUntil(() -> faq.listView.getCount() == 20);
        // Question 0 is the oldest and the only one answered, so 已回复 shows only once the next page
        // is in.
        assertTrue(AppHost.texts(faq).containsAll(List.of("问题 20", "问题 19", "未回复")));
        flingToEnd(faq.listView);
        AppHost.waitUntil(() -> faq.listView.getCount() == 21);
        flingToEnd(faq.listView);
        assertTrue(AppHost.texts(faq).containsAll(List.of("问题 0", "已回复")));
        List<String> titles = new ArrayList<>();
        faq.questions.forEach(q -> titles.add(q.getTitle()));
        // Index 19 is the last row of the first page, which runs from 问题 20 down to 问题 1.
        assertEquals("问题 1", titles.get(19));
        assertFalse(titles.contains("税法课的问题") || titles.contains("别人的问题"));
    }
}
