/*
 * Drives the start-up uploads end to end. A launcher screen is shown and left so that a display
 * time is stored, then the screen is built again and the AppService it asked for is run by hand.
 * Each test waits until no request with the four report tags is queued, then reads what Analytics
 * stored per report path. The first test checks the values sent, the cleared local state and a
 * second same-day start. The second test makes every report path throw and checks that the local
 * values are kept.
 */
package com.obdera.frame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.app.ui.SplashActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.frame.common.AppPreference;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Analytics;

/** The service that each start of the app runs: the due reports go to the analytics server. */
public class AppServiceTest extends AppTest {

    /**
     * counts() and the per-index checks rely on this order: index 0 is use time, 1 base info, 2
     * token, 3 member level.
     */
    private static final String[] REPORTS = {"uploadUseTime.shtm", "batchUploadBaseInfo.shtm", "uploadToken.shtm",
            "updateAppMemberLevel.shtm"};

    /** A start of the app whose launcher screen is shown for a while and then left: returns the stored display time. */
    private static long startAndLeave() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Keeps the screen up a little over a second so that the stored display time is at least
        // 1, which the first test asserts before uploading.
        Thread.sleep(1100);
        splash.pause();
        return AppPreference.getInstance().getTotalDisplayTime();
    }

    /** Starts the app and runs the service that the launcher screen starts, as Android does. */
    private static void startAndRunService() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Skips other started services until AppService is found. When none is left, Robolectric
        // returns null and getComponent throws, which fails the test if the screen never asked for
        // the service.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!AppService.class.getName().equals(started.getComponent().getClassName()));
        // Creates the service and delivers one start command (flags 0, startId 1), as Android
        // would for that intent.
        Robolectric.buildService(AppService.class, started).create().startCommand(0, 1);
    }

    private static int[] counts() {
        int[] counts = new int[REPORTS.length];
        for (int i = 0; i < REPORTS.length; i++) {
            counts[i] = Analytics.reports(REPORTS[i]).size();
        }
        return counts;
    }

    private static Map<String, String> last(String report) {
        List<Map<String, String>> reports = Analytics.reports(report);
        // reports() never returns null, since it creates an empty list on first use, but an empty
        // list makes get(-1) throw.
        return reports.get(reports.size() - 1);
    }

    private static boolean sending(String... tags) {
        boolean[] found = {false};
        // Same probe as in SignCheckerTest: the always-false filter cancels nothing, and found
        // only notes whether a request with one of the tags is still queued.
        BaseApplication.getInstance().getRequestQueue().cancelAll(request -> {
            found[0] |= List.of(tags).contains(request.getTag());
            return false;
        });
        return found[0];
    }

    @Test
    public void startUploadsWhatIsDueAndTheServerStoresIt() throws Exception {
        long shown = startAndLeave();
        assertTrue(shown >= 1);
        int[] before = counts();
        startAndRunService();
        AppPreference prefs = AppPreference.getInstance();
        AppHost.waitUntil(() -> !sending("AUseTime", "APhoneInfo", "AToken", "AUpdateAppMemberLevel"));
        Application app = RuntimeEnvironment.getApplication();
        String deviceId = DeviceInfoUtil.getDeviceId(app);

        assertEquals(String.valueOf(shown), last("uploadUseTime.shtm").get("totaltime"));
        assertEquals(deviceId, last("uploadUseTime.shtm").get("deviceid"));
        // A successful use-time upload clears the stored display time.
        assertEquals(0, prefs.getTotalDisplayTime());
        // The device info carries the launch record that the launcher screen wrote ("device#date").
        JSONObject content = new JSONObject(last("batchUploadBaseInfo.shtm").get("content"));
        assertEquals(deviceId, content.getJSONObject("phone").getString("deviceid"));
        JSONObject run = content.getJSONArray("apprun").getJSONObject(0);
        assertEquals(prefs.getLaunchRecord(), run.getString("network") + "#" + run.getString("runtime"));
        // The runtime half of the record is today's date, so this check depends on the test not
        // running across midnight.
        assertEquals(DateUtil.formatDate(new Date()), run.getString("runtime"));
        // Once the base info is accepted, DataLoadChecker no longer reports this path as due; the
        // failure test expects true here.
        assertFalse(DataLoadChecker.needsUpdate(1, "/batchUploadBaseInfo.shtm"));
        assertEquals("caishui-pad_" + deviceId, last("uploadToken.shtm").get("token"));
        assertEquals("0", last("updateAppMemberLevel.shtm").get("memberLevel"));
        assertFalse(prefs.isMemberLevelPending());
        int[] after = counts();
        for (int i = 0; i < REPORTS.length; i++) {
            assertEquals(REPORTS[i], before[i] + 1, after[i]);
        }

        // The next start the same day: no display time, the device info and member level already sent.
        startAndRunService();
        AppHost.waitUntil(() -> !sending("AUseTime", "APhoneInfo", "AToken", "AUpdateAppMemberLevel"));
        int[] again = counts();
        assertEquals(after[0], again[0]);
        assertEquals(after[1], again[1]);
        // Only the token report goes out again on a same-day start.
        assertEquals(after[2] + 1, again[2]);
        assertEquals(after[3], again[3]);
    }

    @Test
    public void failedUploadsKeepTheirValuesForTheNextStart() throws Exception {
        long shown = startAndLeave();
        for (String report : REPORTS) {
            // Every report path under /analysisApi/ now throws, so none of the four uploads is
            // acknowledged.
            server.register("/analysisApi/" + report, p -> {
                throw new IllegalStateException("analytics server down");
            });
        }
        try {
            startAndRunService();
            AppHost.waitUntil(() -> !sending("AUseTime", "APhoneInfo", "AToken", "AUpdateAppMemberLevel"));
        } finally {
            // Placed in finally so that restore runs even when starting the service or waiting
            // throws.
            server.restore();
        }
        AppPreference prefs = AppPreference.getInstance();
        // With nothing acknowledged, the display time, the pending member level and the due
        // base-info upload all stay for the next start.
        assertEquals(shown, prefs.getTotalDisplayTime());
        assertTrue(prefs.isMemberLevelPending());
        assertTrue(DataLoadChecker.needsUpdate(1, "/batchUploadBaseInfo.shtm"));
    }
}
