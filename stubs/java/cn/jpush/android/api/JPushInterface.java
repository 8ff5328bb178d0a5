// Stand-in for the JPush Android client (cn.jpush.android.api.JPushInterface), which no registry serves.
// Only the members the app calls. It records the alias, tags and push state and talks to no server.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    /** The broadcast action of a received custom message, which carries the extras below. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    public static String alias;
    public static Set<String> tags = new LinkedHashSet<String>();
    public static boolean started;
    public static boolean stopped;

    public static void init(Context context) {
        started = true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Calls back at once on the calling thread with code 0, unlike JPush, which reports the result
     * later, after its server has handled the alias; setTags below behaves the same way.
     */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags = new LinkedHashSet<String>(newTags);
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /** Keeps the tags made of letters, digits and _@!#$&*+=.| with at most 40 characters. */
    public static Set<String> filterValidTags(Set<String> input) {
        Set<String> valid = new LinkedHashSet<String>();
        for (String tag : input) {
            if (tag != null && tag.matches("[\\w@!#$&*+=.|]{1,40}")) {
                valid.add(tag);
            }
        }
        return valid;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }
}
