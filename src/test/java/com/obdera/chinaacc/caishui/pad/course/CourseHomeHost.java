/*
 * Helpers that take history and course-update tests from the app's start to the course tab inside
 * the main screen. Every path drives the screens through AppHost and ends in courseTab, which
 * builds the main screen from the intent the previous screen started and returns its embedded
 * course activity with its parent set. waitFor and clickItem let tests poll for asynchronous texts
 * and tap list rows. call and historyFromAnotherTablet talk to the server directly over HTTP, as a
 * second client would.
 */
package com.obdera.chinaacc.caishui.pad.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.app.ui.SplashActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.MainGroupActivity;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ReplacementServer;

/** Brings the course tab up from the app's start, for a user who bought course 101 or for a guest. */
public final class CourseHomeHost {

    private CourseHomeHost() {
    }

    /** Calls the replacement server as another client would, and returns the answer's text. */
    public static String call(String url) throws Exception {
        // This is a plain GET. The body is returned whatever the status code, so callers check its
        // content themselves.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Another tablet of the user reports that it stopped lecture 101101 at 300 s yesterday. */
    public static void historyFromAnotherTablet(String uid) throws Exception {
        // One history record for this uid, course ware 7011 and video 101101, resuming at 300; the
        // server is asked to store it as if another device had sent it.
        String history = new JSONObject().put("history", new JSONArray().put(new JSONObject().put("uid", uid)
                .put("cwareid", "7011").put("videoid", "101101").put("nextBeginTime", "300")
                .put("updateTime", "2025-03-02 20:00:00"))).toString();
        String time = "2025-03-03 08:00:00";
        // pkey signs the unencoded history and time texts followed by the PERSONAL_KEY3 property,
        // in that order, while the form fields themselves are URL-encoded for the body.
        String form = "history=" + URLEncoder.encode(history, StandardCharsets.UTF_8) + "&time="
                + URLEncoder.encode(time, StandardCharsets.UTF_8) + "&pkey="
                + EncryptUtil.encrypt(history + time + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3"));
        String answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://member.example/mobile/course/saveNextBeginTime.shtm"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString()).body();
        // A code of "1" means the server stored the record; any other answer fails the test with
        // the whole body as its message.
        if (!"1".equals(new JSONObject(answer).getString("code"))) {
            throw new AssertionError(answer);
        }
    }

    /** Registers the account on the member server and stores it on the tablet as a login does; returns the uid. */
    public static String storedAccount(String name) throws Exception {
        // Every account made here gets the password "secret".
        return AppHost.storedAccount(name, "secret");
    }

    /** The main screen's course tab for a stored account that bought 会计精讲班 (course 101). */
    public static Activity boughtCourse(ReplacementServer server, String name) throws Exception {
        // The purchase is marked before the start, so the stored account's login already sees
        // course 101.
        server.markBought(storedAccount(name), "101");
        Activity screen = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("注会课程系列"));
        AppHost.click(screen, "注会课程系列");
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("会计精讲班"));
        AppHost.click(screen, "会计精讲班");
        // The last click makes the subject list start the main screen, which courseTab then picks
        // up.
        return courseTab(screen);
    }

    /** The course tab of a guest who chose 税务师 / 税法一 (course 201) in the major browser. */
    public static Activity guestCourse() throws Exception {
        // Without a stored account the start ends in the major browser, where the topic is chosen.
        Activity screen = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("税务师"));
        AppHost.click(screen, "税务师");
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("税法一"));
        AppHost.click(screen, "税法一");
        return courseTab(screen);
    }

    /** Starts the app again; the stored choice of course brings the main screen up; returns its course tab. */
    public static Activity restart() throws InterruptedException {
        // A fresh splash screen is built and set up directly; courseTab then waits for the main
        // screen it starts.
        return courseTab(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /**
     * Follows the screen to the main screen that it starts and returns the activity of its course tab. Robolectric's
     * getParent() answers only what the tab's shadow was told, so the tab, which the main screen starts in onCreate, is
     * told its parent before it resumes, as Android's launch of a tab sets it.
     */
    public static Activity courseTab(Activity from) throws InterruptedException {
        // The intent is held in a one-element array because the lambda may only capture an
        // effectively final variable.
        Intent[] next = new Intent[1];
        AppHost.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Only create runs here, so the tab already exists in the local activity manager but has
        // not resumed.
        ActivityController<MainGroupActivity> main = Robolectric.buildActivity(MainGroupActivity.class, next[0]).create();
        Activity tab = main.get().getLocalActivityManager().getCurrentActivity();
        shadowOf(tab).setParent(main.get());
        // The remaining lifecycle steps run after setParent, so the tab already sees its parent
        // when it resumes.
        main.start().postCreate(null).resume().visible();
        return tab;
    }

    /**
     * Lets the main looper run what is due, with the network threads, until the condition holds (15 s at most),
     * without moving its clock, so that timed steps such as the course panel's hiding stay pending.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked only while the condition fails, so a condition that already
        // holds returns at once without running the looper.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs only the messages that are due now. The 20 ms sleep gives background
            // threads time to post their results before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Chooses the row of a list (ListView, GridView) that shows this text, as a tap on it does. */
    public static void clickItem(Activity activity, String text) {
        View row = AppHost.shown(activity.getWindow().getDecorView(), text);
        // The loop climbs from the text view to the child that sits directly in the AdapterView,
        // because that child is the view getPositionForView knows.
        while (row != null && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        // row is null here when no view in the window shows the text.
        if (row == null) {
            throw new AssertionError("no row shows " + text);
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick calls the list's item listener with the row, its adapter position and
        // its id. idle then runs what the listener posted.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
