/*
 * Entry point for an incoming push bundle: readBundle copies the JPush fields into static fields
 * and logs them, then the extra JSON goes through PushActionParser and the resulting action, if
 * there is one, runs with the given context. Only the extra field drives behaviour; title,
 * message, content type and message id are used just for the log line.
 */
package com.obdera.chinaacc.caishui.pad.jpush.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 消息处理
 */
public class PushMessageHandler {


    private static String title;
    private static String message;
    private static String extra;
    private static String contentType;
    private static String msgId;

    public PushMessageHandler() {

    }

    public static void handle(Context context, Bundle bundle) {
        PushMessageHandler.readBundle(bundle);
        PushAction action = PushActionParser.parse(PushMessageHandler.extra);
        // Null here covers empty extras, unparsable JSON and unmapped actions, and each of these
        // is skipped without a message.
        if (action != null) {
            action.execute(context);
        }
    }

    private static void readBundle(Bundle bundle) {
        // The bundle must be non-null; a missing key gives null, which appears as "null" in the
        // log line.
        PushMessageHandler.title = bundle.getString(JPushInterface.EXTRA_TITLE);
        PushMessageHandler.message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        PushMessageHandler.extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        PushMessageHandler.contentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
        PushMessageHandler.msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        Log.v("CMD", String.format("title:%s,message:%s,extraJson:%s,type:%s,msgId:%s", PushMessageHandler.title, PushMessageHandler.message, PushMessageHandler.extra, contentType, msgId));
    }
}
