/*
 * Turns a push message's extras JSON into a PushAction. parseJson pulls the "action" and "data"
 * strings, createAction looks up the class name mapped to that action in AppConfig's properties
 * and instantiates it reflectively, and parse returns the action or null. The two values pass
 * between the steps through static fields, so parseJson must have succeeded just before
 * createAction runs.
 */
package com.obdera.chinaacc.caishui.pad.jpush.core;

import android.text.TextUtils;
import android.util.Log;

import com.obdera.frame.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 透传的消息 转换ACTION
 */
public class PushActionParser {
	private static String action;
	private static String data;

	public PushActionParser() {
	}

	public static PushAction parse(String extrasJson) {
		PushAction pushAction = null;
		if (!TextUtils.isEmpty(extrasJson)) {
			if (PushActionParser.parseJson(extrasJson)) {
				pushAction = PushActionParser.createAction();
			} else {
				Log.v("JPUSH", String.format(
						"can not parse json {%s} to action and data",
						extrasJson));
			}
		}
		return pushAction;
	}

	private static PushAction createAction() {
		String cName = AppConfig.getInstance().getProperties().getProperty(action);
		// An action with no mapped class name yields null after logging, the same result as empty
		// or unparsable input.
		if (TextUtils.isEmpty(cName)) {
			Log.v("JPUSH",
					String.format(
							"can not find the class name by the action of %s from property",
							action));
		} else {
			PushAction pushAction;
			try {
				// Class.forName needs a fully qualified name and newInstance a public no-argument
				// constructor; a mapped class that is not a PushAction fails the cast with a
				// ClassCastException, which none of these catch blocks handle.
				pushAction = (PushAction) Class.forName(cName).newInstance();
				pushAction.action = action;
				pushAction.data = data;
				return pushAction;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// Reached when no class is mapped or reflection fails; those failures are only logged or
		// printed.
		return null;
	}

	private static boolean parseJson(String extrasJson) {
		if (!TextUtils.isEmpty(extrasJson)) {
			JSONObject extrasJsonObj = null;
			try {
				extrasJsonObj = new JSONObject(extrasJson);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			// Missing keys become empty strings, so JSON without "action" still counts as parsed
			// and createAction then looks up the empty key.
			action = extrasJsonObj.optString("action", "");
			data = extrasJsonObj.optString("data", "");
			return true;
		} else {
			return false;
		}
	}

}
