/*
 * Helpers that drive the exam tab under Robolectric the way a user does: store an account, open
 * the exam tab, open a paper in a mode, answer it, submit it and read the app's database. Each
 * step ends either by running the main looper's pending work or by waiting through
 * AppHost.waitUntil, so the next step sees the screen the last one led to. openExamTab chains
 * storedAccount, the app start, the course choice and examTab. openPaper and submit hand back an
 * exam screen only after shown sees its loading view gone. tap is the one way the helpers touch
 * views.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.ui.MainGroupActivity;
import com.obdera.frame.task.DatabaseHelper;
import com.obdera.lib.widget.XListView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ReplacementServer;

/** Drives the exam tab as a user does, from the app's start with a stored account. */
final class ExamScreens {

    private ExamScreens() {
    }

    /** Registers the account on the member server and stores it on the tablet as a login does; returns the uid. */
    static String storedAccount(String name) throws Exception {
        // Every account made here gets the same password; only the name tells tests apart.
        return AppHost.storedAccount(name, "secret");
    }

    /** Starts the app with a stored account that bought course 101, opens the course and its exam tab. */
    static CenterPaperActivity openExamTab(ReplacementServer server, String name) throws Exception {
        // The purchase is recorded on the stub server before the app starts, so the app's first
        // requests already see it.
        server.markBought(storedAccount(name), "101");
        Activity screen = AppHost.startApp();
        // Each click first waits for its text, since the series and course lists arrive after the
        // screen shows.
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("注会课程系列"));
        AppHost.click(screen, "注会课程系列");
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("会计精讲班"));
        AppHost.click(screen, "会计精讲班");
        // follow gives the screen the click opened, here the main screen that holds the tabs.
        return examTab((MainGroupActivity) AppHost.follow(screen));
    }

    /** Taps the exam tab of the main screen and waits for the papers of the first centre. */
    static CenterPaperActivity examTab(MainGroupActivity main) throws Exception {
        main.findViewById(R.id.main_nav_exam_lay).performClick();
        // Idling runs the tab switch, so the tab's activity exists when it is looked up by the id
        // "exam".
        shadowOf(Looper.getMainLooper()).idle();
        CenterPaperActivity home = (CenterPaperActivity) main.getLocalActivityManager().getActivity("exam");
        // Both conditions are needed: the paper title can show from local data while a list still
        // waits for the server, whose answer would rebuild the list under the test.
        AppHost.waitUntil(() -> AppHost.texts(home).contains("总论同步练习") && !refreshing(home.getWindow().getDecorView()));
        return home;
    }

    /** Whether a list of the screen still waits for the server's answer (its refresh header shown). */
    private static boolean refreshing(View view) {
        // The search ends at an XListView, whose private "refreshing" flag is read by reflection;
        // any other view is searched through its children.
        if (view instanceof XListView) {
            try {
                Field refreshing = XListView.class.getDeclaredField("refreshing");
                refreshing.setAccessible(true);
                return refreshing.getBoolean(view);
            } catch (ReflectiveOperationException e) {
                // A missing or unreadable field fails the test instead of being read as not
                // refreshing.
                throw new AssertionError(e);
            }
        }
        // The loop condition fails at once for a view that is not a ViewGroup, so such a view
        // returns false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (refreshing(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Opens a paper of the exam home in a mode: its row, then the count ("全部", "未做", "错题", "收藏"). */
    static ExamActivity openPaper(CenterPaperActivity home, String paper, String count) throws Exception {
        // The list is built again when the server's papers arrive after the local ones, which closes an opened row:
        // the row is tapped again, as a user would, until its counts stay shown.
        for (int tries = 0; !AppHost.texts(home).contains(count); tries++) {
            // The loop taps at most five times: tries runs 0 to 4 with a tap each, and the sixth
            // check fails with the texts shown instead of looping forever.
            if (tries == 5) {
                throw new AssertionError("no " + count + " under " + paper + " in " + AppHost.texts(home));
            }
            tap(home, paper);
            // Idling one second of looper time, sleeping real time and idling again lets work on
            // other threads finish and post its results back before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the count is among the texts, tapping it opens the exam in that mode.
        tap(home, count);
        return shown((ExamActivity) AppHost.follow(home));
    }

    /** Waits until the exam screen has loaded its questions. */
    static ExamActivity shown(ExamActivity exam) throws InterruptedException {
        // The loading view turning GONE is the sign that the questions are in.
        AppHost.waitUntil(() -> exam.findViewById(R.id.loading_dialog).getVisibility() == View.GONE);
        return exam;
    }

    /** Taps the shown text: the tap goes to its list row, or else to the nearest clickable view that holds it. */
    static void tap(Activity activity, String text) {
        View view = AppHost.shown(activity.getWindow().getDecorView(), text);
        // The climb stops at the first clickable view or at a direct child of an AdapterView,
        // because a row's own view need not be clickable and the list handles it through its item
        // click.
        while (view != null && !view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // Null here means the text was not found, or that no clickable view or row held it.
        if (view == null) {
            throw new AssertionError("nothing to tap: " + text + " in " + AppHost.texts(activity));
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // The position and id come from the list itself, so item click listeners get the same
            // arguments as from a real tap.
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // Idling runs what the tap posted, such as starting a screen or showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    static void answerDialog(int button) {
        // Only the dialog shown last is pressed; reset clears Robolectric's record so a later call
        // cannot press this one again.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
    }

    /** Answers the paper 总论同步练习: right, right, wrong (AB for AC), wrong (对 for 错), then the fill-in. */
    static void answerPaper(ExamActivity exam) {
        tap(exam, "A.监督");
        // 下一题 follows each answer so that the next tap finds the next question's choices.
        tap(exam, "下一题");
        tap(exam, "A.应收账款");
        tap(exam, "下一题");
        tap(exam, "A.可靠性");
        tap(exam, "B.盈利性");
        tap(exam, "下一题");
        tap(exam, "A.对");
        tap(exam, "下一题");
        ((TextView) exam.findViewById(R.id.inputAnswerEditText)).setText("货币");
    }

    /** Submits: 交卷, confirmed; returns the result screen once it shows. */
    static ExamActivity submit(ExamActivity exam) throws Exception {
        tap(exam, "交卷");
        // The confirm must be answered before follow, because the result screen only starts after
        // it.
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        return shown((ExamActivity) AppHost.follow(exam));
    }

    /** The first column of each row of a query on the app's database. */
    static java.util.List<String> column(String sql, String... args) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // The query runs on the database the app itself uses, through DatabaseHelper's single
        // instance, and try-with-resources closes the cursor even when a read fails.
        try (Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                // A NULL in the first column is added to the list as null.
                out.add(cursor.getString(0));
            }
        }
        return out;
    }
}
