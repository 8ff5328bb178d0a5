/*
 * Process-wide singleton that registers this device with JPush: startPush initialises the SDK, and
 * onLogin sets the logged-in user id as the alias and an app-version tag. Each kind of
 * registration reports to its own callback instance, created once with the singleton, and those
 * callbacks only log the result.
 */
package com.obdera.chinaacc.caishui.pad.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.jpush.util.AppVersion;

import java.util.HashSet;
import java.util.Set;

public class PushManager {
	private static PushManager instance = new PushManager();
	private TagAliasCallback aliasCallback = new AliasCallback(this);
	private TagAliasCallback tagCallback = new TagCallback(this);

	public static PushManager getInstance() {
		return PushManager.instance;
	}

	public void setAlias(Context context) {
		// Without a logged-in user no alias is set, so onLogin then only sets the tags.
		if (PageExtra.isLogin()) {// 登录状态
			JPushInterface.setAlias(context, PageExtra.getUid(), aliasCallback);
		}
	}

	public void onLogin(Context context) {
		setAlias(context);
		setTags(context);
	}

	public void setTags(Context context) {
		JPushInterface.setTags(context,
				JPushInterface.filterValidTags(buildTags(context)), tagCallback);
	}

	@SuppressWarnings("boxing")
	private Set<String> buildTags(Context context) {
		Set<String> tags = new HashSet<String>();
		// The single tag carries the app's version code, e.g. version code 42 gives
		// "VersionCode_42"; filterValidTags in setTags drops any tag JPush would reject.
		tags.add(String.format("VersionCode_%d", AppVersion.getVersionCode(context)));
		return tags;
	}

	public void startPush(Context context) {
		JPushInterface.init(context);
		Log.v("JPUSH", "jpush is start");
	}
}
