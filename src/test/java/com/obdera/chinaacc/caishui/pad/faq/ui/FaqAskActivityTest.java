/*
 * Checks the ask screen of the Q&A desk: asking with a photo and without one, deleting a photo
 * before sending, keeping drafts from the save button, offline and when the server refuses, and a
 * course that has no Q&A categories. Each test stores an account, opens the Q&A tab and goes
 * through the category screen. It then reads back what the app shows, what
 * FaqMainActivity.questions holds and what the stub server returns over plain HTTP.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FaqAskActivityTest extends FaqTest {

    @Test
    public void asksAQuestionWithAPhotoAndOneWithout() throws Exception {
        account("faq_ask");
        FaqMainActivity faq = openFaqTab();
        FaqAskActivity ask = openAskScreen(faq, "财务报告");
        // An empty title is refused with a toast and the screen stays open for another try.
        write(ask, "", "没有标题", "提交");
        assertEquals("请输入标题和内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        // The photo is taken before the valid write, so it goes out with that question.
        takePhoto(ask);
        write(ask, "报表附注", "附注要披露哪些内容？", "提交");
        AppHost.waitUntil(ask::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        AppHost.waitUntil(() -> faq.questions.size() == 1);
        Question asked = faq.questions.get(0);
        // The category 财务报告 is sent as id 2.
        assertEquals("2", asked.getCategoryId());
        // The photo travels as an img tag added to the content; its src is a URL the server
        // serves, fetched next and compared byte for byte with PHOTO.
        Matcher picture = Pattern.compile("附注要披露哪些内容？<img src=\"(.+)\"/>").matcher(asked.getContent());
        assertTrue(asked.getContent(), picture.matches());
        assertArrayEquals(PHOTO, HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(picture.group(1))).build(),
                HttpResponse.BodyHandlers.ofByteArray()).body());

        ask = openAskScreen(faq, "会计要素");
        write(ask, "收入的确认", "合同履约义务怎么划分？", "提交");
        AppHost.waitUntil(ask::isFinishing);
        AppHost.waitUntil(() -> faq.questions.size() == 2);
        assertEquals("收入的确认", faq.questions.get(0).getTitle());
        assertTrue(AppHost.texts(faq).containsAll(List.of("收入的确认", "报表附注", "未回复")));
        // Both went out under the account's name
        String list = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
                "http://faq.example/mobile/faq/getQuestionList.shtm?siteCourseID=101&uid=" + uid)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        // split with limit -1 gives one more piece than there are matches, so 3 pieces means
        // exactly two questions under the name faq_ask.
        assertEquals(3, list.split("\"userName\":\"faq_ask\"", -1).length);
    }

    @Test
    public void aDeletedPhotoIsNotSent() throws Exception {
        account("faq_touch_delete");
        FaqMainActivity faq = openFaqTab();
        FaqAskActivity ask = openAskScreen(faq, "会计要素");
        takePhoto(ask);
        // With a photo held, the photo button shows a dialog whose negative button deletes the
        // photo.
        ask.findViewById(R.id.faq_ask_photo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ask.question.getImagePath());
        ask.findViewById(R.id.faq_ask_photo).performClick();
        // Without a photo the button shows a list of two items, dismissed here unused.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        write(ask, "没有图片", "图片已删除", "提交");
        AppHost.waitUntil(() -> faq.questions.size() == 1);
        // The content carries no img tag.
        assertEquals("图片已删除", faq.questions.get(0).getContent());
    }

    @Test
    public void keepsADraftFromTheSaveButtonOfflineAndWhenTheSubmitFails() throws Exception {
        account("faq_drafts");
        FaqMainActivity faq = openFaqTab();
        FaqAskActivity ask = openAskScreen(faq, "会计要素");
        write(ask, "", "", "存草稿");
        assertEquals("请输入标题和内容", ShadowToast.getTextOfLatestToast());
        write(ask, "草稿一", "按钮保存", "存草稿");
        assertTrue(ask.isFinishing());
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());

        ask = openAskScreen(faq, "会计要素");
        // network(null) takes the tablet offline; the submit then keeps a draft and closes the
        // screen at once.
        AppHost.network(null);
        write(ask, "草稿二", "离线保存", "提交");
        assertTrue(ask.isFinishing());
        AppHost.network(ConnectivityManager.TYPE_WIFI);

        // The stub answers saveFaq with only a message, which the app takes as a failed submit;
        // restore in finally brings back the normal handler even when the test fails.
        server.register("/mobile/faq/saveFaq.shtm", p -> "{\"msg\":\"服务暂停\"}");
        try {
            FaqAskActivity refused = openAskScreen(faq, "会计要素");
            write(refused, "草稿三", "提交失败", "提交");
            AppHost.waitUntil(refused::isFinishing);
            assertEquals("网络原因提交失败,已保存", ShadowToast.getTextOfLatestToast());
        } finally {
            server.restore();
        }
        AppHost.click(faq, "草稿箱");
        Activity drafts = AppHost.follow(faq);
        assertTrue(AppHost.texts(drafts).containsAll(List.of("草稿一", "草稿二", "草稿三")));
        // None of the three reached the server, so the Q&A list stays empty.
        assertEquals(0, faq.questions.size());
    }

    @Test
    public void aCourseWithoutCategoriesHasNoQuestionsAndTheCategoryScreenCloses() throws Exception {
        // Course 201 is bought and chosen instead of 101, and its category screen closes with a
        // toast.
        server.markBought(account("faq_no_categories"), "201");
        FaqMainActivity faq = openFaqTab(startMain("税务师课程系列", "税法一基础班"));
        AppHost.click(faq, "我要提问");
        Activity categories = AppHost.follow(faq);
        AppHost.waitUntil(categories::isFinishing);
        assertEquals("该课程不提供答疑", ShadowToast.getTextOfLatestToast());
    }
}
