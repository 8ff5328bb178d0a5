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
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.ui.SplashActivity;
import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.course.data.RequestDispatcher;
import com.obdera.frame.common.AppPreference;
import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;
import com.obdera.frame.task.DatabaseHelper;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.ReplacementServer;

/** Runs the app in Robolectric as its host: the replacement server up, screens started as the app starts them. */
public final class AppHost {

    private AppHost() {
    }

    public static ReplacementServer server() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's ActivityThread has no system context, which the SDK 35 launch path of LocalActivityManager
        // (the tabs of MainGroupActivity) reads when the SDK-sandbox activity flag is on: turn that flag off.
        Field flags = field(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS");
        FakeFeatureFlagsImpl fake = new FakeFeatureFlagsImpl((FeatureFlags) flags.get(null));
        fake.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        flags.set(null, fake);
        return ReplacementServer.start();
    }

    /**
     * Forgets the process-wide state that a real start of the app begins without: the singletons that hold the
     * previous test's context, and the session held in PageExtra's fields.
     */
    public static void reset() throws Exception {
        settle();
        DatabaseHelper helper = (DatabaseHelper) field(DatabaseHelper.class, "instance").get(null);
        if (helper != null) {
            helper.close();
        }
        for (Class<?> type : new Class<?>[] {DatabaseHelper.class, DatabaseManager.class, AppConfig.class,
                com.obdera.frame.config.AppConfig.class, AppPreference.class, DownloadPrefs.class}) {
            field(type, "instance").set(null, null);
        }
        for (Field f : PageExtra.class.getFields()) {
            if (f.getType() == String.class) {
                f.set(null, "");
            } else if (f.getType() == boolean.class) {
                f.set(null, false);
            }
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Turns the network off (null) or on with a connection of this type (ConnectivityManager.TYPE_*). */
    public static void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets the main looper run, with the network threads, until the condition holds (at most 15 s). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Starts the launcher screen and returns the screen it routes to. */
    public static Activity startApp() throws InterruptedException {
        return follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Waits until the activity starts another one, and starts that one. */
    public static Activity follow(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the shown view with this text. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null || !view.performClick()) {
            throw new AssertionError("nothing to click: " + text);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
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
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream().anyMatch(t ->
                (t instanceof NetworkDispatcher || t instanceof CacheDispatcher || t instanceof RequestDispatcher)
                        && t.getState() != Thread.State.WAITING)) {
            Thread.sleep(20);
        }
    }
}
