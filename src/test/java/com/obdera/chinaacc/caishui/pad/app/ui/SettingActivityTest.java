/*
 * Exercises the settings panel opened over the main screen. Each test starts the app with a stored
 * account and a bought course, walks to MainGroupActivity with mainScreen, and opens
 * SettingActivity from the settings button. The panel finishes only when its slide animation ends,
 * so endAnimation drives that animation by hand. reopen and returnAndOpen then feed a cancelled
 * result back to the main screen and open the panel again, which is how saved values are checked.
 * Other helpers pick dialog items, walk the PathActivity folder chooser, send feedback, fling the
 * panel and step the main looper to watch the plugin download. Outcomes are read from views,
 * toasts, dialogs, started intents, AppConfig, DownloadPrefs and the stub server's Settings.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.ui.MainGroupActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;
import com.obdera.frame.cwarepackage.download.DownloadService;
import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;
import com.obdera.frame.player.addon.AddonDownloadService;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Settings;

public class SettingActivityTest extends AppTest {

    /** From the app's start with a stored account and a bought course to the main screen. */
    static MainGroupActivity mainScreen(String name) throws Exception {
        // The account is stored and course 101 marked bought before startApp, so the app starts
        // with a session that owns a course. Each click waits for its text first because the lists
        // fill asynchronously.
        String uid = AppHost.storedAccount(name, "secret1");
        AppHost.server().markBought(uid, "101");
        Activity screen = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("注会课程系列"));
        AppHost.click(screen, "注会课程系列");
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("会计精讲班"));
        AppHost.click(screen, "会计精讲班");
        // follow returns the activity the last click started; the cast fails if it is not the main
        // group screen.
        return (MainGroupActivity) AppHost.follow(screen);
    }

    /** The main screen's settings button. */
    static SettingActivity open(MainGroupActivity main) throws Exception {
        main.findViewById(R.id.main_nav_setting_lay).performClick();
        return (SettingActivity) AppHost.follow(main);
    }

    /** Plays the panel's running animation to its end, as the frames a device draws do. */
    static void endAnimation(SettingActivity panel) {
        // Nothing draws frames here, so the animation is stepped by hand. The first
        // getTransformation call at now starts it; the second, one duration later, takes it past
        // its end so it reports that end. Idling then runs whatever was posted in response, such
        // as the finish.
        Animation animation = panel.findViewById(R.id.setting_right_layout).getAnimation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        animation.getTransformation(now, new Transformation());
        animation.getTransformation(now + animation.getDuration(), new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back closes the panel once its animation ends; the main screen gets the panel's result. */
    static SettingActivity reopen(MainGroupActivity main, SettingActivity panel) throws Exception {
        // Back only starts the closing animation; the panel stays open until endAnimation
        // completes it.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(panel.isFinishing());
        endAnimation(panel);
        assertTrue(panel.isFinishing());
        return returnAndOpen(main);
    }

    private static SettingActivity returnAndOpen(MainGroupActivity main) throws Exception {
        // The test delivers the finished panel's result itself, as RESULT_CANCELED for a
        // SettingActivity intent, before tapping the settings button again.
        shadowOf(main).receiveResult(new Intent(main, SettingActivity.class), Activity.RESULT_CANCELED, null);
        return open(main);
    }

    static String text(Activity activity, int id) {
        // Searching from the decor view covers the whole window.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    /** Taps a row, then the choice in the dialog it opens. */
    private static void choose(Activity activity, int row, int choice) {
        activity.findViewById(row).performClick();
        // The latest alert dialog is the one the row click just opened; the choice is a zero-based
        // item index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    @Test
    public void everySettingIsSavedAndShownWhenThePanelReopens() throws Exception {
        // A 64-bit ARM ABI lets the HD boxes be switched on; the next test uses armeabi to get the
        // refusal.
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
        MainGroupActivity main = mainScreen("set_general");
        SettingActivity panel = open(main);
        assertEquals("视频", text(panel, R.id.play_setting));
        assertEquals("未设置", text(panel, R.id.tv_chrominance));
        assertTrue(checked(panel, R.id.play_check));
        // Index 1 gives 音频 for playing and downloading and 32位 for chrominance, and index 2 gives
        // 大 for paper size, as the asserts after reopening show.
        choose(panel, R.id.play_default, 1);
        choose(panel, R.id.download_default, 1);
        choose(panel, R.id.rl_chrominance, 1);
        choose(panel, R.id.paper_text_setting, 2);
        // Each click flips one box. play_check starts checked and so ends unchecked; the two HD
        // boxes and the system player box end checked.
        for (int id : new int[] {R.id.play_check, R.id.download_check, R.id.play_video_isType,
                R.id.download_video_isType, R.id.use_system_player}) {
            panel.findViewById(id).performClick();
        }
        panel = reopen(main, panel);
        assertEquals("音频", text(panel, R.id.play_setting));
        assertEquals("音频", text(panel, R.id.download_setting));
        assertEquals("32位", text(panel, R.id.tv_chrominance));
        assertEquals("大", text(panel, R.id.paper_size));
        assertFalse(checked(panel, R.id.play_check));
        assertFalse(checked(panel, R.id.download_check));
        assertTrue(checked(panel, R.id.play_video_isType));
        assertTrue(checked(panel, R.id.download_video_isType));
        assertTrue(checked(panel, R.id.use_system_player));
        // The download choices also reach DownloadPrefs: the check is off and the video type reads
        // "1", not the supplied default "0".
        assertFalse(DownloadPrefs.getInstance().isDownloadCheck());
        assertEquals("1", DownloadPrefs.getInstance().getDownloadVideoType("0"));
    }

    @Test
    public void hdIsRefusedWhenTheCpuLacksTheFeature() throws Exception {
        // On armeabi every HD tap gives the toast, the play type stays "0", and both boxes are
        // still off after reopening.
        ShadowBuild.setSupportedAbis(new String[] {"armeabi"});
        MainGroupActivity main = mainScreen("set_hd");
        SettingActivity panel = open(main);
        for (int id : new int[] {R.id.play_video_isType, R.id.download_video_isType}) {
            panel.findViewById(id).performClick();
            assertEquals("您的设备不支持高清视频", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("0", AppConfig.getInstance().getPlayVideoType());
        panel = reopen(main, panel);
        assertFalse(checked(panel, R.id.play_video_isType));
        assertFalse(checked(panel, R.id.download_video_isType));
    }

    @Test
    public void downloadPathOffersTheStorageRootsMakesTheFoldersAndShowsTheFreeSpace() throws Exception {
        // SECONDARY_STORAGE names the second storage root. It is created before the app starts, so
        // the path dialog lists it as a second entry.
        File card = new File(System.getenv("SECONDARY_STORAGE"));
        card.mkdirs();
        MainGroupActivity main = mainScreen("set_download");
        SettingActivity panel = open(main);
        panel.findViewById(R.id.modify_download).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog offers two roots in order: primary external storage first, then the card.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals(Environment.getExternalStorageDirectory().getPath(), dialog.getListView().getAdapter().getItem(0));
        assertEquals(card.getPath(), dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        // Choosing the card creates caishui/download on it with a .nomedia directory inside, and
        // stores that folder in DownloadPrefs.
        String folder = card.getPath() + "/caishui/download";
        assertTrue(new File(folder, ".nomedia").isDirectory());
        assertEquals(folder, DownloadPrefs.getInstance().getDownloadPath(""));
        panel = reopen(main, panel);
        assertEquals(folder, text(panel, R.id.defaultDownloadPathTextView));
        // The free space is a positive whole number of megabytes plus M, such as "512M"; the
        // leading 1-9 rules out "0M".
        assertTrue(text(panel, R.id.defaultDownloadSizeTextView).matches("[1-9]\\d*M"));
    }

    /** The folder chooser's row for this name: its text tapped opens the folder, its box chooses it. */
    private static View row(PathActivity chooser, String name, boolean choose) {
        // The list is never laid out in the test, so each row is built directly from the adapter.
        // performItemClick passes the row, its position, and an id equal to the position.
        ListView list = chooser.findViewById(R.id.folderListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.folderItemTextView))) {
                if (choose) {
                    row.findViewById(R.id.pathcheckbox).performClick();
                } else {
                    list.performItemClick(row, i, i);
                }
                return row;
            }
        }
        // Fails with the missing folder's name when no row shows it.
        throw new AssertionError("no folder " + name);
    }

    /** Opens the folder chooser from the import row and hands its result back to the panel. */
    private static void chooseImportFolder(SettingActivity panel, String... path) throws Exception {
        panel.findViewById(R.id.modify_import).performClick();
        PathActivity chooser = (PathActivity) AppHost.follow(panel);
        // Every name except the last is opened by tapping its text; the last is chosen with its
        // box, after which the chooser must be finishing.
        for (int i = 0; i < path.length; i++) {
            row(chooser, path[i], i == path.length - 1);
        }
        assertTrue(chooser.isFinishing());
        // The chooser's result code and intent are handed back to the panel by hand, as
        // returnAndOpen does for the main screen.
        shadowOf(panel).receiveResult(new Intent(panel, PathActivity.class), shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
    }

    @Test
    public void importPathIsTheFolderChosenInTheChooser() throws Exception {
        String root = Environment.getExternalStorageDirectory().getPath();
        // Before any choice the row shows root/caishui/zip. Choosing root and then courses shows
        // root/courses; choosing root alone shows root and also stores it in AppConfig.
        new File(root, "courses/2024").mkdirs();
        SettingActivity panel = open(mainScreen("set_import"));
        assertEquals(root + "/caishui/zip", text(panel, R.id.import_path));
        chooseImportFolder(panel, root, "courses");
        assertEquals(root + "/courses", text(panel, R.id.import_path));
        chooseImportFolder(panel, root);
        assertEquals(root, text(panel, R.id.import_path));
        assertEquals(root, AppConfig.getInstance().getImportPath(""));
    }

    @Test
    public void chooserBacksUpOneFolderAtATimeAndClosesAtTheRoots() throws Exception {
        String root = Environment.getExternalStorageDirectory().getPath();
        // Three nested levels are made so the walk can go down two and back up one at a time.
        new File(root, "courses/2024/spring").mkdirs();
        SettingActivity panel = open(mainScreen("set_chooser"));
        panel.findViewById(R.id.modify_import).performClick();
        PathActivity chooser = (PathActivity) AppHost.follow(panel);
        ListView list = chooser.findViewById(R.id.folderListView);
        row(chooser, root, false);
        row(chooser, "courses", false);
        assertEquals(root + "/courses", text(chooser, R.id.pathTextView));
        assertEquals("2024", list.getAdapter().getItem(0));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back goes from courses up to root. The second leaves root for the list of
        // storage roots, whose first item is root itself. Only the third back finishes the
        // chooser.
        chooser.dispatchKeyEvent(back);
        assertEquals(root, text(chooser, R.id.pathTextView));
        chooser.dispatchKeyEvent(back);
        assertEquals(root, list.getAdapter().getItem(0));
        assertFalse(chooser.isFinishing());
        chooser.dispatchKeyEvent(back);
        assertTrue(chooser.isFinishing());
        // Closing from the roots stores nothing: getImportPath still returns the supplied default.
        assertEquals("", AppConfig.getInstance().getImportPath(""));
    }

    /** Gives a request that should not have been sent the time to arrive. */
    private static void settle() throws InterruptedException {
        // The real-time sleep covers background requests; idling the main looper for one simulated
        // second then runs any callbacks they posted. The checks that follow can then show that
        // nothing was sent.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String get(String url) throws Exception {
        // Fetches the page with java.net.http outside the app, to show that the URL the web view
        // loaded serves the expected text.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    public void helpAndDataUsagePagesOpenInThePanel() throws Exception {
        SettingActivity panel = open(mainScreen("set_help"));
        ViewFlipper pages = panel.findViewById(R.id.viewFlipper);
        WebView web = panel.findViewById(R.id.webView);
        AppHost.click(panel, "常见问题");
        // Flipper child 1 is the web page; 常规设置 goes back to child 0.
        assertEquals(1, pages.getDisplayedChild());
        assertEquals("http://help.example/problem.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("视频无法播放"));
        AppHost.click(panel, "流量消耗");
        assertEquals("http://help.example/flow.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("每分钟约消耗"));
        AppHost.click(panel, "常规设置");
        assertEquals(0, pages.getDisplayedChild());
    }

    /** Writes the feedback form and presses its confirm button. */
    private static void sendFeedback(SettingActivity panel, String content, String contact) {
        AppHost.click(panel, "意见反馈");
        ((EditText) panel.findViewById(R.id.feedbackMessageEditText)).setText(content);
        ((EditText) panel.findViewById(R.id.feedbackphoneEditText)).setText(contact);
        AppHost.click(panel, "提交");
    }

    @Test
    public void feedbackIsStoredByTheServer() throws Exception {
        SettingActivity panel = open(mainScreen("set_feedback"));
        sendFeedback(panel, "讲义字号希望再大一些", "13800138000");
        // Settings.FEEDBACK collects what the stub server received. The test waits for this
        // content because the send is asynchronous, then reads the latest entry.
        AppHost.waitUntil(() -> Settings.FEEDBACK.stream().anyMatch(f -> "讲义字号希望再大一些".equals(f.get("content"))));
        Map<String, String> sent = Settings.FEEDBACK.get(Settings.FEEDBACK.size() - 1);
        // The contact field is sent as the email parameter, even when it holds a phone number.
        assertEquals("13800138000", sent.get("email"));
        assertEquals("caishui-pad", sent.get("appkey"));
        assertEquals("1.0", sent.get("version"));
        // After a successful send the panel finishes, then the toast is checked.
        AppHost.waitUntil(panel::isFinishing);
        assertEquals("反馈已提交，谢谢您的意见！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOutOfBoundsOrWithABadContactIsNotSent() throws Exception {
        SettingActivity panel = open(mainScreen("set_feedback_bad"));
        // The stored count is taken first; after every bad form and a settle it must be unchanged.
        int stored = Settings.FEEDBACK.size();
        // Whitespace-only content counts as empty. "太小了啊" has 4 characters, under 6. 301
        // characters is over 300. "0123456" is not accepted as a phone, QQ or email contact. 31
        // ones exceeds the 30-character contact limit.
        sendFeedback(panel, "   ", "");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        sendFeedback(panel, "太小了啊", "");
        assertEquals("内容字数不能小于6个", ShadowToast.getTextOfLatestToast());
        sendFeedback(panel, "长".repeat(301), "");
        assertEquals("内容字数不能大于300个", ShadowToast.getTextOfLatestToast());
        sendFeedback(panel, "讲义字号希望再大一些", "0123456");
        assertEquals("请输入正确的手机号、QQ、或者邮箱", ShadowToast.getTextOfLatestToast());
        sendFeedback(panel, "讲义字号希望再大一些", "1".repeat(31));
        assertEquals("联系方式不能大于30个", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(stored, Settings.FEEDBACK.size());
        assertFalse(panel.isFinishing());
    }

    @Test
    public void updateCheckAgainstTheServersVersionAndAboutPage() throws Exception {
        SettingActivity panel = open(mainScreen("set_update"));
        AppHost.click(panel, "关于");
        assertEquals("版本号：1.0", text(panel, R.id.tv_version));
        // With no active network, the update check shows no toast at all.
        AppHost.network(null);
        AppHost.click(panel, "检查更新");
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
        // A device names its connection ("WIFI"); the host's default connection has no name.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name lives in a private field with no setter, so it is set by reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(panel.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        AppHost.click(panel, "检查更新");
        AppHost.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Setting the installed versionName to 0.9, below the server's 1.0, makes the next check
        // open the new-version dialog; its message starts with "1.0" and a newline.
        shadowOf(panel.getPackageManager()).getInternalMutablePackageInfo(panel.getPackageName()).versionName = "0.9";
        AppHost.click(panel, "检查更新");
        AppHost.waitUntil(() -> "发现新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("1.0\n"));
        // The positive button opens a VIEW intent for the apk URL; idling runs anything the click
        // posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://help.example/download/caishui-pad-1.0.apk", browser.getDataString());
    }

    @Test
    public void logoutEndsTheSessionAndTheLoggedOutPanelOffersLoginAndRegister() throws Exception {
        SettingActivity panel = open(mainScreen("set_logout"));
        // While logged in, the panel shows the user name and offers no 登录.
        assertTrue(AppHost.texts(panel).contains("set_logout"));
        assertFalse(AppHost.texts(panel).contains("登录"));
        AppHost.click(panel, "退出登录");
        // Confirming the dialog runs the logout; idling then lets its posted steps finish before
        // the session is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PageExtra.isLogin());
        assertEquals("", PageExtra.getUid());
        // Logout stops DownloadService, broadcasts the Logout action, starts NewMajorActivity and
        // finishes the panel.
        assertEquals(DownloadService.class.getName(), shadowOf(panel).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(panel.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.obdera.chinaacc.caishui.pad.Logout".equals(i.getAction())));
        Activity majors = AppHost.follow(panel);
        assertTrue(majors instanceof NewMajorActivity);
        assertTrue(panel.isFinishing());
        AppHost.waitUntil(() -> AppHost.texts(majors).contains("税务师"));
        AppHost.click(majors, "税务师");
        AppHost.waitUntil(() -> AppHost.texts(majors).contains("税法一"));
        AppHost.click(majors, "税法一");
        // The main screen is reached again while logged out, through a different major and course.
        panel = open((MainGroupActivity) AppHost.follow(majors));
        assertFalse(AppHost.texts(panel).contains("退出登录"));
        AppHost.click(panel, "登录");
        Intent login = shadowOf(panel).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with FLAG_ACTIVITY_SINGLE_TOP, tested with a bitwise AND.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        AppHost.click(panel, "注册");
        assertEquals(RegisterActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    /** The last start of the plugin download service, null if none. */
    private static Intent pluginStart(Activity activity) {
        Intent start = null;
        // getNextStartedService removes each intent it returns, so the loop empties the queue and
        // keeps the last plugin start. A later call returns null unless a new start happened.
        for (Intent i; (i = shadowOf(activity).getNextStartedService()) != null; ) {
            start = AddonDownloadService.class.getName().equals(i.getComponent().getClassName()) ? i : start;
        }
        return start;
    }

    /** Taps the speed-plugin row and runs the download service that it starts. */
    private static void downloadPlugin(SettingActivity panel) {
        panel.findViewById(R.id.speedup_rl).performClick();
        Intent start = pluginStart(panel);
        // The service is told where the library goes through the vitamioLibARMPath extra.
        assertEquals(Vitamio.getLibARMPath(panel), start.getStringExtra("vitamioLibARMPath"));
        // Started services do not run on their own here, so the test builds one from the intent
        // and runs a start command with flags 0 and start id 1.
        Robolectric.buildService(AddonDownloadService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void speedPluginIsDownloadedWithItsProgressAndThePlayerTakesTheVitamioEngine() throws Exception {
        SettingActivity panel = open(mainScreen("set_plugin"));
        // The system player is switched on first, so the test can see the finished install switch
        // it off again.
        panel.findViewById(R.id.use_system_player).performClick();
        assertTrue(AppConfig.getInstance().isUseSystemPlayer());
        assertEquals("未安装", text(panel, R.id.speedup_status_tv));
        downloadPlugin(panel);
        // The broadcasts reach the panel one at a time: each status it shows is recorded.
        Set<String> shown = new LinkedHashSet<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Main-thread tasks run one at a time for up to 15 real seconds, and the status is
        // recorded after each. This catches intermediate percentages that a full idle would skip.
        // When the looper is idle, a 10 ms sleep gives the service thread time to post more.
        for (long end = System.currentTimeMillis() + 15000; !shown.contains("已安装") && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
                shown.add(text(panel, R.id.speedup_status_tv));
            }
        }
        assertTrue(shown.toString(), shown.containsAll(List.of("100%", "正在安装", "已安装")));
        // More than one status ending in % means the progress was shown in steps, not only as
        // 100%.
        assertTrue(shown.toString(), shown.stream().filter(status -> status.endsWith("%")).count() > 1);
        assertTrue(Vitamio.hasLibPlayer(panel));
        assertFalse(checked(panel, R.id.use_system_player));
        // The player's engine choice: Vitamio when the build has it, the system player is not forced,
        // the CPU is supported and the library is present.
        assertEquals("true", panel.properties.getProperty("hasVitamio"));
        assertFalse(AppConfig.getInstance().isUseSystemPlayer());
        assertTrue(CPUUtils.isVitamioSupport());
        // A tap on an installed plugin only shows a toast and starts no new download.
        panel.findViewById(R.id.speedup_rl).performClick();
        assertEquals("已安装", ShadowToast.getTextOfLatestToast());
        assertNull(pluginStart(panel));
    }

    @Test
    public void speedPluginFailureIsShownAndOfflineNothingStarts() throws Exception {
        SettingActivity panel = open(mainScreen("set_plugin_fail"));
        // A null answer from the library route makes the download fail; restore runs in finally.
        server.register("/plugin/libarm.so", p -> null);
        try {
            downloadPlugin(panel);
            AppHost.waitUntil(() -> "下载失败".equals(text(panel, R.id.speedup_status_tv)));
        } finally {
            server.restore();
        }
        assertFalse(Vitamio.hasLibPlayer(panel));
        // Offline, the tap gives the network toast and starts no service.
        AppHost.network(null);
        panel.findViewById(R.id.speedup_rl).performClick();
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(pluginStart(panel));
    }

    private static void fling(SettingActivity panel, float distance) {
        long t = SystemClock.uptimeMillis();
        // A horizontal swipe from x = 300 to 300 + distance in 20 ms, with one move halfway along.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300 + distance / 2, 300, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300 + distance, 300, 0));
    }

    @Test
    public void panelSlidesInAndClosesByBackKeyLeftAreaFlingAndBackButton() throws Exception {
        MainGroupActivity main = mainScreen("set_close");
        SettingActivity panel = open(main);
        endAnimation(panel);
        // Once the opening animation has ended, the left area has the half-transparent background.
        assertEquals(panel.getColor(R.color.trans_half),
                ((ColorDrawable) panel.findViewById(R.id.setting_left_layout).getBackground()).getColor());
        panel = reopen(main, panel);
        // A tap on the left area closes the panel the same way as back: only once the animation
        // ends.
        panel.findViewById(R.id.setting_left_layout).performClick();
        assertFalse(panel.isFinishing());
        endAnimation(panel);
        assertTrue(panel.isFinishing());
        panel = returnAndOpen(main);
        // A 150-pixel fling leaves the panel open and a 300-pixel fling closes it, so the closing
        // threshold lies between these two distances.
        fling(panel, 150);
        endAnimation(panel);
        assertFalse(panel.isFinishing());
        fling(panel, 300);
        endAnimation(panel);
        assertTrue(panel.isFinishing());
        panel = returnAndOpen(main);
        // 返回 finishes the panel at once, without waiting for an animation, and leaves
        // RESULT_CANCELED as its result.
        AppHost.click(panel, "返回");
        assertTrue(panel.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(panel).getResultCode());
    }
}
