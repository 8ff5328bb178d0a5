/*
 * Checks the draft box of the Q&A desk. Four drafts saved from the ask screen show newest first,
 * and one is opened, edited and saved again; the stored content changes once the box has paused
 * and resumed. Deleting is then checked: with nothing chosen a toast asks for a choice, tapping
 * rows toggles them, the confirm counts the choice and deletes only when pressed, and 全部删除 empties
 * both the list and storage.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.os.Looper;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DraftActivityTest extends FaqTest {

    @Test
    public void editsADraftThenDeletesTheSelectedOnesAfterTheConfirmAndThenAll() throws Exception {
        account("faq_draft_box");
        FaqMainActivity faq = openFaqTab();
        for (String title : new String[] {"草稿一", "草稿二", "草稿三", "草稿四"}) {
            write(openAskScreen(faq, "会计要素"), title, "内容", "存草稿");
        }
        AppHost.click(faq, "草稿箱");
        DraftActivity drafts = (DraftActivity) AppHost.follow(faq);
        // titles reads storage, so this is the order QuestionDao gives the user's drafts: newest
        // first.
        assertEquals(List.of("草稿四", "草稿三", "草稿二", "草稿一"), titles());

        // Position 2 in newest-first order is 草稿二.
        clickItem(drafts.draftList, 2);
        FaqAskActivity edit = (FaqAskActivity) AppHost.follow(drafts);
        assertEquals("草稿二", edit.titleEdit.getText().toString());
        write(edit, "草稿二", "改过的内容", "存草稿");
        assertTrue(edit.isFinishing());
        // The instrumentation runs the box's pause and resume, as on coming back from the edit
        // screen.
        Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        instrumentation.callActivityOnPause(drafts);
        instrumentation.callActivityOnResume(drafts);
        assertEquals("改过的内容", QuestionDao.queryByUser(uid).get(2).getContent());

        AppHost.click(drafts, "编辑");
        AppHost.click(drafts, "删除");
        assertEquals("请选择要删除的条目", ShadowToast.getTextOfLatestToast());
        clickItem(drafts.draftList, 0);
        clickItem(drafts.draftList, 2);
        // Rows 0 and 2 are chosen; row 1 is tapped twice, chosen and then unchosen, so two rows
        // stay chosen, which is the count the confirm shows.
        clickItem(drafts.draftList, 1);
        clickItem(drafts.draftList, 1);
        AppHost.click(drafts, "删除");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除2条信息吗?", shadowOf(confirm).getTitle().toString());
        // Nothing is deleted before the confirm is pressed.
        assertEquals(List.of("草稿四", "草稿三", "草稿二", "草稿一"), titles());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rows 0 and 2 were 草稿四 and 草稿二, so 草稿三 and 草稿一 remain.
        assertEquals(List.of("草稿三", "草稿一"), titles());
        assertEquals(2, drafts.draftList.getCount());

        // 全部删除 asks for no confirm: the list and storage are empty straight after the click.
        AppHost.click(drafts, "全部删除");
        assertEquals(0, drafts.draftList.getCount());
        assertEquals(List.of(), titles());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Question q : QuestionDao.queryByUser(uid)) {
            titles.add(q.getTitle());
        }
        return titles;
    }
}
