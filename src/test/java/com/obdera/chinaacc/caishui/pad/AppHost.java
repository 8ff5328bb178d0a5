/*
 * Drives the app under Robolectric from a test. server() prepares the emulated device and starts
 * the replacement server. startApp and follow launch screens from the Intents the app itself
 * fires, and click, shown and texts read and operate the visible view tree. waitUntil is the one
 * waiting loop: it advances the main looper's clock while the real background threads run, so
 * network answers can land between checks. reset must run after every test, because the app keeps
 * its database helper, configuration singletons and session in static fields that would otherwise
 * reach the next test; media gives ShadowMediaPlayer durations read from the actual media bytes.
 */
package com.obdera.chinaacc.caishui.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.UserDao;
import com.obdera.chinaacc.caishui.pad.app.ui.SplashActivity;
import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.course.data.RequestDispatcher;
import com.obdera.frame.common.AppPreference;
import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;
import com.obdera.frame.task.DatabaseHelper;
import com.obdera.lib.crypto.CipherUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import stubserver.ReplacementServer;

/** Runs the app in Robolectric as its host: the replacement server up, screens started as the app starts them. */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Call this before any screen or service is built. It sets only static, process-wide state:
     * mounted external storage, the swapped SDK-sandbox flags object and the media provider. Then
     * it starts the server and returns it.
     */
    public static ReplacementServer server() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's ActivityThread has no system context, which the SDK 35 launch path of LocalActivityManager
        // (the tabs of MainGroupActivity) reads when the SDK-sandbox activity flag is on: turn that flag off.
        Field flags = field(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS");
        // The fake wraps the flags object currently installed, and only the one flag below is set
        // explicitly.
        FakeFeatureFlagsImpl fake = new FakeFeatureFlagsImpl((FeatureFlags) flags.get(null));
        fake.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // FEATURE_FLAGS is static, so the swap lasts for the rest of the process; a second call
        // wraps the fake left by the first.
        flags.set(null, fake);
        // Robolectric's MediaPlayer asks this provider about every data source the app sets.
        ShadowMediaPlayer.setMediaInfoProvider(AppHost::media);
        return ReplacementServer.start();
    }

    /**
     * Forgets the process-wide state that a real start of the app begins without: the singletons that hold the
     * previous test's context, and the session held in PageExtra's fields.
     */
    public static void reset() throws Exception {
        // Settling comes first, because a request still being handled could write into the
        // database or a singleton after it has been cleared.
        settle();
        // The helper is read before the loop below clears it, so that its open database is closed
        // rather than left open.
        DatabaseHelper helper = (DatabaseHelper) field(DatabaseHelper.class, "instance").get(null);
        if (helper != null) {
            helper.close();
        }
        // Each listed class must declare a static field named exactly instance, or field throws
        // NoSuchFieldException and the reset stops partway through.
        for (Class<?> type : new Class<?>[] {DatabaseHelper.class, DatabaseManager.class, AppConfig.class,
                com.obdera.frame.config.AppConfig.class, AppPreference.class, DownloadPrefs.class}) {
            field(type, "instance").set(null, null);
        }
        // getFields covers the public fields, inherited ones included. Strings become empty,
        // booleans become false, and fields of any other type keep their values.
        for (Field f : PageExtra.class.getFields()) {
            if (f.getType() == String.class) {
                f.set(null, "");
            } else if (f.getType() == boolean.class) {
                f.set(null, false);
            }
        }
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, not inherited ones;
     * setAccessible lets private fields be read and written.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Registers the account on the member server and stores it on the tablet as a login does; returns the uid. */
    public static String storedAccount(String name, String password) throws Exception {
        // The form is joined without URL encoding, so the name and password must not contain &, =
        // or %.
        HttpResponse<String> answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://member.example/mobile/classroom/register.shtm"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("userName=" + name + "&password=" + password)).build(),
                HttpResponse.BodyHandlers.ofString());
        // The answer must be JSON with a uid string; otherwise getString throws and the test
        // fails.
        String uid = new JSONObject(answer.body()).getString("uid");
        // The password is stored encrypted under CourseFileConfig.key, the key UserDao decrypts
        // with; stored under any other key it no longer reads back as plain text (see
        // UserDaoTest).
        UserDao.addUser(uid, name, CipherUtil.encrypt(CourseFileConfig.key, password));
        // Only the uid is set here; PageExtra's login flag and user name keep whatever values they
        // already had.
        PageExtra.setUid(uid);
        return uid;
    }

    /** Turns the network off (null) or on with a connection of this type (ConnectivityManager.TYPE_*). */
    public static void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null clears the active network, so the app sees no connection at all. Any other value
        // installs a CONNECTED network of that type, with subtype 0, marked available; for
        // example, SyncServiceTest passes ConnectivityManager.TYPE_WIFI.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets the main looper run, with the network threads, until the condition holds (at most 15 s). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is measured in wall-clock time, because the looper's clock is pushed
        // forward artificially below and cannot bound the real wait.
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before anything runs, so a condition that already holds returns
        // without idling the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // This moves the paused main looper's clock forward by 100 ms and runs whatever falls
            // due, including answers posted back from request threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives the background threads time to progress, which idling the
            // looper alone does not.
            Thread.sleep(20);
        }
    }

    /** Starts the launcher screen and returns the screen it routes to. */
    public static Activity startApp() throws InterruptedException {
        // setup takes the splash screen through create, start, resume and visible; follow then
        // waits for the Intent it fires.
        return follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Waits until the activity starts another one, and starts that one. */
    public static Activity follow(Activity from) throws InterruptedException {
        // A one-element array lets the lambda, which cannot assign a local variable, pass out the
        // Intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // screen is followed once.
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // The Intent must name its component explicitly. The class is loaded by that name and
            // built with the same Intent, so the new screen sees its extras.
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            // A component that names no loadable class fails the test instead of leaving it
            // waiting.
            throw new AssertionError(e);
        }
    }

    /** Clicks the shown view with this text. */
    public static void click(Activity activity, String text) {
        View view = shown(activity.getWindow().getDecorView(), text);
        // performClick returns false when the view has no click listener, so a matching but inert
        // label fails the same way as a missing one.
        if (view == null || !view.performClick()) {
            throw new AssertionError("nothing to click: " + text);
        }
        // This runs whatever the click handler posted to the main looper before the caller looks
        // at the screen; work on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this text, below this view. */
    public static View shown(View view, String text) {
        // A view that is invisible or gone prunes its whole subtree, so a match inside a hidden
        // container is never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match: "会计" does not match a view that reads "注册会计师". Buttons count
        // too, since they are TextViews.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth-first in child order and the first match wins, so of two equal
        // labels the one earlier in the layout is used.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // The walk is pre-order, so a view's own text comes before its children's, and children
        // come by index.
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and hidden subtrees were already pruned above, so closed panels
        // contribute nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Waits (at most 10 s) until the app's request threads have finished the requests they took, so that no answer
     * to this test is parsed into the next test's database.
     */
    private static void settle() throws InterruptedException {
        // It waits ten seconds at most; if threads are still busy then, it returns anyway and the
        // reset goes on.
        long end = System.currentTimeMillis() + 10000;
        // WAITING is taken to mean a dispatcher is idle on its queue; any other state counts as
        // still handling a request. getAllStackTraces lists only live threads, so stopped
        // dispatchers do not hold the loop.
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream().anyMatch(t ->
                (t instanceof NetworkDispatcher || t instanceof CacheDispatcher || t instanceof RequestDispatcher)
                        && t.getState() != Thread.State.WAITING)) {
            Thread.sleep(20);
        }
    }

    /**
     * What Robolectric's MediaPlayer, which decodes nothing, is told of a data source: the duration that the bytes it
     * really holds give (the file, or what the server answers for the address), from an MP4's movie header or by
     * counting an MP3's frames. A source that cannot be read or is no such media gives none, so that setDataSource
     * fails as it does on a device.
     */
    static ShadowMediaPlayer.MediaInfo media(DataSource source) {
        try {
            // DataSource keeps the path or address in a private field named dataSource; a null or
            // missing value ends in the catch below and gives no info.
            String path = (String) field(DataSource.class, "dataSource").get(source);
            byte[] bytes;
            // An address is fetched in full from whatever answers it, so the duration reflects the
            // bytes actually served; any status other than 200 counts as unreadable.
            if (path.startsWith("http")) {
                HttpURLConnection http = (HttpURLConnection) new URL(path).openConnection();
                if (http.getResponseCode() != 200) {
                    return null;
                }
                try (InputStream in = http.getInputStream()) {
                    bytes = in.readAllBytes();
                }
            } else {
                bytes = Files.readAllBytes(new File(path).toPath());
            }
            // The box type "ftyp" at bytes 4 to 7 marks an MP4, and ISO-8859-1 maps each byte to
            // one char for that test; everything else is tried as MP3.
            int duration = bytes.length > 8 && new String(bytes, 4, 4, "ISO-8859-1").equals("ftyp")
                    ? mp4Duration(ByteBuffer.wrap(bytes)) : mp3Duration(bytes);
            return duration > 0 ? new ShadowMediaPlayer.MediaInfo(duration, 0) : null;
        } catch (Exception e) {
            // Any failure while reading or parsing counts as no such media. That includes an index
            // past the end of a truncated file and an MP3 version or bitrate index the tables have
            // no entry for.
            return null;
        }
    }

    /** Milliseconds from the moov/mvhd box (version 0): its duration over its time scale. */
    private static int mp4Duration(ByteBuffer data) {
        // This walks the boxes of the current level. Each box starts with a 4-byte big-endian
        // size, which counts its 8-byte header, followed by a 4-byte type.
        int end = data.limit();
        // The walk stops when fewer than 8 bytes remain for another header.
        while (data.position() + 8 <= end) {
            int start = data.position();
            int size = data.getInt();
            String type = new String(new byte[] {data.get(), data.get(), data.get(), data.get()});
            // On entering moov, the limit shrinks to the end of that box while the position is
            // already past its header, so the loop walks its children next.
            if (type.equals("moov")) {
                data.limit(start + size);
            } else if (type.equals("mvhd")) {
                // In version 0, the time scale sits at offset 20 and the duration at offset 24
                // from the box start. For example, scale 600 and duration 54000 give 54000 * 1000
                // / 600 = 90000 ms. The long product keeps duration * 1000 from overflowing an
                // int.
                data.position(start + 20);
                return (int) (data.getInt(start + 24) * 1000L / data.getInt());
            } else {
                // Any other box is skipped whole, by its size.
                data.position(start + size);
            }
        }
        // If no mvhd box is found, the result is 0, which media reports as not media.
        return 0;
    }

    /** Milliseconds of the MPEG layer III frames that follow one another from the start. */
    private static int mp3Duration(byte[] bytes) {
        // Sample rates are indexed by the two version bits (0 MPEG 2.5, 2 MPEG 2, 3 MPEG 1) and
        // then by the rate index. Row 1 is empty, so a frame with that version throws.
        int[][] rates = {{11025, 12000, 8000}, {}, {22050, 24000, 16000}, {44100, 48000, 32000}};
        // Layer III bitrates in kbps, indexed by the 4-bit bitrate index; index 15 lies past the
        // end of both tables.
        int[] kbpsV1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] kbpsV2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        long samples = 0;
        int rate = 0;
        // Frames are counted only while they follow one another from byte 0. A frame needs 0xff
        // followed by the remaining sync bits and the layer III bits, and its bitrate index must
        // be nonzero. Anything else, such as a leading tag, stops the count, which at the very
        // start means a duration of 0.
        for (int i = 0; i + 4 <= bytes.length && (bytes[i] & 0xff) == 0xff && (bytes[i + 1] & 0xe6) == 0xe2
                && (bytes[i + 2] & 0xf0) != 0; ) {
            // The >> on a signed byte sign-extends, but the mask keeps just the two version bits.
            int version = bytes[i + 1] >> 3 & 3;
            int kbps = (version == 3 ? kbpsV1 : kbpsV2)[bytes[i + 2] >> 4 & 15];
            rate = rates[version][bytes[i + 2] >> 2 & 3];
            // An MPEG 1 layer III frame holds 1152 samples; MPEG 2 and 2.5 frames hold 576.
            int perFrame = version == 3 ? 1152 : 576;
            samples += perFrame;
            // Frame length in bytes is samples / 8 * bitrate / sample rate, plus the padding bit.
            // For MPEG 1 at 128 kbps and 44100 Hz that is 144 * 128000 / 44100 = 417 with integer
            // division, or 418 if the frame is padded.
            i += perFrame / 8 * kbps * 1000 / rate + (bytes[i + 2] >> 1 & 1);
        }
        // Total samples are divided by the last frame's rate; for example, 100 MPEG 1 frames at
        // 44100 Hz give 115200 * 1000 / 44100 = 2612 ms. If no frame was found the rate stays 0
        // and the result is 0.
        return rate == 0 ? 0 : (int) (samples * 1000 / rate);
    }
}
