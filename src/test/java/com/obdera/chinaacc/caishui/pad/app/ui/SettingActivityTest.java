package com.obdera.chinaacc.caishui.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.UserDao;
import com.obdera.chinaacc.caishui.pad.course.ui.MainGroupActivity;
import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;
import com.obdera.lib.crypto.CipherUtil;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTest {

    /** From the app's start with a stored account and a bought course to the main screen. */
    static MainGroupActivity mainScreen(String name) throws Exception {
        String body = "userName=" + name + "&password=secret1";
        HttpResponse<String> answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://member.example/mobile/classroom/register.shtm"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        String uid = new JSONObject(answer.body()).getString("uid");
        UserDao.addUser(uid, name, CipherUtil.encrypt(CourseFileConfig.key, "secret1"));
        PageExtra.setUid(uid);
        AppHost.server().markBought(uid, "101");
        Activity screen = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("注会课程系列"));
        AppHost.click(screen, "注会课程系列");
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("会计精讲班"));
        AppHost.click(screen, "会计精讲班");
        return (MainGroupActivity) AppHost.follow(screen);
    }

    /** The main screen's settings button. */
    static SettingActivity open(MainGroupActivity main) throws Exception {
        main.findViewById(R.id.main_nav_setting_lay).performClick();
        return (SettingActivity) AppHost.follow(main);
    }

    /** Plays the panel's running animation to its end, as the frames a device draws do. */
    static void endAnimation(SettingActivity panel) {
        Animation animation = panel.findViewById(R.id.setting_right_layout).getAnimation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        animation.getTransformation(now, new Transformation());
        animation.getTransformation(now + animation.getDuration(), new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back closes the panel once its animation ends; the main screen gets the panel's result. */
    static SettingActivity reopen(MainGroupActivity main, SettingActivity panel) throws Exception {
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(panel.isFinishing());
        endAnimation(panel);
        assertTrue(panel.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, SettingActivity.class), Activity.RESULT_CANCELED, null);
        return open(main);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    /** Taps a row, then the choice in the dialog it opens. */
    private static void choose(Activity activity, int row, int choice) {
        activity.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    @Test
    public void everySettingIsSavedAndShownWhenThePanelReopens() throws Exception {
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
        MainGroupActivity main = mainScreen("set_general");
        SettingActivity panel = open(main);
        assertEquals("视频", text(panel, R.id.play_setting));
        assertEquals("未设置", text(panel, R.id.tv_chrominance));
        assertTrue(checked(panel, R.id.play_check));
        choose(panel, R.id.play_default, 1);
        choose(panel, R.id.download_default, 1);
        choose(panel, R.id.rl_chrominance, 1);
        choose(panel, R.id.paper_text_setting, 2);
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
        assertFalse(DownloadPrefs.getInstance().isDownloadCheck());
        assertEquals("1", DownloadPrefs.getInstance().getDownloadVideoType("0"));
    }

    @Test
    public void hdIsRefusedWhenTheCpuLacksTheFeature() throws Exception {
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
        File card = new File(System.getenv("SECONDARY_STORAGE"));
        card.mkdirs();
        MainGroupActivity main = mainScreen("set_download");
        SettingActivity panel = open(main);
        panel.findViewById(R.id.modify_download).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals(Environment.getExternalStorageDirectory().getPath(), dialog.getListView().getAdapter().getItem(0));
        assertEquals(card.getPath(), dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        String folder = card.getPath() + "/caishui/download";
        assertTrue(new File(folder, ".nomedia").isDirectory());
        assertEquals(folder, DownloadPrefs.getInstance().getDownloadPath(""));
        panel = reopen(main, panel);
        assertEquals(folder, text(panel, R.id.defaultDownloadPathTextView));
        assertTrue(text(panel, R.id.defaultDownloadSizeTextView).matches("[1-9]\\d*M"));
    }
}
