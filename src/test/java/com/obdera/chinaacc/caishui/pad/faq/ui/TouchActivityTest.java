/*
 * Drives the question screens into the picture viewer by two paths: the photo attached on the ask
 * screen, and a picture inside a teacher's answer. Both paths end in viewer, which follows the
 * activity that the previous screen started and waits for its picture. The answer reuses the img
 * markup of the submitted question, so the viewer is reached by the same picture that the ask
 * screen attached.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ImageView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.Faq;

public class TouchActivityTest extends FaqTest {

    /**
     * Returns only once the image view holds a drawable, so callers always act on a loaded
     * picture; the view is looked up once, before the wait, and the wait polls that same instance.
     */
    private static TouchActivity viewer(android.app.Activity from) throws Exception {
        TouchActivity touch = (TouchActivity) AppHost.follow(from);
        ImageView image = (ImageView) touch.findViewById(R.id.imag);
        AppHost.waitUntil(() -> image.getDrawable() != null);
        return touch;
    }

    @Test
    public void showsThePhotoOfTheAskScreenAndThePictureOfAnAnswer() throws Exception {
        account("faq_touch");
        FaqMainActivity faq = openFaqTab();
        FaqAskActivity ask = openAskScreen(faq, "会计要素");
        takePhoto(ask);
        ask.findViewById(R.id.faq_ask_photo).performClick();
        // Confirms the dialog that the photo click raises; idling the main looper lets the viewer
        // start before viewer follows it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TouchActivity photo = viewer(ask);
        AppHost.click(photo, "返回");
        assertTrue(photo.isFinishing());

        write(ask, "凭证的附件", "附件张数怎么填？", "提交");
        AppHost.waitUntil(() -> faq.questions.size() == 1);
        Question asked = faq.questions.get(0);
        // Keeps everything from the first "<img" to the end of the content; content without one
        // makes indexOf return -1 and substring throw.
        String picture = asked.getContent().substring(asked.getContent().indexOf("<img"));
        Faq.answer(asked.getQuestionId(), "张老师", "按原始凭证张数填写，如图：" + picture);
        clickItem(faq.listView, 0);
        FaqAnswerActivity answer = (FaqAnswerActivity) AppHost.follow(faq);
        ImageView teacherImage = (ImageView) answer.findViewById(R.id.teacher_image);
        // The image takes its click listener only after the answer has loaded, and performClick on
        // a view without a listener does nothing, so the wait comes first.
        AppHost.waitUntil(() -> teacherImage.hasOnClickListeners());
        teacherImage.performClick();
        viewer(answer);
    }
}
