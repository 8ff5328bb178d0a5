/*
 * Base for the Q&A desk's tests. It stores an account on the stub server and the tablet, starts
 * the app to the chosen course, opens the Q&A tab and the ask screen, and acts as a user does by
 * writing, taking photos, tapping rows and flinging. It also speaks to the stub server over HTTP
 * as another client would, to ask questions in any user's name. account must run before anything
 * that reads uid, and before the app starts so the purchase is seen.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.widget.AbsListView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Q&A desk's tests begin at the app's start, on a tablet's screen: a stored account whose course 101 (board 1001)
 * the test marked bought.
 */
@Config(qualifiers = "xlarge-land")
abstract class FaqTest extends AppTest {

    /**
     * Set by account: the stored user's id, which tests use to ask and read in that user's name.
     */
    protected String uid;

    /** Registers the account, stores it on the tablet as a login does and marks course 101 bought for it. */
    protected String account(String name) throws Exception {
        uid = AppHost.storedAccount(name, "secret");
        server.markBought(uid, "101");
        return uid;
    }

    /** Starts the app with the stored account and chooses course 101: the main screen. */
    protected Activity startMain() throws Exception {
        return startMain("注会课程系列", "会计精讲班");
    }

    /**
     * Each choice waits for its text, since the series and course lists load after the subjects
     * screen shows.
     */
    protected Activity startMain(String series, String course) throws Exception {
        Activity subjects = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(subjects).contains(series));
        AppHost.click(subjects, series);
        AppHost.waitUntil(() -> AppHost.texts(subjects).contains(course));
        AppHost.click(subjects, course);
        return AppHost.follow(subjects);
    }

    /** From the app's start, the Q&A tab of the main screen once its first page is shown. */
    protected FaqMainActivity openFaqTab() throws Exception {
        return openFaqTab(startMain());
    }

    protected FaqMainActivity openFaqTab(Activity main) throws Exception {
        main.findViewById(R.id.main_nav_faq_lay).performClick();
        // The tab's activity is found by the id "faq" in the main screen's local activity manager,
        // so main must be an ActivityGroup.
        FaqMainActivity faq = (FaqMainActivity) ((ActivityGroup) main).getLocalActivityManager().getActivity("faq");
        // An adapter set on the list means the first page has arrived.
        AppHost.waitUntil(() -> faq.listView.getAdapter() != null);
        return faq;
    }

    /** From the Q&A home, the ask screen for a new question in the category with this name. */
    protected FaqAskActivity openAskScreen(FaqMainActivity faq, String category) throws Exception {
        // The tablet tells its questions apart by the second they were begun in, as no user begins two in one.
        Thread.sleep(1000);
        AppHost.click(faq, "我要提问");
        Activity categories = AppHost.follow(faq);
        AppHost.waitUntil(() -> AppHost.texts(categories).contains(category));
        // The row position is the category's index among the screen's texts, which holds only
        // while the rows are the only texts before it.
        clickItem((AbsListView) categories.findViewById(R.id.faq_category_listview), AppHost.texts(categories).indexOf(category));
        return (FaqAskActivity) AppHost.follow(categories);
    }

    /** Writes the title and the content, then clicks the button with this text. */
    protected static void write(FaqAskActivity ask, String title, String content, String button) {
        ask.titleEdit.setText(title);
        ask.contentEdit.setText(content);
        AppHost.click(ask, button);
    }

    /** A small picture, as the camera leaves one. */
    protected static final byte[] PHOTO = read("src/main/res/drawable/answer_icon_check_ok.png");

    /** Takes a photo with the camera from the ask screen's photo button. */
    protected static void takePhoto(FaqAskActivity ask) throws Exception {
        ask.findViewById(R.id.faq_ask_photo).performClick();
        // Item 0 of the photo dialog starts the camera for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(ask).getNextStartedActivityForResult().intent;
        // The camera's output file is the EXTRA_OUTPUT uri; the test writes PHOTO there itself and
        // then reports RESULT_OK, as a camera app would.
        Files.write(Path.of(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), PHOTO);
        shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Read once for the class; an unreadable file fails the class setup through
     * IllegalStateException.
     */
    private static byte[] read(String file) {
        try {
            return Files.readAllBytes(Path.of(file));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the row at this position, as a user taps a list's row. */
    protected static void clickItem(AbsListView list, int position) {
        // getChildAt takes an index among the shown rows, so the first visible position is taken
        // off: with rows 5 to 12 shown, position 7 is child 2. The id passed is the position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a form to the replacement server as another client would; returns its answer. */
    protected static String send(String url, String form) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Asks a question on the Q&A server directly; returns its id. */
    protected static int ask(String path, String uid, String title, String more) throws Exception {
        // The content is always c; more carries the further form fields, such as boardID or QNo.
        String answer = send("http://faq.example/mobile/faq/" + path, "uid=" + uid + "&title="
                + URLEncoder.encode(title, StandardCharsets.UTF_8) + "&content=c&" + more);
        // The server's JSON nests the id as faqID inside faqID.
        return new JSONObject(answer).getJSONObject("faqID").getInt("faqID");
    }

    /** Scrolls the list to its last row and flings there, as a user pages on. */
    protected static void flingToEnd(AbsListView list) {
        // Selecting the last row scrolls the list there, and idling runs the layout.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not fling, so the list's own scroll listener is taken from its private
        // field and told the state is FLING, which is where the list loads its next page.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
    }
}
