/*
 * Keeps page-wide session values (ids, subject and major names, page key and token, login and
 * purchase flags) in static fields shared by every instance. Most setters assign the field and
 * also write the value into AppConfig under an "extra-" key. The matching getters return what
 * AppConfig gives back for that key, passing the field as the default. As a Parcelable it carries
 * nine strings and two booleans, and reading a parcel overwrites the statics of the receiving
 * process rather than filling per-instance state.
 */
package com.obdera.chinaacc.caishui.pad.app.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;

public class PageExtra implements Parcelable {

	public static String uid = "";

	public static String sid = "";

	public static String subjectId = "";

	public static String subjectName = "";

	public static String bid = "";

	public static String tid = "";

	public static String mid = "";

	public static String pageKey = "";

	public static String pageToken = "";

	public static String userName = "";

	public static String majorName = "";

	public static boolean login = false;

	public static boolean buy = false;

	/**
	 * Android needs a CREATOR on every Parcelable, and this one is built from PageExtraCreator
	 * through the support library's ParcelableCompat.
	 */
	public static final Parcelable.Creator<PageExtra> CREATOR = ParcelableCompat.newCreator(new PageExtraCreator());

	/**
	 * Fills the shared statics, not instance fields. The sizes 9 and 2 and the order of elements
	 * must match writeToParcel exactly, because readStringArray and readBooleanArray reject an
	 * array whose length differs from what was written.
	 */
	public PageExtra(Parcel parcel) {
		String[] strings = new String[9];
		parcel.readStringArray(strings);
		uid = strings[0];
		sid = strings[1];
		subjectId = strings[2];
		subjectName = strings[3];
		bid = strings[4];
		tid = strings[5];
		mid = strings[6];
		pageKey = strings[7];
		pageToken = strings[8];

		boolean[] bools = new boolean[2];
		parcel.readBooleanArray(bools);
		login = bools[0];
		buy = bools[1];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// userName and majorName are not in this array, so they do not travel through a parcel.
		parcel.writeStringArray(new String[]{uid, sid, subjectId, subjectName, bid, tid, mid, pageKey, pageToken});
		parcel.writeBooleanArray(new boolean[]{login, buy});
	}

	public static String getUid() {
		return AppConfig.getInstance().readString("extra-uid", uid);
	}

	/**
	 * Besides the field and the "extra-uid" entry, this also hands the uid to AppConfig.setUid.
	 */
	public static void setUid(String uid) {
		PageExtra.uid = uid;
		AppConfig.getInstance().setUid(uid);

		AppConfig.getInstance().writeString("extra-uid", uid);
	}

	public static String getSid() {
		return AppConfig.getInstance().readString("extra-sid", sid);
	}

	public static void setSid(String sid) {
		PageExtra.sid = sid;
		AppConfig.getInstance().writeString("extra-sid", sid);
	}

	public static String getSubjectId() {
		return AppConfig.getInstance().readString("extra-subject_id", subjectId);
	}

	public static void setSubjectId(String subjectId) {
		PageExtra.subjectId = subjectId;
		AppConfig.getInstance().writeString("extra-subject_id", subjectId);
	}

	public static String getSubjectName() {
		return AppConfig.getInstance().readString("extra-subject-name", subjectName);
	}

	public static void setSubjectName(String subjectName) {
		PageExtra.subjectName = subjectName;
		AppConfig.getInstance().writeString("extra-subject-name", subjectName);
	}

	public static String getBid() {
		return AppConfig.getInstance().readString("extra-bid", bid);
	}

	public static void setBid(String bid) {
		PageExtra.bid = bid;
		AppConfig.getInstance().writeString("extra-bid", bid);
	}

	public static boolean isLogin() {
		return AppConfig.getInstance().readBoolean("extra-login", login);
	}

	public static void setLogin(boolean login) {
		PageExtra.login = login;
		AppConfig.getInstance().writeBoolean("extra-login", login);
	}

	public static boolean isBuy() {
		return AppConfig.getInstance().readBoolean("extra-buy", buy);
	}

	public static void setBuy(boolean buy) {
		PageExtra.buy = buy;
		AppConfig.getInstance().writeBoolean("extra-buy", buy);
	}

	/**
	 * 移除key对应的缓存信息
	 */
	public static void removeCache(String key) {
		// Takes a full AppConfig key such as "extra-sid". The matching static field keeps its last
		// value.
		AppConfig.getInstance().remove(key);
	}

	public static String clearCache() {
		// Returns whatever String AppConfig.clearCache gives back, and resets none of the static
		// fields.
		return AppConfig.getInstance().clearCache();
	}

	public static String getTid() {
		return AppConfig.getInstance().readString("extra-tid", tid);
	}

	public static void setTid(String tid) {
		PageExtra.tid = tid;
		AppConfig.getInstance().writeString("extra-tid", tid);
	}

	public static String getMid() {
		return AppConfig.getInstance().readString("extra-mid", mid);
	}

	public static void setMid(String mid) {
		PageExtra.mid = mid;
		AppConfig.getInstance().writeString("extra-mid", mid);
	}

	/**
	 * pageKey and pageToken bypass AppConfig, so after a process restart they start again from "".
	 * Apart from the parcel constructor, nothing here assigns pageKey.
	 */
	public static String getPageKey() {
		return pageKey;
	}

	public static String getPageToken() {
		return pageToken;
	}

	public static void setPageToken(String pageToken) {
		PageExtra.pageToken = pageToken;
	}

	public static String getUserName() {
		return AppConfig.getInstance().readString("extra-username", userName);
	}

	public static void setUserName(String userName) {
		PageExtra.userName = userName;
		AppConfig.getInstance().writeString("extra-username", userName);
	}

	/**
	 * 所选专业的名称
	 */
	public static String getMajorName() {
		return AppConfig.getInstance().readString("extra-major-name", majorName);
	}

	public static void setMajorName(String majorName) {
		PageExtra.majorName = majorName;
		AppConfig.getInstance().writeString("extra-major-name", majorName);
	}
}
